// Stand-in for the maker's ad SDK, which can't be had: loads succeed at once, ads show nothing.
package sdk.ads.core;

import android.app.Activity;

/**
 * Tells the SDK which activities may hold ads.
 */
public class AdActivityRegistry {

    private static final AdActivityRegistry instance = new AdActivityRegistry();

    public static AdActivityRegistry getInstance() {
        return instance;
    }

    public void register(Activity activity) {
    }
}
