/*
 * Passes the express ad view's shown event to the global quiz listener as onAdLoaded, when one is
 * registered; clicks are ignored.
 */
package app.quiz.reward;

import app.quiz.QuizManager;

import sdk.ads.core.ExpressAdView;

public final class RewardAdListener implements ExpressAdView.ExpressAdEventListener {

    @Override
    public void onAdShown(ExpressAdView expressAdView) {
        QuizManager.QuizEventListener listener = QuizManager.Companion.getInstance().getListener();
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    @Override
    public void onAdClicked(ExpressAdView expressAdView) {

    }
}
