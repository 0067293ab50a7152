// Stand-in for the maker's ad SDK, which can't be had: loads succeed at once, ads show nothing.
package sdk.ads.core;

public class AdLoaderManager {

    private static final AdLoaderManager instance = new AdLoaderManager();

    public static AdLoaderManager getInstance() {
        return instance;
    }

    public AdLoader createLoader(String placement) {
        return new AdLoader();
    }
}
