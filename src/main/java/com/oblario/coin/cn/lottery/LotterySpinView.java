/*
 * One ObjectAnimator, held in spinAnimator, turns the wheel. prepareSpin starts an endless linear
 * 600 ms turn, showResult replaces it with a 3 s decelerating turn that stops on a chosen slot,
 * and reset or cancelSpin stops it. The static spinning flag is shared by all instances:
 * prepareSpin sets it, and the end of the stopping turn or reset clears it. A separate endless
 * flash animation on the spin button runs while the view is attached.
 */
package com.oblario.coin.cn.lottery;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.oblario.coin.cn.R;
import com.oblario.coin.cn.common.http.api.bean.LotteryResultBean;

import java.util.Random;

import ui.status.DataCallback;

/**
 * The prize wheel: eight slots, slot 0 holds no coins. prepareSpin turns it while the result is
 * on its way; showResult slows it down onto a slot and then reports the prize to the callback.
 */
public class LotterySpinView extends FrameLayout {

    /**
     * True from prepareSpin until the wheel has stopped (or was reset); one spin at a time.
     */
    public static boolean spinning;

    public View wheel;
    public BladeFlashImage spinButton;
    public TextView remainingTimes;
    public DataCallback callback;
    public ObjectAnimator spinAnimator;
    private ObjectAnimator flash;

    public LotterySpinView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // spinning is static, so creating a new wheel clears a flag left by an earlier instance.
        spinning = false;
        LayoutInflater.from(context).inflate(R.layout.view_lottery_spin, this, true);
        wheel = findViewById(R.id.spin_wheel_container);
        spinButton = findViewById(R.id.spin_button);
        remainingTimes = findViewById(R.id.remaining_times);
        spinButton.setVisibility(View.VISIBLE);
        // ObjectAnimator drives BladeFlashImage's flashLightTranslate property through its setter,
        // from 0 to 1 every 1.5 s.
        flash = ObjectAnimator.ofFloat(spinButton, "flashLightTranslate", 0f, 1f).setDuration(1500);
        flash.setRepeatCount(ValueAnimator.INFINITE);
        flash.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // This restarts the flash after a detach cancelled it. isStarted keeps it from starting
        // twice when the constructor already started it.
        if (!flash.isStarted()) {
            flash.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        flash.cancel();
        super.onDetachedFromWindow();
    }

    public void setStartSpinOnClickListener(View.OnClickListener listener) {
        spinButton.setOnClickListener(listener);
    }

    public void setCallback(DataCallback callback) {
        this.callback = callback;
    }

    public void setTimes(int times) {
        remainingTimes.setText(getResources().getString(R.string.lottery_remaining_times, times));
    }

    public boolean isSpinning() {
        return spinning;
    }

    public void prepareSpin() {
        spinning = true;
        cancelSpin();
        // Starting from the current angle mod 360 keeps the wheel from jumping and keeps the
        // angles small. For example, 765 degrees becomes 45, and the turn goes from 45 to 405.
        float from = wheel.getRotation() % 360;
        spinAnimator = ObjectAnimator.ofFloat(wheel, "rotation", from, from + 360).setDuration(600);
        spinAnimator.setInterpolator(new LinearInterpolator());
        spinAnimator.setRepeatCount(ValueAnimator.INFINITE);
        spinAnimator.start();
    }

    public void reset() {
        cancelSpin();
        // reset leaves the wheel at 0 degrees, where slot 0 is under the pointer.
        wheel.setRotation(0);
        spinning = false;
    }

    public void showResult(LotteryResultBean result) {
        final LotteryResultBean.DataBean data = result.getData();
        // bubble is 1 for any positive reward and 0 otherwise. It picks the slot and is passed on
        // to the callback.
        final int bubble = data.getReward_value() > 0 ? 1 : 0;
        // No reward always lands on slot 0. A reward lands on a random slot from 1 to 7.
        int slot = bubble == 0 ? 0 : 1 + new Random().nextInt(7);
        cancelSpin();
        float from = wheel.getRotation() % 360;
        // The slot at angle slot * 45 stops under the pointer at the top.
        float to = 3 * 360 + (360 - slot * 45) % 360;
        // Slot 3 gives a target of 1080 + 225 = 1305 degrees, and slot 0 gives 1080. Because from
        // is under 360, the wheel makes at least two full extra turns before it stops.
        spinAnimator = ObjectAnimator.ofFloat(wheel, "rotation", from, to).setDuration(3000);
        spinAnimator.setInterpolator(new DecelerateInterpolator());
        spinAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // spinning is cleared before the callback, so the callback may start the next
                // spin.
                spinning = false;
                setTimes(data.getTimes());
                if (callback != null) {
                    callback.onData(data.getReward_type(), data.getReward_value(), data.getEvent_id(),
                            data.getCurrent_coin_value(), bubble);
                }
            }
        });
        spinAnimator.start();
    }

    public final void cancelSpin() {
        // Listeners are removed before cancel. cancel fires onAnimationEnd, which would otherwise
        // clear spinning and report a prize for an aborted spin.
        if (spinAnimator != null) {
            spinAnimator.removeAllListeners();
            spinAnimator.cancel();
            spinAnimator = null;
        }
    }
}
