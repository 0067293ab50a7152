// Stand-in for the AdCaffe ad SDK, which can't be had: a stored bid and the ad it won.
package sdk.ads.core.util;

import com.ad.adcaffe.Model.Ad;

public class BidResult {

    private final Ad ad;

    public BidResult(Ad ad) {
        this.ad = ad;
    }

    public Ad getAd() {
        return ad;
    }

    /** Marks the bid used; the store hands out none here. */
    public void consume() {
    }
}
