/*
 * getValue walks the path one key at a time through nested Maps. Each typed getter then checks the
 * type of the value found and falls back to its default, or to null.
 */
package lib.config;

import java.util.List;
import java.util.Map;

/**
 * Reads values from a config Map by key path; a missing value or one of another type gives the
 * default.
 */
public class ConfigParser {

    private static Object getValue(Map map, String... path) {
        Object value = map;
        for (String key : path) {
            // Reaching something other than a Map before the path ends, including a null map,
            // gives null. An empty path returns the map itself.
            if (!(value instanceof Map)) {
                return null;
            }
            value = ((Map) value).get(key);
        }
        return value;
    }

    public static Map getMap(Map map, String... path) {
        Object value = getValue(map, path);
        return value instanceof Map ? (Map) value : null;
    }

    public static String getString(Map map, String def, String... path) {
        Object value = getValue(map, path);
        return value instanceof String ? (String) value : def;
    }

    public static int getInt(Map map, int def, String... path) {
        Object value = getValue(map, path);
        // Any Number is accepted and truncated, so 3.9 gives 3. A Long outside int range wraps.
        return value instanceof Number ? ((Number) value).intValue() : def;
    }

    public static List getList(Map map, String... path) {
        Object value = getValue(map, path);
        return value instanceof List ? (List) value : null;
    }
}
