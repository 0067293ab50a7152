// Stand-in for the AdCaffe ad SDK, which can't be had: the bids won earlier. No bid server is reached here, so it holds none.
package sdk.ads.core.util;

public class BidStore {

    private static final BidStore INSTANCE = new BidStore();

    public static BidStore getInstance() {
        return INSTANCE;
    }

    public BidResult getBid(String placementId) {
        return null;
    }
}
