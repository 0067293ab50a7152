package app.log;

/**
 * Main logging component: holds the {@link LogNode}s and dispatches log calls to them.
 */
public interface LogSink {

    /**
     * @param node to be appended into the existing node List
     */
    void addNode(LogNode node);

    /*
     * This method can be used to log all objects of different types
     *
     * @param message Object to log
     */
    void logObject(Object message);
}
