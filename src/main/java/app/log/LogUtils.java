/*
 * Small static helpers for the logger: null checks, stack traces as text, and readable text for
 * any object.
 */
package app.log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Arrays;

final class LogUtils {

    static <T> T requireNonNull(T object) {
        if (object == null) {
            // Throws without a message, so a failing call shows only its stack trace.
            throw new NullPointerException();
        }
        return object;
    }

    static String stackTraceToString(Throwable t) {
        StringWriter writer = new StringWriter();
        t.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }

    static boolean isNullOrEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    static String toLogString(Object object) {
        if (object instanceof Object[]) {
            // deepToString prints nested arrays by content, so new String[]{"a","b"} gives "[a,
            // b]". Primitive arrays such as int[] are not Object[] and fall through to
            // String.valueOf, which prints the type and hash. A null object gives "null".
            return Arrays.deepToString((Object[]) object);
        }
        return String.valueOf(object);
    }
}
