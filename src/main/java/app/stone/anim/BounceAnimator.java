/*
 * Loops a gentle vertical bob of a PropCard's icon and text: both drift down 4dp and back. The set
 * restarts itself at once when a pass ends, unless it was cancelled.
 */
package app.stone.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.support.v4.view.animation.PathInterpolatorCompat;

import app.farm.prop.view.PropCard;
import app.util.ScreenMetrics;

public class BounceAnimator extends DelayedAnimator {

    public final AnimatorSet createAnimatorSet(final PropCard cell) {
        AnimatorSet animatorSet = new AnimatorSet();


        // Pass timeline: from 0 to 880 ms the offset eases from 0 to 4dp, from 880 to 920 ms it
        // stays at 4dp, and from 920 to 2000 ms moveUpAnim brings it back to 0. Icon and text
        // always share one offset.
        ValueAnimator moveDownAnim = ValueAnimator.ofFloat(new float[]{0.0f, ScreenMetrics.dpToPx(4.0f)});
        moveDownAnim.addUpdateListener(animation -> {
            cell.getIconView().setTranslationY((float) animation.getAnimatedValue());
            cell.getTextView().setTranslationY((float) animation.getAnimatedValue());
        });
        moveDownAnim.setDuration(880L);
        moveDownAnim.setStartDelay(0L);
        moveDownAnim.setInterpolator(PathInterpolatorCompat.create(0.33f, 0.0f, 0.67f, 1.0f));


        ValueAnimator moveUpAnim = ValueAnimator.ofFloat(new float[]{ScreenMetrics.dpToPx(4.0f), 0.0f});
        moveUpAnim.addUpdateListener(animation -> {
            cell.getIconView().setTranslationY((float) animation.getAnimatedValue());
            cell.getTextView().setTranslationY((float) animation.getAnimatedValue());
        });
        moveUpAnim.setDuration(1080L);
        moveUpAnim.setStartDelay(920L);
        moveUpAnim.setInterpolator(PathInterpolatorCompat.create(0.33f, 0.0f, 0.67f, 1.0f));

        animatorSet.playTogether(new Animator[]{moveDownAnim, moveUpAnim});
        // The flag separates a cancel from a natural end. cancel() raises it so onAnimationEnd
        // skips the restart, and onAnimationStart lowers it again so the next pass can loop.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            public boolean cancelled = false;

            public void onAnimationCancel(Animator animation) {
                this.cancelled = true;
            }

            public void onAnimationEnd(Animator animation) {
                if (!this.cancelled) {
                    // start() goes through DelayedAnimator with zero delay, so the next pass
                    // begins immediately.
                    start();
                }
            }

            public void onAnimationStart(Animator animation) {
                this.cancelled = false;
            }
        });
        return animatorSet;
    }

    public BounceAnimator(final PropCard view) {
        this.animator = this.createAnimatorSet(view);
    }
}
