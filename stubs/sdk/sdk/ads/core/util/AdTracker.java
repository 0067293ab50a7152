// Stand-in for the AdCaffe ad SDK, which can't be had: its event tracking. There is no tracking server here, so nothing is sent.
package sdk.ads.core.util;

import android.content.Context;

import com.ad.adcaffe.Model.Ad;

public class AdTracker {

    public AdTracker(Context context) {
    }

    public void track(Ad ad, String adManager) {
    }

    public void trackLoad(Ad ad) {
    }

    public void trackShow(int index, int width, int height, String requestId, String placementId) {
    }

    public void trackReward(Ad ad) {
    }

    public void trackClose(Ad ad) {
    }
}
