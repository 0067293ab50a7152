package app.autopilot.events.util;

import android.content.Context;

import app.util.Preferences;

/**
 * The app version code of the previous start (-1 on the first); each call records the current one.
 */
public class VersionUtil {

    public static int getLastVersionCode(Context context) {
        Preferences prefs = Preferences.getInstance("autopilot");
        int last = prefs.getInt("last_version_code", -1);
        prefs.putInt("last_version_code", AppUtil.getAppVersion(context));
        return last;
    }
}
