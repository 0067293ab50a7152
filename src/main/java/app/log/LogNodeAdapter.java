package app.log;

/**
 * Log node that forwards every message to a {@link LogWriter}.
 */
public class LogNodeAdapter implements LogNode {
    public final LogWriter delegate;

    public LogNodeAdapter(LogWriter delegate) {
        this.delegate = LogUtils.requireNonNull(delegate);
    }

    @Override
    public void println(int priority, String tag, String message) {
        delegate.println(priority, tag, message);
    }
}
