/*
 * Writes autopilot lines to the Android log under a caller-given tag, at info, debug or warning
 * level, only while the shared enabled flag is set. print uses the tag "Autopilot" at info level.
 */
package app.autopilot.events.util;

import android.util.Log;

/**
 * Tagged autopilot log ("Autopilot-Submit", "Autopilot-Fetch", ...), written while enabled.
 */
public class Logger {

    public static boolean enabled;

    public static boolean isEnabled() {
        return enabled;
    }

    public static void log(String tag, String msg) {
        if (enabled) {
            Log.i(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (enabled) {
            Log.d(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (enabled) {
            Log.w(tag, msg);
        }
    }

    public static void print(String msg) {
        log("Autopilot", msg);
    }
}
