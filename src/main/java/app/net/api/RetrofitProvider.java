/*
 * Builds the app's Retrofit instance: an OkHttp client with header and logging interceptors, a
 * base URL read from RemoteConfig, the AsyncCall adapter factory and the Gson converter factory.
 * It also registers an HTTP log node that prints only while debugging.
 */
package app.net.api;

import com.tormerio.app.framework.HSApplication;
import app.log.LogNodeAdapter;
import app.log.Logger;
import app.log.PrettyFormatStrategy;
import app.net.logging.LoggingInterceptor;

import net.cloud.common.config.RemoteConfig;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;

public final class RetrofitProvider {

    public static final RetrofitProvider instance = new RetrofitProvider();

	public final Retrofit createRetrofit() {
        PrettyFormatStrategy logSettings = PrettyFormatStrategy.newBuilder()
                .tag("HttpLog")
                .methodCount(1)
                .showThreadInfo(true)
                .build();

        Logger.addNode(new LogNodeAdapter(logSettings) {
			@Override
			public boolean isLoggable(int level, String tag) {
			    return HSApplication.isDebugging();

			}
		});

        LoggingInterceptor loggingInterceptor = new LoggingInterceptor(HttpLogger.instance);
        // BODY level logs the headers and full bodies of each request and response.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // As a network interceptor it runs after HeaderInterceptor, an application interceptor, so
        // the logged request already carries the added headers.
        builder = builder.addNetworkInterceptor(loggingInterceptor);
        builder = builder.addInterceptor(HeaderInterceptor.instance);

        OkHttpClient retrofitOkhttpClient = builder.build();

          Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
          // The base URL is looked up at Application, Quiz, HttpBaseUrl in RemoteConfig.
          retrofitBuilder.baseUrl(RemoteConfig.getString("", "Application", "Quiz", "HttpBaseUrl"));
          retrofitBuilder.addCallAdapterFactory(ApiCallAdapterFactory.provider.getFactory());
          retrofitBuilder.addConverterFactory(GsonConverterFactory.factory.create());
          retrofitBuilder.client(retrofitOkhttpClient);
          Retrofit retrofit = retrofitBuilder.build();
          return retrofit;
       }
}
