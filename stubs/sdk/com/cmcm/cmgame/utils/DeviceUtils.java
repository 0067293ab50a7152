// Stand-in for the cmgame mini-game SDK, which can't be had: it reports one game loaded and played.
package com.cmcm.cmgame.utils;

import android.content.ContentValues;
import android.content.Context;
import android.os.Build;

/**
 * Device info for the H5 games (in the SDK, obfuscated as d.f.a.t).
 */
public class DeviceUtils {

    public static ContentValues getDeviceInfo(Context context) {
        ContentValues values = new ContentValues();
        values.put("brand", Build.BRAND);
        values.put("model", Build.MODEL);
        values.put("os_version", Build.VERSION.RELEASE);
        values.put("package_name", context.getPackageName());
        return values;
    }
}
