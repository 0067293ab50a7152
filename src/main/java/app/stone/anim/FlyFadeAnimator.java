/*
 * Fades a FlyUnit from opaque to transparent while halving its scale over 160 ms, once per start.
 */
package app.stone.anim;

import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

import com.oblario.coin.cn.farm.gameunit.FlyUnit;

public class FlyFadeAnimator extends BaseEffectAnimator {
    
    public FlyUnit flyUnit;
    
    public FlyFadeAnimator(final FlyUnit view) {
        ValueAnimator fadeAnim = ValueAnimator.ofFloat(1f, 0.5f);
        fadeAnim.setDuration(160L);
        fadeAnim.setInterpolator(new LinearInterpolator());
        this.flyUnit = view;
        
        // Alpha uses the fraction and scale uses the value, so at 40 ms alpha is 0.75 and scale is
        // 0.875.
        fadeAnim.addUpdateListener(animation -> {
            flyUnit.setAlpha(1f - animation.getAnimatedFraction());
            flyUnit.setScale((float) animation.getAnimatedValue());
        });
        animator = fadeAnim;
    }
}
