package app.log;

/**
 * Static entry point that forwards logging calls to the configured {@link LogSink}.
 */
public final class Logger {
    /**
     * Calls go to whatever sink holds at call time; replacing it leaves behind the nodes added to
     * the old sink.
     */
    public static LogSink sink = new DefaultLogger();

    public static void addNode(LogNode node) {
        sink.addNode(LogUtils.requireNonNull(node));
    }

    public static void logObject(Object o) {
        sink.logObject(o);
    }
}
