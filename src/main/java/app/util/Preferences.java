/*
 * Keeps one wrapper for each SharedPreferences file, cached in a static map that the synchronized
 * getInstance fills. Reads return the stored value or the given default. Writes go through apply,
 * so they show in memory at once and reach disk later.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.tormerio.app.framework.HSApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * SharedPreferences wrapper: one instance per file, the default file when no name is given.
 */
public class Preferences {

    /**
     * Only the synchronized getInstance touches this map, so two threads never create two wrappers
     * for one file.
     */
    private static final Map<String, Preferences> instances = new HashMap<>();

    private final SharedPreferences prefs;

    private Preferences(String file) {
        prefs = HSApplication.getContext().getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public static Preferences getInstance() {
        // Uses the same file name as the platform's default preferences, for example
        // "a.b_preferences" for package "a.b".
        return getInstance(HSApplication.getContext().getPackageName() + "_preferences");
    }

    public static synchronized Preferences getInstance(String file) {
        Preferences preferences = instances.get(file);
        if (preferences == null) {
            preferences = new Preferences(file);
            instances.put(file, preferences);
        }
        return preferences;
    }

    /**
     * A key stored with another type makes SharedPreferences throw ClassCastException rather than
     * return the default.
     */
    public int getInt(String key, int def) {
        return prefs.getInt(key, def);
    }

    public long getLong(String key, long def) {
        return prefs.getLong(key, def);
    }

    public boolean getBoolean(String key, boolean def) {
        return prefs.getBoolean(key, def);
    }

    public String getString(String key, String def) {
        return prefs.getString(key, def);
    }

    public float getFloat(String key, float def) {
        return prefs.getFloat(key, def);
    }

    public void putInt(String key, int value) {
        // apply returns before the disk write, so a crash right after it can lose the value.
        prefs.edit().putInt(key, value).apply();
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public void putFloat(String key, float value) {
        prefs.edit().putFloat(key, value).apply();
    }

    public void remove(String key) {
        prefs.edit().remove(key).apply();
    }

    public boolean contains(String key) {
        return prefs.contains(key);
    }

    /**
     * Runs the task the first time it is called with this key, and never again.
     */
    public void runOnce(Runnable task, String key) {
        // The flag lives under the given key among the file's other values, so that key must not
        // be used for anything else. The check and the set are not atomic, so two threads can both
        // run the task.
        if (!getBoolean(key, false)) {
            // The flag is set before the task runs, so a task that throws is not run again.
            putBoolean(key, true);
            task.run();
        }
    }
}
