/*
 * Replays the dialog's enter animation 500 ms after the ad finishes, making the hidden root layout
 * visible again.
 */
package com.oblario.coin.cn.common.dialog;

import app.util.DelayScheduler;

/**
 * 广告显示结束后，重新进入Dialog的出场动画
 */
public abstract class BaseShowAgainAfterAdDialogFragment extends BaseAdDialogFragment {

    @Override
    public void onAdFinished(boolean rewarded) {
        DelayScheduler.postDelayed(this::startAppearAnimation, 500);
    }
}
