/*
 * Loops a shake of a SupplyBoxUnit's image. It rocks between -8 and 8 degrees for 900 ms, then
 * waits 1000 ms and shakes again until it is cancelled.
 */
package app.stone.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.ImageView;

import app.farm.prop.view.SupplyBoxUnit;
import kotlin.jvm.internal.Intrinsics;

public final class ShakeRotateAnimator extends DelayedAnimator {

    public final Animator createAnimatorSet(final SupplyBoxUnit supply) {
        AnimatorSet animator = new AnimatorSet();

        ImageView view = supply.getImageView();
        // Seven rotations run in sequence through their delays: 0 to -8 in 100 ms, then five 140
        // ms swings across ±8 starting at 100, 240, 380, 520 and 660 ms, then 8 to 0 from 800 to
        // 900 ms. Each start equals the prior delay plus its duration.
        animator.playTogether(createRotation(view, 0.0f, -8.0f, 0L, 100L), createRotation(view, -8.0f, 8.0f, 100L, 140L),
                createRotation(view, 8.0f, -8.0f, 240L, 140L), createRotation(view, -8.0f, 8.0f, 380L, 140L), createRotation(view, 8.0f, -8.0f, 520L, 140L),
                createRotation(view, -8.0f, 8.0f, 660L, 140L), createRotation(view, 8.0f, 0.0f, 800L, 100L));
        animator.addListener(new AnimatorListenerAdapter() {
            // Set by cancel so that the following onAnimationEnd skips the restart, and cleared at
            // each start so later passes keep looping.
            public boolean cancelled;

            public void onAnimationCancel(Animator animator) {
                Intrinsics.checkParameterIsNotNull(animator, "animation");
                cancelled = true;
            }

            public void onAnimationEnd(Animator animator) {
                Intrinsics.checkParameterIsNotNull(animator, "animation");
                if (!cancelled) {
                    // Restarting through startWithDelay puts a 1000 ms pause before the next
                    // shake.
                    startWithDelay(1000L);
                }

            }

            public void onAnimationStart(Animator animator) {
                Intrinsics.checkParameterIsNotNull(animator, "animation");
                cancelled = false;
            }
        });
        return animator;
    }

    public final ObjectAnimator createRotation(View view, float start, float end, long delay, long duration) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotation", new float[]{start, end});
        Intrinsics.checkExpressionValueIsNotNull(animator, "animator");
        animator.setStartDelay(delay);
        animator.setDuration(duration);
        return animator;
    }

    public ShakeRotateAnimator(final SupplyBoxUnit supply) {
        Intrinsics.checkParameterIsNotNull(supply, "supply");
        animator = createAnimatorSet(supply);
    }
}
