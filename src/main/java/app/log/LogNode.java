package app.log;

/**
 * One output of the {@link Logger}: it decides what it prints and prints it.
 */
public interface LogNode {

    default boolean isLoggable(int priority, String tag) {
        return true;
    }

    void println(int priority, String tag, String message);
}
