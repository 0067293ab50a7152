// Stand-in for the AdCaffe ad SDK, which can't be had: the size a native ad is asked for.
package com.ad.adcaffe.adview.native_ad;

public interface NativeAdAdapter {

    int getMaterialWidth();

    int getMaterialHeight();
}
