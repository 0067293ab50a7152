package app.autopilot.events.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import common.util.NetworkUtils;

/**
 * Autopilot settings and checks that depend on the app and the device.
 */
public class ConfigUtil {

    // Case ids the server marks as rule cases; they are dropped where the country is not allowed.
    public static boolean isRestrictedCase(String caseId) {
        return caseId != null && caseId.contains("rule-");
    }

    // A case id given locally before the first fetch starts with "local-"; the server's do not.
    public static boolean isValidCaseId(String caseId) {
        return !TextUtils.isEmpty(caseId) && !caseId.startsWith("local-");
    }

    // The broadcasts stay inside the app: they carry its package and need no permission.
    public static String getBroadcastPermission(Context context) {
        return null;
    }

    public static void sendBroadcast(Context context, Intent intent) {
        context.sendBroadcast(intent);
    }

    public static boolean isDebug(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    // Dev mode talks to the autopilot test console; this app has none, so it runs in release mode.
    public static boolean isDevMode(Context context) {
        return false;
    }

    public static boolean isNetworkConnected(Context context) {
        return NetworkUtils.isNetworkAvailable(-1);
    }

    public static <T> T orDefault(T value, T def) {
        return value != null ? value : def;
    }

    public static boolean isSampled(float ratio) {
        return Math.random() < ratio;
    }
}
