// Stand-in for the maker's ad SDK, which can't be had: loads succeed at once, ads show nothing.
package sdk.ads.core;

public class SplashAd implements AdController {

    @Override
    public void release() {
    }

    public float getCpmInfo() {
        return 0f;
    }

    public float getEcpm() {
        return 0f;
    }
}
