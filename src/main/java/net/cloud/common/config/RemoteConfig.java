/*
 * getData loads the asset on first use and caches it under the class lock. getString, getInt and
 * getList go through ConfigParser. getBoolean and getFloat look up the parent map and read the
 * last key directly.
 */
package net.cloud.common.config;

import com.tormerio.app.framework.HSApplication;

import lib.config.AssetConfigReader;
import lib.config.ConfigParser;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The framework's static "Application" config, read once from the asset config_app.la. Every
 * read gives its default where the path is absent.
 */
public class RemoteConfig {

    private static Map data;

    private static synchronized Map getData() {
        // When the read fails, data stays null, so every later call tries the asset again.
        // Meanwhile, each getter returns its default or null.
        if (data == null) {
            data = AssetConfigReader.read(HSApplication.getContext().getAssets(), "config_app.la");
        }
        return data;
    }

    private static Object getValue(String... path) {
        if (path.length == 0) {
            return null;
        }
        // For the path a, b, c, the parent is the map at a, b, and c is read from it. A one-key
        // path uses the root map, because an empty path returns the map itself.
        Map parent = ConfigParser.getMap(getData(), Arrays.copyOf(path, path.length - 1));
        return parent == null ? null : parent.get(path[path.length - 1]);
    }

    public static String getString(String def, String... path) {
        return ConfigParser.getString(getData(), def, path);
    }

    public static int getInt(int def, String... path) {
        return ConfigParser.getInt(getData(), def, path);
    }

    public static boolean getBoolean(boolean def, String... path) {
        Object value = getValue(path);
        return value instanceof Boolean ? (Boolean) value : def;
    }

    public static float getFloat(float def, String... path) {
        Object value = getValue(path);
        // Any Number counts, so an Integer 2 gives 2.0f.
        return value instanceof Number ? ((Number) value).floatValue() : def;
    }

    public static List getList(String... path) {
        return ConfigParser.getList(getData(), path);
    }
}
