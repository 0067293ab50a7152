// Stand-in for appcloudbox trident's AdvertisingIdClient, which can't be had: there is no ad id
// service here, so the look-up fails the way the real one does without it.
package net.appcloudbox.trident.util;

import android.content.Context;

import java.io.IOException;

public class AdvertisingIdClient {

    public static String getAdvertisingId(Context context) throws IOException {
        throw new IOException("advertising id service not available");
    }
}
