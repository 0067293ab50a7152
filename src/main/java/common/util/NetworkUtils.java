/*
 * Both queries read the active network from ConnectivityManager. A missing manager, no active
 * network, or a network that is not connected all count as no network.
 */
package common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.tormerio.app.framework.HSApplication;

/**
 * Network state; types are the ConnectivityManager TYPE_* values (1 Wi-Fi, 0 mobile), -1 any.
 */
public class NetworkUtils {

    public static boolean isNetworkAvailable(int type) {
        // This uses the application context, so HSApplication must already be attached.
        NetworkInfo info = getActiveNetworkInfo(HSApplication.getContext());
        // type -1 accepts any connected network. isNetworkAvailable(1) is false while only mobile
        // data is connected.
        return info != null && info.isConnected() && (type == -1 || info.getType() == type);
    }

    public static int getNetworkType(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        if (info == null || !info.isConnected()) {
            return -1;
        }
        int type = info.getType();
        // Connected types other than Wi-Fi and mobile map to -1, the same as no network.
        return type == ConnectivityManager.TYPE_WIFI || type == ConnectivityManager.TYPE_MOBILE ? type : -1;
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
