/*
 * Drives a 2D tween as plain state (currentX/Y, scale, alpha) that callers poll through the
 * getters; nothing is drawn here. start resets the position, then runs a move-and-scale animator
 * alongside an independent alpha animator. The end of the move chains a pulse on scale, and the
 * end of the pulse chains an exit toward (endX, endY). The exit ends by zeroing scale and calling
 * the listener. Builder collects the settings and converts only the move offsets from dp; build
 * copies everything into a new tween.
 */
package app.earning.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

import app.util.ScreenMetrics;

public class ValueTween {
    public int originX,originY,endX,endY; // 起始坐标与退出终点坐标
    /**
     * Keyframes for ValueAnimator.ofInt in animateAlpha.
     */
    public int[] alphaValues;
    /**
     * Only indices 0 and 1 are read: the start and end scale of the move phase.
     */
    public float[] scaleValues;
    /**
     * Keyframes for the pulse phase, passed directly to ValueAnimator.ofFloat.
     */
    public float[] pulseValues;
    public int deltaY,deltaX; // 偏移量
    public long duration; //scale时间
    public long pulseDuration;
    public long alphaDuration;
    public long alphaDelay;
    public int alpha;//当前透明度
    public float scale; //当前缩放比例
    public int currentX,currentY; // 当前坐标
    public TweenListener listener;
    public TimeInterpolator interpolator;

    public long exitDuration;
    public long exitDelay;
    /**
     * Exit-phase start values, snapshotted in animateExit.
     */
    public int fromAlpha, alphaDelta;
    public int fromX,fromY;
    public float fromScale,targetScale;

    public int getCurrentX() {
        return currentX;
    }

    public int getCurrentY() {
        return currentY;
    }

    public float getScale() {
        return scale;
    }

    public float getAlpha() {
        return alpha;
    }

    /**开始2d补间动画*/
    public void start(long delay) {
        // reset
        resetPosition();
        // animate position
        animatePosition(delay);
        // animate alpha
        animateAlpha();

    }

    /*重置坐标与缩放比例*/
    public final void resetPosition() {
        currentX = originX;
        currentY = originY;
        scale = 1.f;
    }

