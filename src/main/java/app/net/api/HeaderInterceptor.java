/*
 * Adds the app version code and the current user token to every outgoing request, replacing any
 * earlier values for those header names.
 */
package app.net.api;

import lib.app.info.AppVersionProvider;
import app.quiz.QuizConfig;

import java.io.IOException;

import net.cloud.common.config.RemoteConfig;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class HeaderInterceptor implements Interceptor {
    public static final HeaderInterceptor instance = new HeaderInterceptor();

    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        builder.header("X-Version-Code", String.valueOf(AppVersionProvider.getVersionCode()));
          // The token header's name comes from RemoteConfig at request time, not from a constant.
          builder.header(RemoteConfig.getString("", new String[]{}), QuizConfig.getUserToken());
        return chain.proceed(builder.build());
    }

}
