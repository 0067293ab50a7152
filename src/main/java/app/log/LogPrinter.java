package app.log;

/**
 * Prints a finished log message.
 */
public interface LogPrinter {

    void println(int priority, String tag, String message);
}
