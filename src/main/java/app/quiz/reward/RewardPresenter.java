/*
 * Runs the reward flow for an attached RewardView. onRewardListLoaded stores the first reward as
 * pending and displays it; requestPermissionsAndLoad then plays a rewarded ad and, once it is
 * earned, requestDoubleReward sends the pending reward to the server and shows the returned
 * result. A successful reply with data releases any current ad state and loads an express ad into
 * the view. Every view call goes through getView and is skipped when it returns null, so callbacks
 * that arrive after detach change no UI.
 */
package app.quiz.reward;

import android.app.Activity;
import android.content.Context;

import app.quiz.QuizConfig;
import app.quiz.QuizManager;
import app.quiz.ad.AdManager;
import app.quiz.mvp.BasePresenter;
import app.quiz.api.QuizApiClient;
import app.net.api.ResultCallback;
import app.util.ToastUtils;

import sdk.ads.core.AdController;
import sdk.ads.core.AdInfo;
import sdk.ads.core.AdLayoutConfig;
import sdk.ads.core.AdLoadTask;
import sdk.ads.core.ExpressAdView;

import com.eldaro.R;
import com.eldaro.http.api.bean.QuizRewardDoubleBean;

import java.util.List;

public final class RewardPresenter extends BasePresenter<RewardView> implements RewardAware {

    public static final class Companion {
        public Companion() {}
    }

    /**
     * Shared holder with no fields or methods.
     */
    static final Companion Companion = new Companion();

    /** 当前奖励 */
    public RewardItem pendingReward;

    /**
     * Cancelled and set to null by release; this class never assigns it otherwise.
     */
    public AdLoadTask adLoader;

    /**
     * Released and set to null by release, like adLoader.
     */
    public AdController adManager;

    public RewardPresenter() {
        new NoOpRewardView();
    }

    /**
     * Shows loading, then plays the rewarded ad at the configured placement. An earned reward with
     * a pending item goes on to requestDoubleReward, whose reply hides the loading. An earned
     * reward with no pending item, because onRewardListLoaded has not stored one, hides loading
     * and shows a data error toast. An unearned result only hides loading.
     */
    public void requestPermissionsAndLoad(final Activity activity) {
        RewardView rewardView = getView();
        if (rewardView != null) {
            rewardView.showLoading();
        }
        AdManager.helper.showRewardAd(activity, QuizConfig.AppConfig.getRewardPlacement(),
                new AdManager.RewardListener() {
                    @Override
                    public void onRewardResult(boolean result) {
                        if (result) {
                            RewardItem rewardItem = getPendingReward();
                            if (rewardItem != null) {
                                requestDoubleReward(activity, rewardItem);
                            }
                            else {
                                RewardView view = getView();
                                if (view != null) {
                                    view.hideLoading();
                                }
                                ToastUtils.showResource(R.string.data_error);
                            }
                        }
                        else {
                            RewardView view = getView();
                            if (view != null) {
                                view.hideLoading();
                            }
                        }
                    }
                });
    }

    /**
     * Chooses the doubled or the plain display by isDouble and passes type and value through
     * unchanged.
     */
    public final void notifyReward(boolean isDouble, int rewardType,
                                   double rewardValue) {
        if (isDouble) {
            RewardView view = getView();
            if (view != null) {
                view.showDoubleReward(rewardType, rewardValue);
            }
        }
        else {
            RewardView view = getView();
            if (view != null) {
                view.showReward(rewardType, rewardValue);
            }
        }
    }

    /**
     * Only the first item is used: an empty list throws from get(0), and a null first item clears
     * pendingReward and shows nothing. The flag is passed on as isDouble.
     */
    public void onRewardListLoaded(boolean b, List<RewardItem> rewards) {
        this.pendingReward = rewards.get(0);
        RewardItem rewardItem = this.pendingReward;
        if (rewardItem != null) {
            notifyReward(b, rewardItem.getRewardType(),
                    rewardItem.getRewardValue());
        }
    }

