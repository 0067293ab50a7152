// Stand-in for the maker's ad SDK, which can't be had: loads succeed at once, ads show nothing.
package sdk.ads.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

/**
 * A native/banner ad view. It stays empty: load() reports the ad loaded and shown.
 */
public class ExpressAdView extends FrameLayout {

    public interface ExpressAdEventListener {
        void onAdShown(ExpressAdView view);

        void onAdClicked(ExpressAdView view);
    }

    public interface ExpressAdShownListener {
        void onAdLoaded(ExpressAdView view, float value);

        void onAdLoadFailed(ExpressAdView view, AdInfo info);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private ExpressAdEventListener eventListener;
    private ExpressAdShownListener shownListener;

    public ExpressAdView(Context context, String placement, String extra) {
        super(context);
    }

    // The view stays empty, so the layout and the refresh setting are not used.
    public void setCustomLayout(AdLayoutConfig layoutConfig) {
    }

    public void setAutoSwitchAd(int autoSwitchAd) {
    }

    public void setExpressAdViewListener(ExpressAdEventListener listener) {
        eventListener = listener;
    }

    public void setAdShownListener(ExpressAdShownListener listener) {
        shownListener = listener;
    }

    public void load() {
        handler.post(() -> {
            shownListener.onAdLoaded(this, 0f);
            eventListener.onAdShown(this);
        });
    }

    /**
     * The loaded ad is already on screen.
     */
    public void show() {
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }

    public float getAdDisplayedCpmInfo() {
        return 0f;
    }

    public float getAdDisplayedEcpm() {
        return 0f;
    }
}
