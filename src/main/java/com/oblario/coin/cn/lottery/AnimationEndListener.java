/*
 * Keeps the banner button's pulse animation repeating. When the animator set ends, it hides the
 * light overlay. After 880 ms it hands off to ShowButtonRunnable, which shows the light again and
 * restarts the same set.
 */
package com.oblario.coin.cn.lottery;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.view.View;

public class AnimationEndListener extends AnimatorListenerAdapter {

    public final View buttonLight;
    public final View downloadBtn;
    public final AnimatorSet animatorSet;

    public AnimationEndListener(BannerAdListener listener, View buttonLight, View downloadBtn, AnimatorSet animatorSet) {
        this.buttonLight = buttonLight;
        this.downloadBtn = downloadBtn;
        this.animatorSet = animatorSet;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // Both views are required: the light is hidden here, and the button's handler runs the
        // delayed restart.
        if (buttonLight != null && downloadBtn != null) {
            buttonLight.setVisibility(View.GONE);
            downloadBtn.postDelayed(new ShowButtonRunnable(this), 880);
        }
    }

}
