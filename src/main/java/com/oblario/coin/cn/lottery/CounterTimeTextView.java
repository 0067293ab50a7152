/*
 * Runs one CountDownTimer at a time, held in timer. startCountdown cancels any earlier timer,
 * draws the start value at once, redraws on each tick, and draws 00:00:00 before the callback.
 * Detaching from the window cancels and clears the timer, so no tick or callback follows.
 */
package com.oblario.coin.cn.lottery;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import java.util.Locale;

/**
 * Shows the time left as HH:mm:ss, once a second, and calls back when it reaches zero.
 */
public class CounterTimeTextView extends AppCompatTextView {

    public CountDownTimer timer;

    public CounterTimeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A new countdown replaces the running one.
     */
    public void startCountdown(long millis, final FinishCallback callback) {
        if (timer != null) {
            timer.cancel();
        }
        showTime(millis);
        timer = new CountDownTimer(millis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                showTime(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                showTime(0);
                // callback is called without a null check, so startCountdown needs a non-null one.
                callback.onFinish();
            }
        }.start();
    }

    public final void showTime(long millis) {
        // The sub-second remainder is dropped, so 61999 ms shows 00:01:01. Hours do not wrap, so
        // 90000 s shows 25:00:00.
        long seconds = millis / 1000;
        setText(String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public interface FinishCallback {
        void onFinish();
    }
}
