/*
 * Builds the two Retrofit instances, one for the main API and one for push, each on its own OkHttp
 * client. Both clients add an X-Version-Code header to every request and read their base URL from
 * remote config when they are built. Only the API client logs traffic, and the two differ in the
 * codec factory they register last. A static block registers a log node tagged HttpLog when the
 * class loads.
 */
package app.net.client;

import app.net.adapter.ApiCallAdapterFactory;
import app.net.codec.ApiCodecFactory;
import app.net.codec.PushCodecFactory;
import app.net.convert.JsonConverterFactory;
import app.net.logging.LoggingInterceptor;
import app.net.response.ResponseConverterFactory;

import app.log.LogNodeAdapter;
import app.log.Logger;
import app.log.PrettyFormatStrategy;

import java.io.IOException;

import net.cloud.common.config.RemoteConfig;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;

import lib.app.info.AppVersionProvider;

public final class HttpClients {
    /**
     * Name of the remote config file that holds both base URLs.
     */
    private static final String CONFIG_FILE = "Application";


    /**
     * 为网络日志注册单独的 HttpLog 标签适配器，该适配器不输出任何日志
     */
    static {
        PrettyFormatStrategy.Builder logNodeBuilder = PrettyFormatStrategy.newBuilder();
        logNodeBuilder.tag("HttpLog");
        logNodeBuilder.methodCount(1);
        logNodeBuilder.showThreadInfo(true);
        Logger.addNode(new LogNodeAdapter(logNodeBuilder.build()){
            @Override
            public boolean isLoggable(int priority, String message) {
                return false;
            }
        });
    }

    /**
     * 获取API的Retrofit请求
     */
    public static Retrofit createApiRetrofit() {
        //request 日志
        LoggingInterceptor loggingInterceptor = new LoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                Logger.logObject(message);
            }
        });
        // BODY is only the default; LoggingInterceptor lets a LogLevel request header override it
        // per request.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
        // As a network interceptor it runs after the application interceptor below, so the logged
        // request already carries the version header.
        httpClientBuilder.addNetworkInterceptor(loggingInterceptor);
        httpClientBuilder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                Request.Builder requestBuilder = chain.request().newBuilder();
                requestBuilder.header("X-Version-Code", String.valueOf(AppVersionProvider.getVersionCode()));
                return chain.proceed(requestBuilder.build());
            }
        });
        OkHttpClient httpClient = httpClientBuilder.build();
        Retrofit.Builder builder = new Retrofit.Builder();
        // The URL is read once here, so a config change affects only instances built later.
        // Retrofit tries converter factories in order of registration and uses the first non-null
        // converter; JsonConverterFactory returns null for request bodies, so Retrofit moves past
        // it.
        builder.baseUrl(RemoteConfig.getString("", CONFIG_FILE, "HttpBaseUrl"))
                .addCallAdapterFactory(ApiCallAdapterFactory.create())
                .addConverterFactory(ResponseConverterFactory.create())
                .addConverterFactory(new JsonConverterFactory())
                .addConverterFactory(ApiCodecFactory.create())
                .client(httpClient);


        return builder.build();
    }


    /**
     * 获取PUSH的Retrofit请求
     */
    public static Retrofit createPushRetrofit() {
        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
        // Same version header as the API client, but push traffic gets no logging interceptor.
        httpClientBuilder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                Request.Builder requestBuilder = chain.request().newBuilder();
                requestBuilder.header("X-Version-Code", String.valueOf(AppVersionProvider.getVersionCode()));
                return chain.proceed(requestBuilder.build());
            }
        });
        OkHttpClient httpClient = httpClientBuilder.build();
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(RemoteConfig.getString("", CONFIG_FILE, "HttpPushBaseUrl"))
                .addCallAdapterFactory(ApiCallAdapterFactory.create())
                .addConverterFactory(ResponseConverterFactory.create())
                .addConverterFactory(new JsonConverterFactory())
                .addConverterFactory(PushCodecFactory.create())
                .client(httpClient);
        return builder.build();
    }


}
