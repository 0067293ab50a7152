package hs.lib.app.framework;

import android.app.Activity;
import android.util.Log;

import app.autopilot.events.SessionManager;

/**
 * Follows the framework activities through their lifecycle and notes when the app leaves the
 * foreground, and whether it left by the back key.
 */
public class ActivityLifecycleTracker {

    private static final String TAG = "ActivityLifecycle";
    private static int startedCount;

    public static void onActivityCreated(Activity activity) {
        Log.d(TAG, "created " + activity.getClass().getSimpleName());
    }

    public static void onActivityStarted(Activity activity) {
        if (startedCount++ == 0) {
            SessionManager.getInstance().startSession();
        }
    }

    public static void onActivityStopped(Activity activity, boolean backPressed) {
        startedCount--;
        if (startedCount == 0) {
            Log.d(TAG, "app in background, back pressed: " + backPressed);
            SessionManager.getInstance().stopSession();
        }
    }

    public static void onActivityDestroyed(Activity activity) {
        Log.d(TAG, "destroyed " + activity.getClass().getSimpleName());
    }
}
