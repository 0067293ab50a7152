// Stand-in for the maker's ad SDK, which can't be had: loads succeed at once, ads show nothing.
package sdk.ads.core;

import android.app.Activity;

/**
 * A full-screen ad. show() opens the stand-in ad page, which reports the ad displayed, then closes
 * and reports the ad closed.
 */
public class InterstitialAd implements AdController {

    public interface Listener {
        void onAdDisplayed();

        void onAdClosed();

        void onAdDisplayFailed(AdInfo info);

        void onAdClicked();
    }

    private Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void show(Activity activity, String scene) {
        AdActivity.play(this, activity, listener::onAdDisplayed, listener::onAdClosed);
    }

    @Override
    public void release() {
        AdActivity.release(this);
    }

    public float getCpmInfo() {
        return 0f;
    }

    public float getEcpm() {
        return 0f;
    }
}
