package app.quiz.ad;

import android.app.Activity;

import app.quiz.QuizConfig;
import app.quiz.QuizManager;

import kotlin.jvm.internal.Intrinsics;

import sdk.ads.core.AdInfo;
import sdk.ads.core.AdLoadTask;
import sdk.ads.core.ExpressAdManager;
import sdk.ads.core.RewardAd;
import sdk.ads.core.RewardAdLoader;
import sdk.ads.core.RewardAdManager;

import java.util.List;

public final class AdManager {


    /**
     * Holds the loader most recently created by showRewardAd. It stays null until the first call
     * finds no ad ready.
     */
    public static RewardAdLoader adLoader;

    public static final AdHelper helper = new AdHelper();

    public static final RewardAdLoader getAdLoader() {
        return adLoader;
    }

    public static final void setAdLoader(RewardAdLoader loader) {
        adLoader = loader;
    }

    public static final class AdHelper {
        public final RewardAd.Listener createListener(RewardAd ad, String placement, AdManager.RewardListener rewardListener) {
            return new RewardAd.Listener() {
                // the result is reported only once, by whichever of error or close comes first
                private boolean finished;
                // Set by onRewarded(int) and read by onAdClosed(). If onAdClosed() runs first, the reward is reported as
                // false.
                private boolean rewarded;

                // Reports no reward. The finished flag stops a later onAdClosed() from reporting again or
                // releasing the ad a second time.
                public void onAdFailed(AdInfo error) {
                    if (!this.finished) {
                        rewardListener.onRewardResult(false);
                        RewardAdManager.getInstance().preload(1, placement);
                        ad.release();
                        this.finished = true;
                    }
                }

                // Marks the reward and fires onAdDisplayed. It does not set finished, so the
                // result is still reported by onAdClosed() or by the error path.
                public void onRewarded(int rewardValue) {
                    rewarded = true;
                    QuizManager.QuizEventListener eventListener = QuizManager.Companion.getInstance().getListener();
                    if (eventListener != null) {
                        eventListener.onAdDisplayed();
                    }

                }

                // Passes whatever rewarded holds at this moment, so the reward counts only if
                // onRewarded(int) ran earlier.
                public void onAdClosed() {
                    if (!this.finished) {
                        rewardListener.onRewardResult(rewarded );
                        RewardAdManager.getInstance().preload(1, placement);
                        ad.release();
                        this.finished = true;
                    }
                }

                public void onAdDisplayed() {
                    RewardAdManager.getInstance().preload(1, placement);
                    QuizManager.QuizEventListener eventListener = QuizManager.Companion.getInstance().getListener();
                    if (eventListener != null) {
                        eventListener.onAdLoaded();
                    }
                }
                public void onAdClicked() {
                    QuizManager.QuizEventListener eventListener = QuizManager.Companion.getInstance().getListener();
                    if (eventListener != null) {
                        eventListener.onAdClicked();
                    }
                }
            };
        }

        public final void preloadAds() {
            // Reads five QuizConfig values, so init must set them first. Any value still unset is
            // passed as null.
            RewardAdManager.getInstance().activate(new String[]{QuizConfig.accessor.getChannel(), QuizConfig.accessor.getDeviceId(), QuizConfig.accessor.getAppKey()});
            ExpressAdManager.getInstance().activate(new String[]{QuizConfig.accessor.getLanguage(), QuizConfig.accessor.getCountryCode()});
        }

        /**
         * Shows the first ad already available for the placement. If there is none, it replaces
         * the stored loader and shows the first ad that loader delivers.
         */
        public final void showRewardAd(Activity activity,  String placement, AdManager.RewardListener rewardListener) {
            Intrinsics.checkParameterIsNotNull(activity, "activity");
            Intrinsics.checkParameterIsNotNull(rewardListener, "rewardListener");
            QuizManager.QuizEventListener eventListener = QuizManager.Companion.getInstance().getListener();
            if (eventListener != null) {
                eventListener.onAdLoading();
            }

            List<RewardAd> adList = RewardAdManager.getInstance().fetch(placement, 1);
            if (adList.size() == 0) {
                // Only one loader is kept. The earlier one gets cancel() before the new one takes its
                // place.
                AdLoadTask previousLoader = AdManager.getAdLoader();
                if (previousLoader != null) {
                    previousLoader.cancel();
                }

                RewardAdLoader loader = RewardAdManager.getInstance().createLoader(placement);
                AdManager.setAdLoader(loader);
                if (loader != null) {
                    loader.load(1, new RewardAdLoader.LoadListener() {
                        // Only a non-null error reports false. A null error reports nothing.
                        public void onAdLoadFailed(RewardAdLoader source, AdInfo error) {
                            if (error != null) {
                                rewardListener.onRewardResult(false);
                            }

                        }
                        public void onAdLoaded(RewardAdLoader source, List<RewardAd> ads) {
                            if (ads != null) {
                                // An empty result returns without calling rewardListener, so the
                                // caller gets no result for this request.
                                if (ads.size() == 0) {
                                    return;
                                }

                                // The listener is attached before the show call, so callbacks
                                // raised by showing reach it.
                                ads.get(0).setListener(AdHelper.this.createListener(ads.get(0), placement, rewardListener));
                                ads.get(0).show(activity, "");
                            }

                        }
                    });
                }
            } else {
                // The listener is attached before onAdLoaded fires and before the ad is shown.
                RewardAd ad = adList.get(0);
                Intrinsics.checkExpressionValueIsNotNull(ad, "adList[0]");
                ad.setListener(this.createListener(ad, placement, rewardListener));
                // In this branch onAdLoaded fires at once. In the loader branch only the ad
                // listener's onAdDisplayed() fires it.
                QuizManager.QuizEventListener showListener = QuizManager.Companion.getInstance().getListener();
                if (showListener != null) {
                    showListener.onAdLoaded();
                }

                ad.show(activity, "");
            }

        }

    }

    /**
     * Each ad listener reports at most once: false on error, otherwise whether a reward arrived
     * before close.
     */
    public interface RewardListener {
        void onRewardResult(boolean rewarded);
    }

}
