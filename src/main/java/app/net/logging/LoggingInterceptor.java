package app.net.logging;

import android.text.TextUtils;

import f.a0;
import f.c0;
import f.u;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * http 日志打印定制
 */
public final class LoggingInterceptor implements u {
  public final f.i0.a_2.b_2 logger;
  public volatile f.i0.a_2.a_3 level = f.i0.a_2.a_3.NONE;

  public LoggingInterceptor(f.i0.a_2.b_2 logger) {
    this.logger = logger;
  }
  //----------------------------------
  // 日志打印 start
  //----------------------------------
  public static void appendLog(StringBuilder builder, String message) {
    appendFormatted(builder, message);
  }

  /**
   * Pretty-prints a message that starts and ends with braces or brackets as JSON indented by 2
   * spaces. Other text, or text that fails to parse, is appended unchanged. A null or empty
   * message adds nothing, not even a newline.
   */
  public static void appendFormatted(StringBuilder builder, String message) {
    if (TextUtils.isEmpty(message)) {
      return;
    }
    try {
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
  public final f.i0.a_2.a_3 getLevelFromHeader(a0 request) {
    // Matching ignores case. Null or any other value falls back to the field level.
    String level = request.a("LogLevel");
    if (level != null) {
      if (level.equalsIgnoreCase("NONE")) {
        return f.i0.a_2.a_3.NONE;
      } else if (level.equalsIgnoreCase("BASIC")) {
        return f.i0.a_2.a_3.BASIC;
      } else if (level.equalsIgnoreCase("HEADERS")) {
        return f.i0.a_2.a_3.HEADERS;
      } else if (level.equalsIgnoreCase("BODY")){
        return f.i0.a_2.a_3.BODY;
      }
    }
    return this.level;
  }

  public void setLevel(f.i0.a_2.a_3 level) {
    if (level == null) throw new NullPointerException("level == null. Use Level.NONE instead.");
    this.level = level;
  }

  @Override
  public c0 intercept(u.a_2 chain) throws IOException {
    // All lines from one call collect here and reach logger in a single log call, so one
    // exchange's output stays together.
    final StringBuilder builder = new StringBuilder();
    f.i0.a_2.b_2 collector = new f.i0.a_2.b_2() {
      @Override public void log(String message) {
        appendLog(builder, message);
      }
    };
    f.i0.a_2 interceptor = new f.i0.a_2(collector);
    // The level is chosen per request, so a LogLevel value on the request overrides the field
    // level.
    interceptor.a(getLevelFromHeader(chain.request()));
    c0 response = interceptor.intercept(chain);
    // Only reached when the inner call returns. If it throws, nothing collected is logged.
    logger.log(builder.toString());
    return response;
  }
}
