/*
 * Stores typed values in one map keyed by string. Each get returns the value only when its boxed
 * type matches exactly, and otherwise 0, 0f, 0d or null. A later put under the same key replaces
 * the earlier value, whatever its type.
 */
package app.framework.commons.data;

import java.util.HashMap;
import java.util.Map;

/**
 * Values sent with a notification; a get returns 0 or null when the key is absent.
 */
public class HSBundle {

    private final Map<String, Object> values = new HashMap<>();

    public void putInt(String key, int value) {
        values.put(key, value);
    }

    public void putFloat(String key, float value) {
        values.put(key, value);
    }

    public void putDouble(String key, double value) {
        values.put(key, value);
    }

    public void putString(String key, String value) {
        values.put(key, value);
    }

    public int getInt(String key) {
        Object value = values.get(key);
        // The type must match: after putFloat("a", 2f), getInt("a") gives 0, not 2.
        return value instanceof Integer ? (Integer) value : 0;
    }

    public float getFloat(String key) {
        Object value = values.get(key);
        return value instanceof Float ? (Float) value : 0f;
    }

    public double getDouble(String key) {
        Object value = values.get(key);
        return value instanceof Double ? (Double) value : 0d;
    }

    public String getString(String key) {
        Object value = values.get(key);
        return value instanceof String ? (String) value : null;
    }
}
