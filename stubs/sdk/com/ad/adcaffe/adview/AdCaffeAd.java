// Stand-in for the AdCaffe ad SDK, which can't be had: the type its ad views share.
package com.ad.adcaffe.adview;

public interface AdCaffeAd {
}
