/*
 * Exposes build flags fixed once at class load and reads the telephony device identifier, using
 * getImei on Android O and later and getDeviceId before that.
 */
package app.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.tormerio.app.framework.HSApplication;

@SuppressLint("MissingPermission")
public class DeviceInfo {
    public static final boolean isOreoOrLater;

    public static final boolean isSmartisanDevice;

    static {
        isOreoOrLater = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
        isSmartisanDevice = Build.BRAND.equalsIgnoreCase("SMARTISAN");
    }

    @SuppressLint("HardwareIds")
    public static String getDeviceIdentifier() {
        try {
            TelephonyManager tm = (TelephonyManager) HSApplication.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                return isOreoOrLater ? tm.getImei() : tm.getDeviceId();
            }
        } catch (SecurityException ignore) {

        }
        // Reached when TelephonyManager is missing or the permission check throws
        // SecurityException, so callers must handle null.
        return null;
    }
}
