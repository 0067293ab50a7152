package app.net.client;

import app.net.adapter.ApiCallAdapterFactory;
import app.net.codec.ApiCodecFactory;
import app.net.codec.PushCodecFactory;
import app.net.convert.JsonConverterFactory;
import app.net.logging.LoggingInterceptor;
import app.net.response.ResponseConverterFactory;

import app.log.LogNodeAdapter;
import app.log.PrettyFormatStrategy;

import f.a0;
import f.c0;
import f.u;
import f.x;

import j.s;

import java.io.IOException;

import net.cloud.common.config.RemoteConfig;

import lib.app.info.AppVersionProvider;

public final class HttpClients {
    private static final String CONFIG_FILE = "Application";


    /**
     * 为网络日志注册单独的 HttpLog 标签适配器，该适配器不输出任何日志
     */
    static {
        // Runs once when the class is first loaded, before either factory method can build a
        // client.
        PrettyFormatStrategy.Builder logNodeBuilder = PrettyFormatStrategy.newBuilder();
        logNodeBuilder.tag("HttpLog");
        logNodeBuilder.methodCount(1);
        logNodeBuilder.showThreadInfo(true);
        app.log.Logger.addNode(new LogNodeAdapter(logNodeBuilder.build()){
            @Override
            public boolean isLoggable(int priority, String message) {
                return false;
            }
        });
    }

    /**
     * 获取API的Retrofit请求
     */
    public static s createApiRetrofit() {
        //request 日志
        LoggingInterceptor loggingInterceptor = new LoggingInterceptor(new f.i0.a_2.b_2() {
            @Override
            public void log(String message) {
                app.log.Logger.logObject(message);
            }
        });
        // Fixed at BODY, but a request carrying a LogLevel value still overrides it in
        // LoggingInterceptor.
        loggingInterceptor.setLevel(f.i0.a_2.a_3.BODY);
        x.b_2 httpClientBuilder = new x.b_2();
        httpClientBuilder.b(loggingInterceptor);
        httpClientBuilder.a(new u() {
            @Override
            public c0 intercept(u.a_2 chain) throws IOException {
                a0.a_2 requestBuilder = chain.request().f();
                // Every request sent through this client gets X-Version-Code with the current
                // version code.
                requestBuilder.a("X-Version-Code", String.valueOf(AppVersionProvider.getVersionCode()));
                return chain.a(requestBuilder.a());
            }
        });
        x httpClient = httpClientBuilder.a();
        s.b_2 builder = new s.b_2();
        // The base URL comes from the HttpBaseUrl key of the Application config.
        builder.a(RemoteConfig.getString("", CONFIG_FILE, "HttpBaseUrl"))
                .a(ApiCallAdapterFactory.create())
                .a(ResponseConverterFactory.create())
                .a(new JsonConverterFactory())
                .a(ApiCodecFactory.create())
                .a(httpClient);


        // Each call builds a new client and builder. Nothing is cached here.
        return builder.a();
    }


    /**
     * 获取PUSH的Retrofit请求
     */
    public static s createPushRetrofit() {
        // Same version header as the API client but no logging. The base URL comes from
        // HttpPushBaseUrl, and PushCodecFactory is used instead of ApiCodecFactory.
        x.b_2 httpClientBuilder = new x.b_2();
        httpClientBuilder.a(new u() {
            @Override
            public c0 intercept(u.a_2 chain) throws IOException {
                a0.a_2 requestBuilder = chain.request().f();
                requestBuilder.a("X-Version-Code", String.valueOf(AppVersionProvider.getVersionCode()));
                return chain.a(requestBuilder.a());
            }
        });
        x httpClient = httpClientBuilder.a();
        s.b_2 builder = new s.b_2();
        builder.a(RemoteConfig.getString("", CONFIG_FILE, "HttpPushBaseUrl"))
                .a(ApiCallAdapterFactory.create())
                .a(ResponseConverterFactory.create())
                .a(new JsonConverterFactory())
                .a(PushCodecFactory.create())
                .a(httpClient);
        return builder.a();
    }


}
