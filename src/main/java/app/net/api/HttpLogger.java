/*
 * Forwards each HTTP log line from OkHttp's logging interceptor to the app Logger.
 */
package app.net.api;

import okhttp3.logging.HttpLoggingInterceptor;

public final class HttpLogger implements HttpLoggingInterceptor.Logger {
    public static final HttpLogger instance = new HttpLogger();

    @Override
    public final void log(String message) {
        app.log.Logger.logObject(message);
    }
}
