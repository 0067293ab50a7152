/*
 * Shows a StoneCell's icon with a one-shot pop: scale rises from 0.3 to 1.1 and eases back to 1,
 * while the icon and its level text fade in. The set runs 420 ms, has no listener and does not
 * repeat.
 */
package app.stone.anim;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.support.v4.view.animation.PathInterpolatorCompat;
import android.view.View;
import android.view.animation.LinearInterpolator;

import app.farm.prop.view.StoneCell;

public class ScaleFadeAnimator extends BaseEffectAnimator {

    public ScaleFadeAnimator(final StoneCell view) {
        final View iconView = view.getIconView();
        final View levelText = view.getLevelText();
        AnimatorSet animatorSet = new AnimatorSet();

        // Runs from 0 to 320 ms on a cubic curve and ends at 1.1, the value scaleBackAnim starts
        // from at 320 ms, so the scale stays continuous.
        ValueAnimator scaleUpAnim = ValueAnimator.ofFloat(new float[]{0.3f, 1.1f});
        scaleUpAnim.setDuration(320L);
        scaleUpAnim.setInterpolator(PathInterpolatorCompat.create(0.32f, 0.66f, 0.6f, 1.0f));

        scaleUpAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                float val = (float) animation.getAnimatedValue();
                iconView.setScaleX(val);
                iconView.setScaleY(val);
            }
        });

        // 320 to 420 ms, linear: at 370 ms the scale is 1.05.
        ValueAnimator scaleBackAnim = ValueAnimator.ofFloat(new float[]{1.1f, 1.0f});
        scaleBackAnim.setDuration(100L);
        scaleBackAnim.setStartDelay(320L);
        scaleBackAnim.setInterpolator(new LinearInterpolator());
        scaleBackAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                float val = (float) animation.getAnimatedValue();
                iconView.setScaleX(val);
                iconView.setScaleY(val);
            }
        });
        // Starts at once and lasts 100 ms, so the icon and text are fully opaque long before the
        // scale settles. At 25 ms both are at 0.25.
        ValueAnimator alphaAnim = ValueAnimator.ofFloat(new float[]{0.0f, 1.0f});
        alphaAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                float alpha = (float) animation.getAnimatedValue();
                iconView.setAlpha(alpha);
                levelText.setAlpha(alpha);
            }
        });
        alphaAnim.setDuration(100L);
        alphaAnim.setInterpolator(new LinearInterpolator());
        animatorSet.playTogether(new Animator[]{scaleUpAnim, scaleBackAnim, alphaAnim});
        this.animator = animatorSet;
    }
}
