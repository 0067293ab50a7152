/*
 * Callbacks RewardPresenter uses to show rewards, loading states and the express ad; it calls each
 * one only when getView returns non-null.
 */
package app.quiz.reward;

import app.quiz.mvp.MvpView;

import sdk.ads.core.ExpressAdView;

/**
 * 该UI不要具体的奖励对象，只需要显示出现或者领取奖励的显示效果就好了
 */
public interface RewardView extends MvpView {

    void showReward(int rewardType, double rewardValue);

    void onAdShown();

    void showDoubleReward(int rewardType, double rewardValue);

    void showAdView(ExpressAdView adView);

    void clearAdView();

    void showAdLoading();

    void showRewardResult(int rewardType, double rewardValue);
}
