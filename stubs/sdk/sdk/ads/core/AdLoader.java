// Stand-in for the maker's ad SDK, which can't be had: loads succeed at once, ads show nothing.
package sdk.ads.core;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads interstitials.
 */
public class AdLoader extends AdLoadTask {

    public interface LoadListener {
        void onAdLoaded(AdLoader loader, List<InterstitialAd> ads);

        void onAdLoadFailed(AdLoader loader, AdInfo info);
    }

    /**
     * Delivers one ad, whatever the count asked for.
     */
    public void load(int count, LoadListener listener) {
        handler.post(() -> {
            List<InterstitialAd> ads = new ArrayList<>();
            ads.add(new InterstitialAd());
            listener.onAdLoaded(this, ads);
        });
    }
}
