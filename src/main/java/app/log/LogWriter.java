package app.log;

/**
 * Formats a log message and writes it out.
 */
public interface LogWriter {

    void println(int priority, String tag, String message);
}
