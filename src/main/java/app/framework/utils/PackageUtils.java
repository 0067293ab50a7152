/*
 * Reports whether a package is installed by asking the application's PackageManager for its info;
 * NameNotFoundException means it is not installed.
 */
package app.framework.utils;

import android.content.pm.PackageManager;

import com.tormerio.app.framework.HSApplication;

public class PackageUtils {

    public static boolean isInstalled(String packageName) {
        try {
            HSApplication.getContext().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
