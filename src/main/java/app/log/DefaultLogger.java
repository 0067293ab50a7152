package app.log;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Default implementation of LogSink which is responsible to hold
 * and dispatch the logging action to all the configured LogNodes.
 */
public class DefaultLogger implements LogSink {

    /**
     * This is where all the LogNode in use in application are managed
     */
    public final List<LogNode> nodes;

    /**
     * Per-thread tag that is consumed by the next log call on that thread.
     */
    public final ThreadLocal<String> tagHolder = new ThreadLocal<>();

    public DefaultLogger() {
        nodes = new ArrayList<>();
    }

    /**
     * Reads and clears this thread's tag, so a tag applies to one log call only.
     */
    public final String popTag() {
        String tag = tagHolder.get();
        if (tag != null) {
            tagHolder.remove();
        }
        return tag;
    }

    public final String formatMessage(String message, Object... args) {
        // Without args the message is returned as is, so a % in it is never passed to
        // String.format.
        if (args != null && args.length != 0) {
            message = String.format(message, args);
        }

        return message;
    }

    /**
     * A throwable is appended after " : ", or used alone when there is no message; anything still
     * null or empty becomes the placeholder.
     */
    public synchronized void dispatch(int priority, String tag, String message, Throwable t) {
        if(t != null && message != null) {
            message += " : " + LogUtils.stackTraceToString(t);
        }
        if (t != null && message == null) {
            message = LogUtils.stackTraceToString(t);
        }
        if (LogUtils.isNullOrEmpty(message)) {
            message = "Empty/NULL log message";
        }

        // Each node filters through isLoggable; nodes receive messages in the order they were
        // added.
        for (LogNode node : nodes) {
            if (node.isLoggable(priority, tag)) {
                node.println(priority, tag, message);
            }
        }
    }

    public final synchronized void logWithThrowable(int priority, Throwable t, String message, Object... args) {
        LogUtils.requireNonNull(message);
        // The tag is popped before formatting, so it is consumed even if formatting fails.
        String tag = popTag();
        message = formatMessage(message, args);
        dispatch(priority, tag, message, t);
    }

    @Override
    public void addNode(LogNode node) {
        nodes.add(LogUtils.requireNonNull(node));
    }

    @Override
    public void logObject(Object message) {
        // Logged at DEBUG with no throwable and no args, so the text is not formatted.
        logWithThrowable(Log.DEBUG, null, LogUtils.toLogString(message));
    }
}
