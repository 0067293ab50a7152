// Stand-in for the maker's ad SDK, which can't be had: loads succeed at once, ads show nothing.
package sdk.ads.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the preloaded rewarded videos of each placement.
 */
public class RewardAdManager {

    private static final RewardAdManager instance = new RewardAdManager();

    private final Map<String, List<RewardAd>> cache = new HashMap<>();

    public static RewardAdManager getInstance() {
        return instance;
    }

    public void activate(String... values) {
    }

    public void preload(int count, String placement) {
        List<RewardAd> ads = cached(placement);
        while (ads.size() < count) {
            ads.add(new RewardAd());
        }
    }

    /**
     * Takes up to count preloaded ads out of the cache.
     */
    public List<RewardAd> fetch(String placement, int count) {
        List<RewardAd> ads = cached(placement);
        List<RewardAd> fetched = new ArrayList<>(ads.subList(0, Math.min(count, ads.size())));
        ads.removeAll(fetched);
        return fetched;
    }

    public RewardAdLoader createLoader(String placement) {
        return new RewardAdLoader();
    }

    private List<RewardAd> cached(String placement) {
        return cache.computeIfAbsent(placement, key -> new ArrayList<>());
    }
}
