/*
 * Base for dialogs that can play a rewarded ad. requestAd shows the ad through a RewardAdHelper
 * built in onActivityCreated. The ad listener sets the adDismissed, adInProgress and rewarded
 * flags, and onResume reads them when the dialog returns to the foreground. onRewarded runs from
 * the close callback only if a reward arrived first, and onAdFinished then receives the reward
 * state. Subclasses decide in onAdFinished whether the dialog dismisses or reappears.
 */
package com.oblario.coin.cn.common.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

import core.host.app.main.module.ads.RewardAdHelper;
import app.util.ToastUtils;

import com.oblario.coin.cn.R;

import sdk.ads.core.AdInfo;
import sdk.ads.core.RewardAd;

public abstract class BaseAdDialogFragment extends BaseDialogFragment {

    public int adType;
    public RewardAdHelper adHelper;
    public boolean adDismissed = false;
    /**
     * Guards requestAd against repeat requests while an ad is pending; reset by the close and
     * failure callbacks or by onResume.
     */
    public boolean adInProgress = false;
    public boolean rewarded = false;
    /**
     * Ensures onFirstResume runs once per fragment instance, on the first resume that is not
     * returning from an ad.
     */
    public boolean firstResumeDone = false;

    public abstract void onRewarded();

    public abstract void onAdFinished(boolean rewarded);

    public void onFirstResume() {

    }

    public void onAdOpened() {

    }

    public void onAdFailed() {

    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    /**
     * Does nothing while a request is pending, or when adHelper is null because there was no
     * activity at init. The reward flag is reset so a reward from an earlier ad cannot carry over.
     */
    public void requestAd(String scene) {
        if (adInProgress) {
            return;
        }

        if (adHelper != null) {
            adInProgress = true;
            rewarded = false;
            adHelper.setAdType(adType);
            adHelper.show(scene);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initAdHelper();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        this.adDismissed = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (adHelper != null) {
            adHelper.release();
            adHelper = null;
        }
    }

    /**
     * Example: after a normal close, adDismissed is true, so the block is skipped and
     * onAdFinished(rewarded) runs. After a failure, both flags are false, so the method returns
     * early and onAdFinished is never called. If the dialog resumes with a request still marked in
     * progress, the flag is cleared and onAdFinished runs with the current reward state.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (!this.adDismissed) {
            if (!this.adInProgress) {
                // Dialog is resumed first time and ad is not shown
                if (!firstResumeDone) {
                    onFirstResume();
                    firstResumeDone = true;
                }
                return ;
            } else {
                // Dialog is resumed while an ad request was still in progress
                this.adInProgress = false;
            }
        }
        this.adDismissed = false;
        onAdFinished(this.rewarded);
    }

    public final void initAdHelper() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        // rootLayout is created by onCreateView, so the helper must be built after view creation,
        // which onActivityCreated guarantees.
        adHelper = new RewardAdHelper(activity, rootLayout, adType, new RewardAd.Listener() {

            @Override
            public void onAdClosed() {
                if (rewarded) {
                    // Reward callback arrives before the dismiss callback
                    BaseAdDialogFragment.this.onRewarded();
                }
                adDismissed = true;
                adInProgress = false;
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onRewarded(int rewardValue) {
                rewarded = true;
            }

            @Override
            public void onAdFailed(AdInfo adInfo) {
                // Clearing the flag lets the user request again; no onAdFinished follows a failure
                // because onResume returns early.
                adInProgress = false;
                ToastUtils.showResource(R.string.loading_video_failed);
                BaseAdDialogFragment.this.onAdFailed();
            }

            @Override
            public void onAdDisplayed() {
                // Hides the dialog while the ad covers the screen; startAppearAnimation makes the
                // root layout visible again.
                hideRootLayout();
                onAdOpened();
            }
        });
    }

}
