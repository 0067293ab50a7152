// Stand-in for the AdCaffe ad SDK, which can't be had: the calls a rewarded video's page makes through the JS bridge.
package com.ad.adcaffe.adview;

public interface AdcaffeRewardedVideoWebViewBridge {

    void onReward();

    void onPlayEnd();

    void showClose();
}
