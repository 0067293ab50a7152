// Stand-in for the AdCaffe ad SDK, which can't be had: the answer to an ad view's bid request.
package com.ad.adcaffe.adview;

public interface BidRequestListener {

    void onResponse(AdCaffeAd ad);

    void onFail(Exception e);
}
