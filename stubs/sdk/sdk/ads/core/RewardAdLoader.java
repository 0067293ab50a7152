// Stand-in for the maker's ad SDK, which can't be had: loads succeed at once, ads show nothing.
package sdk.ads.core;

import java.util.ArrayList;
import java.util.List;

public class RewardAdLoader extends AdLoadTask {

    public interface LoadListener {
        void onAdLoaded(RewardAdLoader loader, List<RewardAd> ads);

        void onAdLoadFailed(RewardAdLoader loader, AdInfo info);
    }

    /**
     * Delivers one ad, whatever the count asked for.
     */
    public void load(int count, LoadListener listener) {
        handler.post(() -> {
            List<RewardAd> ads = new ArrayList<>();
            ads.add(new RewardAd());
            listener.onAdLoaded(this, ads);
        });
    }
}
