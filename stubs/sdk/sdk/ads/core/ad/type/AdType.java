// Stand-in for the AdCaffe ad SDK, which can't be had: the kinds of its ad views.
package sdk.ads.core.ad.type;

public enum AdType {
    REWARDEDVIDEO
}