    /**
     * Sends the item's event id, type and value with the fixed arguments 33 and 0. On both success
     * and failure the callback hides the loading left by requestPermissionsAndLoad.
     */
    public final void requestDoubleReward(final Context context, final RewardItem rewardItem) {
        QuizApiClient.Companion.getInstance().requestDoubleReward(rewardItem.getEventId(),
                rewardItem.getRewardType(), rewardItem.getRewardValue(),
                33, 0,
                new ResultCallback<QuizRewardDoubleBean>() {
                    @Override
                    public void onSuccess(QuizRewardDoubleBean quizRewardDoubleBean) {
                        RewardView doubleRewardView = getView();
                        if (doubleRewardView != null) {
                            doubleRewardView.hideLoading();
                        }
                        // A null response, or one without data, shows nothing and loads no ad.
                        // Otherwise the view shows the server's type and value, not the ones sent.
                        if (quizRewardDoubleBean != null && quizRewardDoubleBean.getData() != null) {
                            RewardView rewardView = getView();
                            if (rewardView != null) {
                                rewardView.showRewardResult(
                                        quizRewardDoubleBean.getData().getReward_type(),
                                        quizRewardDoubleBean.getData().getReward_value());
                            }
                            String tencentBannerId = QuizConfig.AppConfig.getExpressPlacement();
                            if (tencentBannerId != null) {
                                // Clears the previous loader, controller and attached ad view
                                // before a new ad view is added, so the view does not keep a stale
                                // ad.
                                release();
                                showExpressAd(context, tencentBannerId);
                            }
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        RewardView rewardView = getView();
                        if (rewardView != null) {
                            rewardView.hideLoading();
                        }
                        // The failure message is shown as given, after loading is hidden.
                        ToastUtils.showMessage(message);
                    }
                });
    }

    /**
     * Calls the global listener's onAdDismissed first, puts the view into ad loading, then builds
     * an express ad view with the quiz layout mapped to its title, text, button, image and corner
     * views. The view is handed to the RewardView right away. RewardAdListener reports when the ad
     * is shown, and a load failure calls the view's onAdShown.
     */
    public void showExpressAd(final Context context, String placementId) {
        QuizManager.QuizEventListener listener = QuizManager.Companion.getInstance().getListener();
        if (listener != null) {
            listener.onAdDismissed();
        }
        RewardView rewardView = getView();
        if (rewardView != null) {
            rewardView.showAdLoading();
        }

        ExpressAdView adView = new ExpressAdView(context, QuizConfig.AppConfig.getExpressPlacement(), "");

        AdLayoutConfig layoutConfig = new AdLayoutConfig(R.layout.quiz_ad_layout);
        layoutConfig.setTitleViewId(R.id.tv_title);
        layoutConfig.setContentViewId(R.id.content_text);
        layoutConfig.setActionButtonId(R.id.download_btn);
        layoutConfig.setImageViewId(R.id.image_view);
        layoutConfig.setAdCornerViewId(R.id.ad_conner);
        adView.setCustomLayout(layoutConfig);

        adView.setAutoSwitchAd(0);  // 不做自动刷新

        adView.setExpressAdViewListener(new RewardAdListener());
        adView.setAdShownListener(new ExpressAdView.ExpressAdShownListener() {

            @Override
            public void onAdLoaded(ExpressAdView acbExpressAdView, float v) {

            }

            // A failed load ends the loading state: the view's onAdShown hides the ad and shows the error
            // text. A loaded ad changes nothing.
            @Override
            public void onAdLoadFailed(ExpressAdView acbExpressAdView, AdInfo adInfo) {
                RewardView rewardView = getView();
                if (rewardView != null) {
                    rewardView.onAdShown();
                }
            }
        });

        RewardView adViewHost = getView();
        if (adViewHost != null) {
            adViewHost.showAdView(adView);
        }
    }

    public final RewardItem getPendingReward() {
        return pendingReward;
    }

    /**
     * Null checks let this run when no ad was loaded. Because the fields are nulled afterwards, a
     * second call only clears the view again.
     */
    public void release() {
        if (adLoader != null) {
            adLoader.cancel();
        }
        if (adManager != null) {
            adManager.release();
        }
        RewardView view = getView();
        if (view != null) {
            view.clearAdView();
        }
        adLoader = null;
        adManager = null;
    }
}
