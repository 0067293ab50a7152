package lib.app.info;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import app.util.Preferences;

import com.tormerio.app.framework.HSApplication;

/**
 * The app's version, and whether this run is the first one after install.
 */
public class AppVersionProvider {

    private static Boolean firstLaunch;

    public static int getVersionCode() {
        PackageInfo info = getPackageInfo();
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName() {
        PackageInfo info = getPackageInfo();
        return info == null ? "" : info.versionName;
    }

    /**
     * True for the whole first run of the app; the run is marked when first asked.
     */
    public static synchronized boolean isFirstLaunch() {
        if (firstLaunch == null) {
            Preferences prefs = Preferences.getInstance();
            firstLaunch = !prefs.getBoolean("pref_key_launched_before", false);
            prefs.putBoolean("pref_key_launched_before", true);
        }
        return firstLaunch;
    }

    private static PackageInfo getPackageInfo() {
        Context context = HSApplication.getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
