/*
 * Writes autopilot messages to the Android log under one tag. Debug and info lines pass only while
 * enabled is set. Errors are written regardless, and reportIfFalse turns a failed check into such
 * an error.
 */
package app.autopilot.events.util;

import android.content.Context;
import android.util.Log;

/**
 * Autopilot debug log. Plain messages are written only while enabled; integration errors always.
 */
public class DebugLog {

    private static final String TAG = "Autopilot";

    public static boolean enabled;
    public static boolean debugEnabled;
    public static boolean verboseEnabled;

    public static void log(String msg) {
        if (enabled) {
            Log.d(TAG, msg);
        }
    }

    /**
     * The context is ignored, so this behaves like log(msg).
     */
    public static void log(Context context, String msg) {
        log(msg);
    }

    public static void logInfo(String msg) {
        if (enabled) {
            Log.i(TAG, msg);
        }
    }

    public static void logEvent(String event) {
        logInfo("event: " + event);
    }

    /**
     * This does not check enabled, so errors show even while other logging is off.
     */
    public static void logError(Context context, String msg) {
        Log.e(TAG, msg);
    }

    public static void reportIfFalse(Context context, boolean ok, String msg) {
        if (!ok) {
            logError(context, msg);
        }
    }
}
