/*
 * Wraps one Animator that subclasses assign, usually in their constructor, and runs an optional
 * end action when it finishes. start() attaches the shared listener. Its onAnimationEnd reads
 * endAction at that moment, so an action set while the animation is running still fires.
 */
package app.stone.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class BaseEffectAnimator {
    public Animator animator;
    public Runnable endAction;
    public final AnimatorListenerAdapter listener = new AnimatorListenerAdapter() {

        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            Runnable runnable = getEndAction();
            if (runnable != null) {
                runnable.run();
            }
        }
    };

    public final void cancel() {
        if (animator != null) {
            animator.cancel();
        }
    }

    public final void setEndAction(Runnable runnable) {
        endAction = runnable;
    }

    public final Runnable getEndAction() {
        return endAction;
    }

    public final boolean isRunning() {
        return animator != null ? animator.isRunning() : false;
    }

    /**
     * Does nothing while already running. Removing the listener before adding it keeps a single
     * copy attached, so repeated starts never stack listeners or run endAction more than once per
     * end.
     */
    public void start() {
        if (!isRunning()) {
            if (animator != null) {
                animator.removeListener(listener);
            }
            if (animator != null) {
                animator.addListener(listener);
            }
            if (animator != null) {
                animator.start();
            }
        }
    }
}
