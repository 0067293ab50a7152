package lib.appsflyer;

import android.util.Log;

import java.util.Arrays;
import java.util.Map;

/**
 * Attribution (AppsFlyer) events. No AppsFlyer SDK is part of the app, so the events are logged.
 */
public class AppsFlyerLogger {

    private static final String TAG = "AppsFlyer";

    public static void logEvent(String event) {
        Log.d(TAG, event);
    }

    public static void logEventWithPairs(String event, String... pairs) {
        Log.d(TAG, event + " " + Arrays.toString(pairs));
    }

    public static void logEventWithMap(String event, Map<String, ?> values) {
        Log.d(TAG, event + " " + values);
    }
}
