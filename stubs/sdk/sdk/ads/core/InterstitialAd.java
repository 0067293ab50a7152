// Stand-in for the maker's ad SDK, which can't be had: loads succeed at once, ads show nothing.
package sdk.ads.core;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * A full-screen ad. show() shows nothing and reports the ad displayed, then closed.
 */
public class InterstitialAd implements AdController {

    public interface Listener {
        void onAdDisplayed();

        void onAdClosed();

        void onAdDisplayFailed(AdInfo info);

        void onAdClicked();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void show(Activity activity, String scene) {
        handler.post(() -> {
            listener.onAdDisplayed();
            listener.onAdClosed();
        });
    }

    @Override
    public void release() {
        handler.removeCallbacksAndMessages(null);
    }

    public float getCpmInfo() {
        return 0f;
    }

    public float getEcpm() {
        return 0f;
    }
}
