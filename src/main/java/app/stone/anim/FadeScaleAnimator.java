/*
 * Fades out and shrinks a StoneCell's icon over 160 ms and fades its level text with it. It does
 * not loop and does not restore the values afterwards.
 */
package app.stone.anim;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

import app.farm.prop.view.StoneCell;

public class FadeScaleAnimator extends BaseEffectAnimator {

    public FadeScaleAnimator(final StoneCell cell) {
        final View levelText = cell.getLevelText();
        final View view = cell.getIconView();

        ValueAnimator fadeAnim = ValueAnimator.ofFloat(new float[]{1.0f, 0.5f});
        fadeAnim.setDuration(160L);
        fadeAnim.setInterpolator(new LinearInterpolator());
        // Alpha follows the linear fraction from 1 to 0, while scale follows the value from 1 to
        // 0.5. At 80 ms, alpha is 0.5 and scale is 0.75.
        fadeAnim.addUpdateListener(animation -> {
            levelText.setAlpha(1.0f - animation.getAnimatedFraction());
            view.setAlpha(1.0f - animation.getAnimatedFraction());
            view.setScaleX((float) animation.getAnimatedValue());
            view.setScaleY((float) animation.getAnimatedValue());
        });
        this.animator = fadeAnim;
    }
}
