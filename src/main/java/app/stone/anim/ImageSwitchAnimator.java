/*
 * Plays a 560 ms upgrade transition on a StoneCell. A glow view and a badge view, loaded with the
 * stone's icon, split apart horizontally and slide back, then fade and shrink while the main icon
 * fades in with a small overshoot. The start listener sets the images, calls cell.upgrade() and
 * sets the starting alphas, and the end listener forces the final alphas. It runs once per start
 * and does not loop.
 */
package app.stone.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.support.v4.view.animation.PathInterpolatorCompat;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import app.farm.prop.view.StoneCell;
import app.util.ScreenMetrics;

public class ImageSwitchAnimator extends BaseEffectAnimator {

    public final AnimatorSet createAnimatorSet(final StoneCell cell) {
        final ImageView stoneGlowView = cell.getGlowView();
        final ImageView badgeView = cell.getBadgeView();
        final ImageView stoneIcon = cell.getIconView();

        AnimatorSet animatorSet = new AnimatorSet();
        // 0 to 160 ms: the glow moves right and the badge moves left, mirrored, until each is 25dp
        // from rest.
        ValueAnimator moveOutAnim = ValueAnimator.ofFloat(0, ScreenMetrics.dpToPx(25f));
        moveOutAnim.setDuration(160L);
        moveOutAnim.setStartDelay(0L);
        moveOutAnim.setInterpolator(new LinearInterpolator());
        moveOutAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (float) animation.getAnimatedValue();
                stoneGlowView.setTranslationX(f);
                badgeView.setTranslationX(-f);
            }
        });

        // 160 to 360 ms: both return to rest along a cubic curve, starting from the 25dp where
        // moveOutAnim left them.
        ValueAnimator moveBackAnim = ValueAnimator.ofFloat(ScreenMetrics.dpToPx(25f), 0);
        moveBackAnim.setDuration(200L);
        moveBackAnim.setStartDelay(160L);
        moveBackAnim.setInterpolator(PathInterpolatorCompat.create(0.26f, 0f, 0.6f, 0.2f));
        moveBackAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            public void onAnimationUpdate(ValueAnimator animator) {
                float t = (float) animator.getAnimatedValue();
                stoneGlowView.setTranslationX(t);
                badgeView.setTranslationX(-t);
            }
        });

        // 360 to 480 ms: the fraction drives all three views at once. Sixty ms in, the glow and
        // badge are at alpha 0.5 and scale 0.75, and the icon is at alpha 0.5.
        ValueAnimator alphaAnim = ValueAnimator.ofFloat(0f, 1f);
        alphaAnim.setDuration(120L);
        alphaAnim.setStartDelay(360L);
        alphaAnim.setInterpolator(new LinearInterpolator());
        alphaAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            public void onAnimationUpdate(ValueAnimator animator) {

                float alpha = 1f - animator.getAnimatedFraction();
                stoneGlowView.setAlpha(alpha);
                badgeView.setAlpha(alpha);
                float scale = 1f - 0.5f * animator.getAnimatedFraction();
                stoneGlowView.setScaleX(scale);
                stoneGlowView.setScaleY(scale);
                badgeView.setScaleX(scale);
                badgeView.setScaleY(scale);

                stoneIcon.setAlpha(animator.getAnimatedFraction());
            }
        });

        ValueAnimator overshootAnim = ValueAnimator.ofFloat(0.5f, 1.05f);
        overshootAnim.setDuration(120L);
        // Runs beside alphaAnim from 360 to 480 ms. settleAnim continues at 480 ms from the same
        // 1.05.
        overshootAnim.setStartDelay(360L);
        overshootAnim.setInterpolator(PathInterpolatorCompat.create(0f, 0f, 0.58f, 1f));
        overshootAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            public void onAnimationUpdate(ValueAnimator animator) {
                float scale = (float) animator.getAnimatedValue();
                stoneIcon.setScaleX(scale);
                stoneIcon.setScaleY(scale);
            }
        });

        // 480 to 560 ms: the icon settles linearly from 1.05 to 1, which ends the set.
        ValueAnimator settleAnim = ValueAnimator.ofFloat(1.05f, 1f);
        settleAnim.setDuration(80L);
        settleAnim.setStartDelay(480L);
        settleAnim.setInterpolator(new LinearInterpolator());
        settleAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            public void onAnimationUpdate(ValueAnimator animator) {
                float scale = (float) animator.getAnimatedValue();
                stoneIcon.setScaleX(scale);
                stoneIcon.setScaleY(scale);
            }
        });

        // All five animators run in parallel and are ordered only by their start delays, so
        // changing one duration means shifting the later delays.
        animatorSet.playTogether(new Animator[]{moveOutAnim, moveBackAnim, alphaAnim, overshootAnim, settleAnim});
        animatorSet.addListener(new AnimatorListenerAdapter() {

            public void onAnimationStart(Animator animator) {
                // Both images are read from getStone() before cell.upgrade() runs, so they carry
                // the icon resource from before that call.
                stoneGlowView.setImageResource(cell.getStone().getIconRes());
                badgeView.setImageResource(cell.getStone().getIconRes());
                cell.upgrade();
                // The icon starts hidden and the glow and badge start visible, because alphaAnim
                // only changes alpha from 360 ms on.
                stoneIcon.setAlpha(0f);
                stoneGlowView.setAlpha(1f);
                badgeView.setAlpha(1f);
            }

            // Sets the end alphas, on cancel as well, so the icon is not left hidden if the set
            // stops early.
            public void onAnimationEnd(Animator animator) {
                stoneIcon.setAlpha(1f);
                stoneGlowView.setAlpha(0f);
                badgeView.setAlpha(0f);
            }
        });
        return animatorSet;
    }

    public ImageSwitchAnimator(final StoneCell view) {
        animator = createAnimatorSet(view);
    }

}
