/*
 * Slides a FlyUnit from its translation at start time to a target set beforehand. The move takes
 * 80 ms and uses ValueAnimator's default interpolator.
 */
package app.stone.anim;

import android.animation.ValueAnimator;

import com.oblario.coin.cn.farm.gameunit.FlyUnit;

public class FlyMoveAnimator extends BaseEffectAnimator {
    
    public FlyUnit flyUnit;
    
    public float startX;
    public float startY;
    public float targetX;
    public float targetY;
    
    public FlyMoveAnimator(final FlyUnit view) {
        super();
        flyUnit = view;
        ValueAnimator moveAnim = ValueAnimator.ofFloat(0f, 1f);
        
        // Mixes start and target linearly by the fraction: start 0, target 100 and fraction 0.5
        // give 50. The fields are read on every frame.
        moveAnim.addUpdateListener(animation -> {
            float fromX = startX;
            view.setTranslationX(fromX + (targetX - fromX) * animation.getAnimatedFraction());
            float fromY = startY;
            view.setTranslationY(fromY + (targetY - fromY) * animation.getAnimatedFraction());
        });
        moveAnim.setDuration(80L);
        animator = moveAnim;
    }
    
    /**
     * Calls made while the unit is moving are ignored, so the target stays fixed for the whole
     * pass. Targets default to 0 if they were never set.
     */
    public void setTarget(float x, float y) {
        if(!isRunning()) {
            targetX = x;
            targetY = y;
        }
    }
    
    @Override
    public void start() {
        if(!isRunning()) {
            startX = flyUnit.getTranslationX();
            startY = flyUnit.getTranslationY();
            super.start();
        }
    }
}
