/*
 * Handles banner ad events for LotteryWheelActivity. A click is logged through the activity. Each
 * shown ad logs its eCPM, wires its close button to tear the banner down, and starts a pulse on
 * its download button with a growing light behind it. The animators are stored on the activity's
 * fields, and the repeating of the pulse is left to AnimationEndListener.
 */
package com.oblario.coin.cn.lottery;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import app.stats.tracker.EventTracker;

import com.oblario.coin.cn.R;

import sdk.ads.core.ExpressAdView;

public class BannerAdListener implements ExpressAdView.ExpressAdEventListener {

    private final LotteryWheelActivity activity;

    public BannerAdListener(LotteryWheelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClicked(ExpressAdView adView) {
        activity.trackBannerClick();
    }

    @Override
    public void onAdShown(ExpressAdView adView) {
        EventTracker.trackEcpm(adView.getAdDisplayedCpmInfo(), adView.getAdDisplayedEcpm(), "banner");
        bindCloseButton(adView);
        animateButtons(adView);
    }

    /**
     * Does nothing when the ad layout lacks either view. The button shrinks to 90% and back twice
     * in 640 ms. Meanwhile the light grows from zero to 2.36 times its size in 680 ms, so the
     * whole set ends after 680 ms.
     */
    public final void animateButtons(ExpressAdView adView) {
        final View downloadButton = adView.findViewById(R.id.download_btn);
        final View buttonLight = adView.findViewById(R.id.button_light);
        if (downloadButton != null && buttonLight != null) {
            activity.downloadScaleY = ObjectAnimator.ofFloat(downloadButton, "scaleY", 1f, 0.9f, 1f, 0.9f, 1f).setDuration(640);
            activity.downloadScaleX = ObjectAnimator.ofFloat(downloadButton, "scaleX", 1f, 0.9f, 1f, 0.9f, 1f).setDuration(640);

            activity.lightScaleX = ObjectAnimator.ofFloat(buttonLight, "scaleX", 0.0f, 2.36f).setDuration(680);
            activity.lightScaleY = ObjectAnimator.ofFloat(buttonLight, "scaleY", 0.0f, 2.36f).setDuration(680);

            // The light has to be visible before the set starts, because the end listener hides it
            // after each run.
            buttonLight.setVisibility(View.VISIBLE);
            AnimatorSet buttonAnimatorSet = new AnimatorSet();
            buttonAnimatorSet.playTogether(activity.downloadScaleY, activity.downloadScaleX, activity.lightScaleX, activity.lightScaleY);
            buttonAnimatorSet.addListener(new AnimationEndListener(this, buttonLight, downloadButton, buttonAnimatorSet));
            buttonAnimatorSet.start();
        }
    }

    public final void bindCloseButton(ExpressAdView adView) {
        View closeButton = adView.findViewById(R.id.close_btn);
        if (closeButton != null) {
            // Tapping close destroys the ad view and empties its container.
            closeButton.setOnClickListener(v -> {
                activity.releaseBannerAd();
            });
        }
    }

}
