/*
 * Logs each HTTP call as one block. It runs OkHttp's HttpLoggingInterceptor with a collector that
 * buffers every line, pretty-printing JSON lines. After the response returns, it hands the whole
 * buffer to the supplied logger. The level comes from a LogLevel request header, or else from
 * setLevel.
 */
package app.net.logging;

import android.text.TextUtils;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * http 日志打印定制
 */
public final class LoggingInterceptor implements Interceptor {
  public final HttpLoggingInterceptor.Logger logger;
  /**
   * Volatile so a level set on one thread is seen by calls running on others; NONE until setLevel
   * is called.
   */
  public volatile HttpLoggingInterceptor.Level level = HttpLoggingInterceptor.Level.NONE;

  public LoggingInterceptor(HttpLoggingInterceptor.Logger logger) {
    this.logger = logger;
  }
  //----------------------------------
  // 日志打印 start
  //----------------------------------
  public static void appendLog(StringBuilder builder, String message) {
    appendFormatted(builder, message);
  }

  public static void appendFormatted(StringBuilder builder, String message) {
    // Empty lines in OkHttp's output are dropped instead of appended.
    if (TextUtils.isEmpty(message)) {
      return;
    }
    try {
      // Only a line that is wholly a JSON object or array is reindented with two spaces, and one
      // that fails to parse is kept as is; for example {"a":1} becomes a three-line block.
      if (message.startsWith("{") && message.endsWith("}")) {
        message = new JSONObject(message).toString(2);
      } else if (message.startsWith("[") && message.endsWith("]")) {
        message = new JSONArray(message).toString(2);
      }
    } catch (JSONException ignored) {
    }
    builder.append(message);
    builder.append('\n');
  }
  //----------------------------------
  // 日志打印 end
  //----------------------------------

  /**
   * 读取Okhttp的请求头 LogLevel，未设置时使用当前级别
   */
  public final HttpLoggingInterceptor.Level getLevelFromHeader(Request request) {
    // Matching ignores case; a missing header or an unknown value such as DEBUG falls back to the
    // instance level.
    String level = request.header("LogLevel");
    if (level != null) {
      if (level.equalsIgnoreCase("NONE")) {
        return HttpLoggingInterceptor.Level.NONE;
      } else if (level.equalsIgnoreCase("BASIC")) {
        return HttpLoggingInterceptor.Level.BASIC;
      } else if (level.equalsIgnoreCase("HEADERS")) {
        return HttpLoggingInterceptor.Level.HEADERS;
      } else if (level.equalsIgnoreCase("BODY")){
        return HttpLoggingInterceptor.Level.BODY;
      }
    }
    return this.level;
  }

  public void setLevel(HttpLoggingInterceptor.Level level) {
    if (level == null) throw new NullPointerException("level == null. Use Level.NONE instead.");
    this.level = level;
  }

  @Override
  public Response intercept(Interceptor.Chain chain) throws IOException {
    final StringBuilder builder = new StringBuilder();
    HttpLoggingInterceptor.Logger collector = new HttpLoggingInterceptor.Logger() {
      @Override public void log(String message) {
        appendLog(builder, message);
      }
    };
    // Each call gets its own interceptor and buffer, so lines from concurrent calls do not mix.
    HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(collector);
    interceptor.setLevel(getLevelFromHeader(chain.request()));
    Response response = interceptor.intercept(chain);
    // Written only after the response arrives; if the chain throws, the exception propagates and
    // nothing is logged.
    logger.log(builder.toString());
    return response;
  }
}
