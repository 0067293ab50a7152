package app.quiz.ad;

import android.app.Activity;

import app.quiz.QuizConfig;
import app.quiz.QuizManager;

import d.t.b.d_2;

import e.a.d.c.k;
import e.a.d.d.i.f_2;
import e.a.d.j.a_2;
import e.a.d.j.b_2;

import java.util.List;

public final class AdManager {


    /**
     * Holds the loader most recently created by showRewardAd. It stays null until the first call
     * finds no ad ready.
     */
    public static a_2 adLoader;

    public static final AdHelper helper = new AdHelper();

    public static final a_2 getAdLoader() {
        return adLoader;
    }

    public static final void setAdLoader(a_2 loader) {
        adLoader = loader;
    }

    public static final class AdHelper {
        public final k.c_2 createListener(k ad, String placement, AdManager.RewardListener rewardListener) {
            return new k.c_2() {
                // the result is reported only once, by whichever of error or close comes first
                private boolean finished;
                // Set by a(int) and read by l(). If l() runs first, the reward is reported as
                // false.
                private boolean rewarded;

                // Reports no reward. The finished flag stops a later l() from reporting again or
                // releasing the ad a second time.
                public void a(f_2 error) {
                    if (!this.finished) {
                        rewardListener.onRewardResult(false);
                        b_2.b().a(1, placement);
                        ad.release();
                        this.finished = true;
                    }
                }

                // Marks the reward and fires onAdDisplayed. It does not set finished, so the
                // result is still reported by l() or by the error path.
                public void a(int rewardValue) {
                    rewarded = true;
                    QuizManager.QuizEventListener eventListener = QuizManager.Companion.getInstance().getListener();
                    if (eventListener != null) {
                        eventListener.onAdDisplayed();
                    }

                }

                // Passes whatever rewarded holds at this moment, so the reward counts only if
                // a(int) ran earlier.
                public void l() {
                    if (!this.finished) {
                        rewardListener.onRewardResult(rewarded );
                        b_2.b().a(1, placement);
                        ad.release();
                        this.finished = true;
                    }
                }

                public void a() {
                    b_2.b().a(1, placement);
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
            b_2.b().a(new String[]{QuizConfig.accessor.getChannel(), QuizConfig.accessor.getDeviceId(), QuizConfig.accessor.getAppKey()});
            e.a.d.i.b_2.c().a(new String[]{QuizConfig.accessor.getLanguage(), QuizConfig.accessor.getCountryCode()});
        }

        /**
         * Shows the first ad already available for the placement. If there is none, it replaces
         * the stored loader and shows the first ad that loader delivers.
         */
        public final void showRewardAd(Activity activity,  String placement, AdManager.RewardListener rewardListener) {
            d_2.b(activity, "activity");
            d_2.b(rewardListener, "rewardListener");
            QuizManager.QuizEventListener eventListener = QuizManager.Companion.getInstance().getListener();
            if (eventListener != null) {
                eventListener.onAdLoading();
            }

            List adList = b_2.b().a(placement, 1);
            if (adList.size() == 0) {
                // Only one loader is kept. The earlier one gets a() before the new one takes its
                // place.
                e.a.d.h.b_2 previousLoader = AdManager.getAdLoader();
                if (previousLoader != null) {
                    previousLoader.a();
                }

                AdManager.setAdLoader(b_2.b().b(placement));
                a_2 loader = AdManager.getAdLoader();
                if (loader != null) {
                    loader.a(1, new a_2.b_2() {
                        // Only a non-null error reports false. A null error reports nothing.
                        public void a(a_2 source, f_2 error) {
                            if (error != null) {
                                rewardListener.onRewardResult(false);
                            }

                        }
                        public void a(a_2 source, List<k> ads) {
                            if (ads != null) {
                                // An empty result returns without calling rewardListener, so the
                                // caller gets no result for this request.
                                if (ads.size() == 0) {
                                    return;
                                }

                                // The listener is attached before the show call, so callbacks
                                // raised by showing reach it.
                                ads.get(0).a(AdHelper.this.createListener(ads.get(0), placement, rewardListener));
                                ads.get(0).a(activity, "");
                            }

                        }
                    });
                }
            } else {
                // ad and firstAd are the same element. The listener is attached before onAdLoaded
                // fires and before the ad is shown.
                k ad = (k)adList.get(0);
                Object firstAd = adList.get(0);
                d_2.a(firstAd , "adList[0]");
                ad.a(this.createListener((k) firstAd, placement, rewardListener));
                // In this branch onAdLoaded fires at once. In the loader branch only the ad
                // listener's a() fires it.
                QuizManager.QuizEventListener showListener = QuizManager.Companion.getInstance().getListener();
                if (showListener != null) {
                    showListener.onAdLoaded();
                }

                ad = (k)adList.get(0);
                ad.a(activity, "");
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
