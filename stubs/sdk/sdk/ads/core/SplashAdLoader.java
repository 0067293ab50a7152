// Stand-in for the maker's ad SDK, which can't be had: loads succeed at once, ads show nothing.
package sdk.ads.core;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

/**
 * Shows a splash ad into a container. The container stays empty; the ad is reported shown, then
 * closed.
 */
public class SplashAdLoader {

    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void load(Activity activity, ViewGroup container, String placement, String extra, SplashAdListener listener) {
        handler.post(() -> {
            SplashAd ad = new SplashAd();
            listener.onAdShown(ad);
            listener.onAdClosed(ad);
        });
    }

    public static void release() {
        handler.removeCallbacksAndMessages(null);
    }
}
