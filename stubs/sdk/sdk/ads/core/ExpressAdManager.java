// Stand-in for the maker's ad SDK, which can't be had: loads succeed at once, ads show nothing.
package sdk.ads.core;

/**
 * Preloads and drops express ads. An express ad view here loads at once, so there is nothing to
 * keep.
 */
public class ExpressAdManager {

    private static final ExpressAdManager instance = new ExpressAdManager();

    public static ExpressAdManager getInstance() {
        return instance;
    }

    public void activate(String... values) {
    }

    public void preload(int count, String placement) {
    }

    public void clearCache(int count, String placement) {
    }
}
