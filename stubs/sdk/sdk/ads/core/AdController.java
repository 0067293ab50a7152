// Stand-in for the maker's ad SDK, which can't be had: loads succeed at once, ads show nothing.
package sdk.ads.core;

public interface AdController {

    void release();
}
