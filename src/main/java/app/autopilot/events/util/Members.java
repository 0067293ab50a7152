/*
 * Holds the member values of one topic variation by key, with the topic id and variation name, in
 * one map of mixed value types.
 */
package app.autopilot.events.util;

import java.util.HashMap;
import java.util.Map;

/**
 * The member values of one variation of a topic.
 */
public class Members {

    public final String topicId;
    public final String variation;
    /**
     * One map serves all types. Putting a key again replaces the earlier value, even one of
     * another type, and doubles and booleans are stored boxed.
     */
    private final Map<String, Object> values = new HashMap<>();

    public Members(String topicId, String variation) {
        this.topicId = topicId;
        this.variation = variation;
    }

    public void putString(String key, String value) {
        values.put(key, value);
    }

    public void putDouble(String key, double value) {
        values.put(key, value);
    }

    public void putBoolean(String key, boolean value) {
        values.put(key, value);
    }

    public void putResource(String key, Resource value) {
        values.put(key, value);
    }
}
