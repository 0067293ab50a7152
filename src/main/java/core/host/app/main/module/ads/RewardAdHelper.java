/*
 * show maps adType to a placement through AdPlacementConfig and creates a loader for it. It asks
 * for one ad and shows the first ad that loads, with the given scene. Load failures go to
 * listener.onAdFailed. At most one loader and one ad are held, and release cancels a pending load
 * and frees the ad.
 */
package core.host.app.main.module.ads;

import android.app.Activity;
import android.view.ViewGroup;

import app.adconfig.AdPlacementConfig;

import sdk.ads.core.AdInfo;
import sdk.ads.core.RewardAd;
import sdk.ads.core.RewardAdLoader;
import sdk.ads.core.RewardAdManager;

import java.util.List;

/**
 * Loads and shows one rewarded video for an ad type, and forwards the ad's events to the listener.
 */
public class RewardAdHelper {

    private final Activity activity;
    private final RewardAd.Listener listener;
    private int adType;
    private RewardAdLoader loader;
    private RewardAd ad;

    public RewardAdHelper(Activity activity, int adType, RewardAd.Listener listener) {
        this.activity = activity;
        this.adType = adType;
        this.listener = listener;
    }

    public RewardAdHelper(Activity activity, ViewGroup root, int adType, RewardAd.Listener listener) {
        this(activity, adType, listener);
    }

    /**
     * A new type takes effect on the next show. A load already under way keeps its placement.
     */
    public void setAdType(int adType) {
        this.adType = adType;
    }

    public void show(final String scene) {
        // Releasing first means a repeated show cancels the earlier load and frees the earlier ad.
        release();
        String placement = AdPlacementConfig.getInstance().getPlacement(String.valueOf(adType));
        loader = RewardAdManager.getInstance().createLoader(placement);
        loader.load(1, new RewardAdLoader.LoadListener() {
            @Override
            public void onAdLoaded(RewardAdLoader source, List<RewardAd> ads) {
                // Only the first ad is used, since load asked for one. The ad receives the
                // listener before it is shown, so it reports its own events.
                ad = ads.get(0);
                ad.setListener(listener);
                ad.show(activity, scene);
            }

            @Override
            public void onAdLoadFailed(RewardAdLoader source, AdInfo info) {
                listener.onAdFailed(info);
            }
        });
    }

    public void release() {
        if (loader != null) {
            loader.cancel();
            loader = null;
        }
        if (ad != null) {
            ad.release();
            ad = null;
        }
    }
}
