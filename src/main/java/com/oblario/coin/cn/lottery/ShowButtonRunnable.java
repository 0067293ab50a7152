/*
 * Delayed step of the banner button pulse: it shows the light again and restarts the shared
 * animator set, whose end listener then schedules this step again.
 */
package com.oblario.coin.cn.lottery;

import android.view.View;

public class ShowButtonRunnable implements Runnable {

    private final AnimationEndListener listener;

    public ShowButtonRunnable(AnimationEndListener animationEndListener) {
        this.listener = animationEndListener;
    }

    @Override
    public void run() {
        if (listener.buttonLight != null) {
            listener.buttonLight.setVisibility(View.VISIBLE);
        }
        if (listener.animatorSet != null) {
            listener.animatorSet.start();
        }
    }

}
