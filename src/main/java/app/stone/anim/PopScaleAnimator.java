/*
 * Pops a PropCard's icon in once: it grows from 0.3 past full size to 1.1 and settles at 1, while
 * the icon and text fade in during the first 100 ms. The whole set lasts 420 ms and has no
 * listener, so nothing repeats.
 */
package app.stone.anim;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.support.v4.view.animation.PathInterpolatorCompat;
import android.view.animation.LinearInterpolator;

import app.farm.prop.view.PropCard;

public class PopScaleAnimator extends BaseEffectAnimator {

    public PopScaleAnimator(final PropCard cell) {
        AnimatorSet animatorSet = new AnimatorSet();

        // Runs from 0 to 320 ms on a cubic curve. scaleBackAnim starts at 320 ms from the same
        // 1.1, so the scale does not jump.
        ValueAnimator scaleUpAnim = ValueAnimator.ofFloat(0.3f, 1.1f);
        scaleUpAnim.setDuration(320L);
        scaleUpAnim.setInterpolator(PathInterpolatorCompat.create(0.32f, 0.66f, 0.6f, 1.0f));
        scaleUpAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                cell.getIconView().setScaleX((float) animation.getAnimatedValue());
                cell.getIconView().setScaleY((float) animation.getAnimatedValue());
            }
        });


        ValueAnimator scaleBackAnim = ValueAnimator.ofFloat(1.1f, 1.0f);
        scaleBackAnim.setDuration(100L);
        scaleBackAnim.setStartDelay(320L);
        scaleBackAnim.setInterpolator(new LinearInterpolator());
        scaleBackAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                cell.getIconView().setScaleX((float) animation.getAnimatedValue());
                cell.getIconView().setScaleY((float) animation.getAnimatedValue());
            }
        });

        // Has no start delay, so alpha reaches 1 at 100 ms while the icon is still growing.
        // Halfway, at 50 ms, it is 0.5.
        ValueAnimator alphaAnim = ValueAnimator.ofFloat(0.0f, 1.0f);
        alphaAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                cell.getTextView().setAlpha((float) animation.getAnimatedValue());
                cell.getIconView().setAlpha((float) animation.getAnimatedValue());
            }
        });
        alphaAnim.setDuration(100L);
        alphaAnim.setInterpolator(new LinearInterpolator());

        // The three animators are ordered only by their start delays, because they all play
        // together.
        animatorSet.playTogether(new Animator[]{scaleUpAnim, scaleBackAnim, alphaAnim});
        this.animator = animatorSet;
    }
}
