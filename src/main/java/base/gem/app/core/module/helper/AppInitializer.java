package base.gem.app.core.module.helper;

import android.app.Activity;

import app.adconfig.AdPlacementConfig;
import sdk.ads.core.AdActivityRegistry;
import sdk.ads.core.ExpressAdManager;

/**
 * Start-up work that needs the first activity: the ad SDK gets the activity, and the native ads
 * of the reward dialogs are loaded ahead.
 */
public class AppInitializer {

    public static void initActivity(Activity activity) {
        AdActivityRegistry.getInstance().register(activity);
        ExpressAdManager.getInstance().preload(1, AdPlacementConfig.getInstance().getPlacement("dialog"));
        ExpressAdManager.getInstance().preload(1, AdPlacementConfig.getInstance().getPlacement("dialog_double"));
    }
}
