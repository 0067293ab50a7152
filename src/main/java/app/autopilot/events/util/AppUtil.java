/*
 * Reads the installed app's version code from the package manager, and returns 0 when the app's
 * own package cannot be found.
 */
package app.autopilot.events.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The installed app's version code.
 */
public class AppUtil {

    public static int getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
