/*
 * Supplies app-wide state checks: an install timestamp cached in a static field and kept in
 * Preferences, a foreground test against the running process list, and a main-process test handed
 * to HSApplication.
 */
package app.helper;

import android.app.ActivityManager;
import android.content.Context;

import app.util.Preferences;

import com.tormerio.app.framework.HSApplication;

import java.util.Iterator;
import java.util.List;

public class AppStateUtils {

    /**
     * Zero until getInstallTime first runs; after that it holds the cached install time in epoch
     * milliseconds.
     */
    public static long installTime;

    public static long getInstallTime() {
        if (installTime <= 0) {
            Preferences prefs = Preferences.getInstance();
            installTime = prefs.getLong("pref_key_installed_time", 0L);
            // No stored value means this is the first call ever, so the current time becomes the
            // install time and is saved, and later launches return that same value.
            if (installTime == 0) {
                installTime = System.currentTimeMillis();
                prefs.putLong("pref_key_installed_time", installTime);
            }
        }
        return installTime;
    }

    public static boolean isAppInForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        if (processes == null) {
            return false;
        } else {
            Iterator<ActivityManager.RunningAppProcessInfo> iterator = processes.iterator();

            ActivityManager.RunningAppProcessInfo info;
            do {
                if (!iterator.hasNext()) {
                    return false;
                }

                info = iterator.next();
            } while (!info.processName.equals(context.getPackageName()));

            // Only the first process whose name equals the package name is checked.
            return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        }
    }

    public static boolean isMainProcess() {
        return HSApplication.isMainProcess();
    }
}
