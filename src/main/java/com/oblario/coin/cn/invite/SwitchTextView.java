/*
 * A text view that cycles vertically through a list of added texts. Each cycle waits one second,
 * then over 500 ms slides the current text up one view height while the next text comes in from
 * below. When the cycle ends, the view advances to the next index and starts again. The animator
 * writes progress and onDraw reads it. restartAnimation must be called after the texts are added
 * so the cycling begins at the first one.
 */
package com.oblario.coin.cn.invite;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;

public class SwitchTextView extends AppCompatTextView {
    public ArrayList<CharSequence> texts = new ArrayList<>();
    public ValueAnimator animator;
    /**
     * Runs from 0 to -1 during each cycle; negative values move the drawing upward.
     */
    public float progress = 0;
    /**
     * -1 means no text, which getTextAt turns into an empty string.
     */
    public int currentIndex = -1;

    public SwitchTextView(Context context) {
        super(context);
        initAnimator();
    }

    public SwitchTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAnimator();
    }

    public SwitchTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAnimator();
    }

    public void addText(CharSequence text) {
        texts.add(text);
    }

    public void cancelAnimation() {
        animator.cancel();
    }

    public void restartAnimation() {
        animator.cancel();
        currentIndex = texts.size() > 0 ? 0 : -1;
        CharSequence currentText = getTextAt(currentIndex);
        setText(currentText);
        animator.start();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Draw the current text shifted up by the animation progress, then the next text one line below it
        float nextAxisY = progress * getHeight();
        // The text is reassigned first because the previous onDraw ended with the next text set.
        super.setText(getTextAt(currentIndex));
        canvas.translate(0, nextAxisY);
        super.onDraw(canvas);
        CharSequence nextText = getTextAt(getNextTextIndex());
        setText(nextText);
        canvas.translate(0, getHeight());
        super.onDraw(canvas);
    }

    public final CharSequence getTextAt(int index) {
        if (index == -1) {
            return "";
        }
        return texts.get(index);
    }

    private int getNextTextIndex() {
        // Wraps to the first text after the last one: with three texts, index 2 gives 0, and an
        // empty list gives -1.
        if (currentIndex + 1 >= texts.size()) {
            return texts.size() == 0 ? -1 : 0;
        }
        return currentIndex + 1;
    }

    public final void initAnimator() {
        animator = ValueAnimator.ofFloat(0, -1);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            public boolean canceled = false;

            @Override
            public void onAnimationEnd(Animator animation) {
                progress = 0;
                // A cancel reports onAnimationCancel before onAnimationEnd, so a cancelled cycle
                // still advances the index, but the flag stops the restart.
                currentIndex = getNextTextIndex();
                if (!canceled) {
                    animator.start();
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                // Cleared on every start, so a cancel followed by restartAnimation loops again.
                canceled = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }
        });
        animator.setDuration(500);
        animator.setStartDelay(1000);
        animator.setInterpolator(new LinearInterpolator());
    }
}
