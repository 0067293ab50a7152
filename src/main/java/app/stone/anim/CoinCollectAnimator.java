/*
 * Plays a repeating coin-gain effect on a StoneCell: the icon squashes, springs up and settles
 * while a gain label rises, drifts and fades. Each pass notifies GameUnitContainer and plays a
 * sound when the label appears. Unless the pass was cancelled, it then schedules the next one
 * after the delay returned by GameUnitContainer.getAnimationDuration(). Start and end listeners
 * reset icon scale, offset and label alpha so every pass begins from rest.
 */
package app.stone.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.support.v4.view.animation.PathInterpolatorCompat;
import android.view.View;
import android.view.animation.LinearInterpolator;

import app.farm.prop.view.StoneCell;
import app.game.units.GameUnitContainer;
import app.reward.SoundManager;
import app.util.ScreenMetrics;

public class CoinCollectAnimator extends DelayedAnimator {
    
    public final AnimatorSet createAnimatorSet(final StoneCell cell) {
        View iconView = cell.getIconView();
        View gainTextView = cell.getGainText();
        AnimatorSet iconAnimatorSet = new AnimatorSet();
        
        //图标挤压弹跳
        ValueAnimator iconSquashAnimator = ValueAnimator.ofFloat(0f, 480f);
        // The animated value runs linearly from 0 to 480 over 480 ms, so it equals the elapsed
        // milliseconds and selects one of three phases.
        iconSquashAnimator.addUpdateListener(animation -> {

            float value = (float) animation.getAnimatedValue();
            
            // Phase 1, 0 to 200 ms: the icon sinks to 2.33dp while widening to 1.06 and flattening
            // to 0.94. At 100 ms the fraction is 0.5, the offset is 1.165dp and the scale is 1.03
            // by 0.97.
            if (value < 200f) {
                float translationValue = value/200f;
                iconView.setTranslationY(translationValue*ScreenMetrics.dpToPx(2.33f));
                iconView.setScaleX(1f + 0.06f*translationValue);
                iconView.setScaleY(1f - 0.06f*translationValue);
            } else {
                float elapsed = value - 200f;
                // Phase 2, 200 to 360 ms: the icon rises 5dp, from 2.33dp to -2.67dp, while the
                // squash inverts to 0.95 wide and 1.06 tall.
                if (value < 360f) {
                    iconView.setTranslationY(ScreenMetrics.dpToPx(2.33f) - elapsed/160f * ScreenMetrics.dpToPx(5f));
                    iconView.setScaleX(1.06f - 0.11f*(elapsed/160f));
                    iconView.setScaleY(0.94f + 0.12f*(elapsed/160f));
                } else {
                    // Phase 3, 360 to 480 ms: the offset shrinks from -2.67dp to 0 and both scales
                    // return to 1. Each phase starts where the previous one ended, so nothing
                    // jumps.
                    elapsed = elapsed - 160f;
                    iconView.setTranslationY(ScreenMetrics.dpToPx(-2.67f)*(1.0f - elapsed/120f));
                    iconView.setScaleX(0.95f + 0.05f*(elapsed/120f));
                    iconView.setScaleY(1.06f - 0.06f*(elapsed/120f));
                }
            }
        });
        iconSquashAnimator.setDuration((long) 480f);
        iconSquashAnimator.setStartDelay(0L);
        iconSquashAnimator.setInterpolator(new LinearInterpolator());

        //飘字1
        ObjectAnimator textRiseAnimator = ObjectAnimator.ofFloat(cell.getGainText(), "translationY", ScreenMetrics.dpToPx(-10f), ScreenMetrics.dpToPx(-33.6f));
        textRiseAnimator.setDuration(160L);
        textRiseAnimator.setStartDelay(240L);
        textRiseAnimator.setInterpolator(PathInterpolatorCompat.create(0.17f, 0.17f, 0.67f, 1.0f));
        
        textRiseAnimator.addListener(new AnimatorListenerAdapter() {
            // The text becomes visible only here, because the set's start listener hides it.
            // notifyProductionTick and the sound fire once per pass.
            public void onAnimationStart(Animator animation) {
                gainTextView.setAlpha(1.0f);
                GameUnitContainer.INSTANCE.notifyProductionTick();
                SoundManager.getInstance().playGenerateWealthSound();
            }
        });

        //飘字2
        ObjectAnimator textDriftAnimator = ObjectAnimator.ofFloat(gainTextView, "translationY", new float[]{ScreenMetrics.dpToPx(-33.6f), ScreenMetrics.dpToPx(-36.6f)});
        textDriftAnimator.setDuration(740L);
        // Starts exactly when textRiseAnimator ends (240 + 160) and drifts 3dp further until 1140
        // ms.
        textDriftAnimator.setStartDelay(400L);
        textDriftAnimator.setInterpolator(new LinearInterpolator());
        
        //飘字3
        ObjectAnimator textFadeAnimator = ObjectAnimator.ofFloat(gainTextView, "alpha", 1f, 0f);
        textFadeAnimator.setDuration(80L);
        textFadeAnimator.setStartDelay(1060L);
        textFadeAnimator.setInterpolator(new LinearInterpolator());
        
        iconAnimatorSet.playTogether(iconSquashAnimator, textRiseAnimator, textDriftAnimator, textFadeAnimator);
        iconAnimatorSet.addListener(new AnimatorListenerAdapter() {
            public boolean cancelled = false;
            
            public void onAnimationCancel(Animator animator) {
                cancelled = true;
            }
            
            // The reset also runs on cancel, because AnimatorSet calls onAnimationEnd after
            // onAnimationCancel. Only the restart depends on the flag.
            public void onAnimationEnd(Animator animator) {
                gainTextView.setAlpha(0f);
                iconView.setScaleX(1f);
                iconView.setScaleY(1f);
                iconView.setTranslationY(0f);
                if (!cancelled) {
                    // startWithDelay cancels and restarts this same set with that start delay, so
                    // the delay sets the gap between passes.
                    startWithDelay(GameUnitContainer.INSTANCE.getAnimationDuration());
                }
            }
            
            // Hides the text until textRiseAnimator starts, and clears the flag so an earlier
            // cancel does not stop this pass.
            public void onAnimationStart(Animator animator) {
                gainTextView.setAlpha(0f);
                iconView.setScaleX(1f);
                iconView.setScaleY(1f);
                iconView.setTranslationY(0f);
                cancelled = false;
            }
        });
        return iconAnimatorSet;
    }
    
    public CoinCollectAnimator(final StoneCell view) {
        this.animator = createAnimatorSet(view);
    }
}
