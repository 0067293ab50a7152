/*
 * Plays a one-shot drop-in of a SupplyBoxUnit's image. It appears lifted above its place and falls
 * back over 440 ms, while its scale goes through squash and stretch stages and ends at 1 by 1 at
 * 760 ms. The two helpers build the ObjectAnimators that the constructor plays together.
 */
package app.stone.anim;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.support.v4.view.animation.PathInterpolatorCompat;
import android.view.View;
import android.widget.ImageView;

import com.tormerio.app.framework.HSApplication;

import app.farm.prop.view.SupplyBoxUnit;
import app.util.ScreenMetrics;
import kotlin.jvm.internal.Intrinsics;

public final class ScaleSwingAnimator extends BaseEffectAnimator {

    public ScaleSwingAnimator(final SupplyBoxUnit supply) {
        Intrinsics.checkParameterIsNotNull(supply, "supply");
        AnimatorSet animatorSet = new AnimatorSet();
        ImageView view = supply.getImageView();
        
        // Each stage starts where the previous one ended, in both values and time. The delays 0,
        // 440, 480 and 640 each equal the prior delay plus its duration (0+440, 440+40, 480+160),
        // so the scale never jumps.
        ObjectAnimator[] scalePair1 = createScalePair(view, 1.3f, 1.3f, 0.8f, 1.1f, 0L, 440L);
        ObjectAnimator[] scalePair2 = createScalePair(view, 0.8f, 1.1f, 1.25f, 0.75f, 440L, 40L);
        ObjectAnimator[] scalePair3 = createScalePair(view, 1.25f, 0.75f, 0.85f, 1.15f, 480L, 160L);
        ObjectAnimator[] scalePair4 = createScalePair(view, 0.85f, 1.15f, 1.0f, 1.0f, 640L, 120L);
        // The lift is 120/360 of the screen width, so it scales with the display: 360 px on a 1080
        // px-wide screen. A zero duration turns it into a jump rather than a glide.
        ObjectAnimator liftAnim = createTranslationY(view, -(ScreenMetrics.getScreenWidth(HSApplication.getContext()) / 360f * 120f), 0L, 0L);
        ObjectAnimator fallAnim = createTranslationY(view, 0.0f, 0L, 440L);

        animatorSet.playTogether(scalePair1[0], scalePair1[1], scalePair2[0], scalePair2[1], scalePair3[0], scalePair3[1],
                scalePair4[0], scalePair4[1], liftAnim, fallAnim);
        animator = animatorSet;
    }

    public final ObjectAnimator createTranslationY(View view, float translationy, long startDelay, long duration) {
        // With a single value, the animator starts from whatever translationY the view has at the
        // moment it starts.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", new float[]{translationy});
        Intrinsics.checkExpressionValueIsNotNull(animator, "animator");
        animator.setStartDelay(startDelay);
        animator.setDuration(duration);
        animator.setInterpolator(PathInterpolatorCompat.create(0.69f, 0.0f, 0.83f, 0.83f));
        return animator;
    }

    public final ObjectAnimator[] createScalePair(View view, float startScalex, float startScaley, float targetScalex, float targetScaley, long startDelay, long duration) {
        ObjectAnimator x = ObjectAnimator.ofFloat(view, "scaleX", new float[]{startScalex, targetScalex});
        ObjectAnimator y = ObjectAnimator.ofFloat(view, "scaleY", new float[]{startScaley, targetScaley});
        Intrinsics.checkExpressionValueIsNotNull(x, "x");
        x.setStartDelay(startDelay);
        Intrinsics.checkExpressionValueIsNotNull(y, "y");
        y.setStartDelay(startDelay);
        x.setDuration(duration);
        y.setDuration(duration);
        return new ObjectAnimator[]{x, y};
    }
}
