/*
 * Groups the runtime permissions the app asks for and checks them through ContextCompat, against
 * either the application context or a given Activity. hasBasicPermissions and
 * needsPermissionRequest cover only the basic group, while allPermissions joins both groups for
 * one combined request. openSettingsForResult is the route once a permission can no longer be
 * asked for through a dialog.
 */
package app.helper;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;

import com.tormerio.app.framework.HSApplication;

public class PermissionUtils {

    public final static String[] basicPermissions = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public final static String[] locationPermissions = {
            Manifest.permission.ACCESS_FINE_LOCATION};

    /**
     * Built once in the static block with the basic permissions first and the location ones after,
     * so its length is the sum of both arrays.
     */
    public static String[] allPermissions;

    static {
        allPermissions = new String[basicPermissions.length + locationPermissions.length];
        System.arraycopy(basicPermissions, 0, allPermissions, 0, basicPermissions.length);
        for (int i = 0; i < locationPermissions.length; i++) {
            allPermissions[basicPermissions.length + i] = locationPermissions[i];
        }
    }

    public static boolean hasBasicPermissions() {
        for (String p : basicPermissions) {
            if (ContextCompat.checkSelfPermission(HSApplication.getContext(), p) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    //true if any basic permission is permanently denied
    public static boolean needsPermissionRequest(Activity activity) {
        for (String p : basicPermissions) {
            if (isPermanentlyDenied(activity, p)) {
                return true;
            }
        }
        return false;
    }

    /**
     * shouldShowRequestPermissionRationale also returns false for a permission that has never been
     * requested, so call this only after a first request to tell a don't-ask-again refusal apart
     * from a fresh state.
     */
    public static boolean isPermanentlyDenied(Activity activity, String permission) {
        // Before Android M permissions are granted at install, so none can be permanently denied.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //this permission is granted
            if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
                return false;
            }
            //not granted and no rationale to show: treated as permanently denied
            return !activity.shouldShowRequestPermissionRationale(permission);
        } else {
            return false;
        }
    }

    public static boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(HSApplication.getContext(), permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Opens this app's details page in the system settings, where the user can grant permissions.
     */
    public static void openSettingsForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        // The settings screen reports back to the Activity's onActivityResult with requestCode;
        // anything granted there has to be checked again, for example with isGranted.
        activity.startActivityForResult(intent, requestCode);
    }
}
