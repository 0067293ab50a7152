// Stand-in for the maker's ad SDK, which can't be had: loads succeed at once, ads show nothing.
package sdk.ads.core;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * A rewarded video. show() shows nothing and reports the ad displayed, the reward earned and the
 * ad closed.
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

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void show(Activity activity, String scene) {
        handler.post(() -> {
            listener.onAdDisplayed();
            listener.onRewarded(1);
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
