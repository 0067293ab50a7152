package hs.lib.app.analytics;

import android.util.Log;

import java.util.Map;

/**
 * The framework's event log: events are written to the Android log.
 */
public class EventLogger {

    private static final String TAG = "EventLogger";

    public static void logEvent(String event) {
        logEvent(event, null);
    }

    public static void logEvent(String event, Map<String, ?> values) {
        Log.d(TAG, values == null ? event : event + " " + values);
    }
}