    /*移动2d坐标*/
    public final void animatePosition(long delay) {
        // The start delay applies only to this animator; the alpha animator uses alphaDelay
        // instead.
        ValueAnimator animator = ValueAnimator.ofFloat(0f,1.f);
        if(interpolator!=null) {
            animator.setInterpolator(interpolator);
        }
        animator.addUpdateListener(valueAnimator -> {
            float animatVal = (float) valueAnimator.getAnimatedValue();
            // Scale and position share one 0→1 fraction. Example: scaleValues {0.5,1} at 0.4 gives
            // 0.7, and deltaX 100 with originX 20 gives 60. Coordinates are truncated to int.
            this.scale = this.scaleValues[0] + (this.scaleValues[1] - this.scaleValues[0]) * animatVal;
            this.currentX = (int) (this.originX + deltaX* animatVal);
            this.currentY = (int) (this.originY + deltaY * animatVal);
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Starts the pulse only after the move finishes, so the phases run in sequence.
                animatePulse();
            }
        });
        // duration holds Builder.moveDuration.
        animator.setDuration(duration);
        animator.setStartDelay(delay);
        animator.start();
    }

    public void setListener(TweenListener listener) {
        this.listener = listener;
    }


    /*透明度动画*/
    public final void animateAlpha() {
        // Runs on its own timeline, alphaDelay after start, overlapping the move and possibly the
        // pulse phase.
        ValueAnimator animator = ValueAnimator.ofInt(this.alphaValues);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(valueAnimator -> {
            this.alpha = (int) valueAnimator.getAnimatedValue();
        });
        animator.setDuration(alphaDuration);
        animator.setStartDelay(alphaDelay);
        animator.start();
    }

    /*脉冲动画*/
    public final void animatePulse() {
        ValueAnimator animator = ValueAnimator.ofFloat(pulseValues);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(valueAnimator -> {
            float val = (float) valueAnimator.getAnimatedValue();
            // Overwrites scale directly, so the pulse starts from pulseValues[0] and not from the
            // scale the move phase left.
            scale = val;
        });
        animator.setDuration(pulseDuration);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animateExit();
            }
        });
        animator.start();
    }

    /*消失阶段*/
    public final void animateExit() {
        // Snapshots the current values so the exit continues from wherever the pulse and alpha
        // left them.
        this.fromScale = scale;
        this.fromX = currentX;
        this.fromY = currentY;
        this.fromAlpha = alpha;

        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setInterpolator(interpolator);
        animator.addUpdateListener(valueAnimator -> {
            float progress = (float) valueAnimator.getAnimatedValue();
            this.scale = this.fromScale + (targetScale - this.fromScale) * progress;
            // Example: fromX 100, endX 300, progress 0.25 gives 150. Alpha moves by alphaDelta;
            // fromAlpha 255 with alphaDelta -255 reaches 0 at the end.
            this.currentX = (int) (this.fromX + (endX- this.fromX) * progress);
            this.currentY = (int) (this.fromY + (endY- this.fromY) * progress);
            this.alpha = (int) (this.fromAlpha + alphaDelta * progress);
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // scale is zeroed before the listener runs, so a poll during onFinish already sees
                // it.
                scale = 0;
                if(listener!=null) {
                    listener.onFinish();
                }
            }
        });
        animator.setDuration(exitDuration);
        animator.setStartDelay(exitDelay);
        animator.start();
    }

    /**
     * Mutable fluent builder; every setter returns this so calls can be chained before build.
     */
    public final static class Builder {
        public int exitY,originY;
        public int exitX,originX; // exit*: 退出终点坐标, origin*: 起始坐标
        public int deltaY, deltaX; // 偏移量
        public int[] alphaValues;
        public float[] scaleValues;
        public float[] pulseValues;

        public long moveDuration;
        public long pulseDuration;
        public long alphaDuration;
        public long alphaDelay;
        public TimeInterpolator interpolator;

        public float toScale;
        public int alphaDelta;
        public long exitDuration;
        public long exitDelay;

        public Builder setAnimation(int[] alphaValues, long alphaDelay, long alphaDuration, int deltaX, int deltaY,  float[] scaleValues, long moveDuration) {
            this.alphaValues = alphaValues;
            this.alphaDelay = alphaDelay;
            this.alphaDuration = alphaDuration;
            // Only the offsets go through ScreenMetrics.dpToPx; setOrigin and setExitTarget store
            // their arguments unchanged.
            this.deltaX = ScreenMetrics.dpToPx(deltaX);
            this.deltaY = ScreenMetrics.dpToPx(deltaY);
            this.scaleValues = scaleValues;
            this.moveDuration = moveDuration;
            return this;
        }

        public Builder setExitTarget(int exitX, int exitY) {
            this.exitX = exitX;
            this.exitY = exitY;
            return this;
        }

        public Builder setInterpolator(TimeInterpolator interpolator) {
            this.interpolator = interpolator;
            return this;
        }

        /**
         * values become the pulse keyframes, each one a scale.
         */
        public Builder setPulse(float[] values, long duration) {
            this.pulseValues = values;
            this.pulseDuration = duration;
            return this;
        }

        /**
         * alphaDelta is added to the alpha held when the exit begins.
         */
        public Builder setExit(float toScale, int alphaDelta, long duration, long delay) {
            this.toScale = toScale;
            this.alphaDelta = alphaDelta;
            this.exitDuration = duration;
            this.exitDelay = delay;
            return this;
        }

        public ValueTween build() {
            // Array fields are assigned by reference, so the built tween shares them with this
            // builder.
            ValueTween tween = new ValueTween();
            tween.originX = originX;
            tween.originY = this.originY;
            // The builder's exit target becomes the tween's endX/endY, the point the exit phase
            // moves to.
            tween.endX = exitX;
            tween.endY = exitY;

            tween.interpolator = interpolator;

            tween.alphaDelay = alphaDelay;
            tween.alphaDuration = alphaDuration;
            tween.deltaY = deltaY;
            tween.deltaX = deltaX;

            tween.scaleValues = scaleValues;
            tween.alphaValues = alphaValues;
            tween.duration = moveDuration;

            tween.pulseDuration = pulseDuration;
            tween.pulseValues = pulseValues;

            tween.exitDelay = exitDelay;
            tween.alphaDelta = alphaDelta;
            tween.exitDuration = exitDuration;
            // toScale becomes targetScale, the scale reached at the end of the exit phase.
            tween.targetScale = toScale;

            return tween;
        }

        public Builder setOrigin(int originX, int originY) {
            this.originX = originX;
            this.originY = originY;
            return this;
        }
    }
}
