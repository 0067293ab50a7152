// Stand-in for the maker's ad SDK, which can't be had: loads succeed at once, ads show nothing.
package sdk.ads.core;

import android.app.Activity;

/**
 * A rewarded video. show() opens the stand-in ad page, which reports the ad displayed and the
 * reward earned, then closes and reports the ad closed.
 */
public class RewardAd implements AdController {

    public interface Listener {
        default void onAdDisplayed() {
        }

        default void onAdClosed() {
        }

        default void onRewarded(int value) {
        }

        default void onAdFailed(AdInfo info) {
        }

        default void onAdClicked() {
        }

        default void onWatchProgress(int progress) {
        }
    }

    private Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void show(Activity activity, String scene) {
        AdActivity.play(this, activity, () -> {
            listener.onAdDisplayed();
            listener.onRewarded(1);
        }, listener::onAdClosed);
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
