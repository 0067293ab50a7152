/*
 * Helpers for views: scaling sizes against a layout 1080 pixels wide, a press-animation touch
 * listener, enlarging a view's touch target through its parent's TouchDelegate, and detaching a
 * view from its parent.
 */
package app.helper;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import app.util.ScreenMetrics;

import com.oblario.coin.cn.R;
import com.tormerio.app.framework.HSApplication;

public class ViewUtils {

    public static float scaleByScreenWidth(float origin) {
        // Scales linearly from a 1080-pixel-wide screen; 100 on a screen 720 pixels wide gives
        // about 66.67.
        return origin * ScreenMetrics.getScreenWidth(HSApplication.getContext()) / 1080.f;
    }

    public static void setPressAnimation(View view) {
        if (FeatureSwitch.isEnabled()) {
            // While FeatureSwitch.isEnabled returns true, no listener is attached.
            return;
        }
        view.setOnTouchListener(new View.OnTouchListener() {
            public Animator currentAnimator;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v != null) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        // Cancelling the running animator first stops a down animation and an up
                        // animation from driving the same view at once.
                        if (currentAnimator != null) {
                            currentAnimator.cancel();
                        }
                        currentAnimator = AnimatorInflater.loadAnimator(v.getContext(), R.animator.button_down_login);
                        currentAnimator.setTarget(v);
                        currentAnimator.start();
                    } else if (event.getAction() == MotionEvent.ACTION_UP
                            || event.getAction() == MotionEvent.ACTION_CANCEL) {
                        if (currentAnimator != null) {
                            currentAnimator.cancel();
                        }
                        currentAnimator = AnimatorInflater.loadAnimator(v.getContext(), R.animator.button_up_login);
                        currentAnimator.setTarget(v);
                        currentAnimator.start();
                    }
                }
                // Returning false leaves the event unconsumed, so the view's own click and press
                // handling still runs.
                return false;
            }
        });
    }

    public static void expandTouchAreaUniform(final View view, final int touchPadding) {
        expandTouchArea(view, touchPadding, touchPadding, touchPadding, touchPadding);
    }

    /**
     * Arguments run top, left, right, bottom, which differs from Android's usual left-first order.
     */
    public static void expandTouchArea(final View view, final int top, final int left, final int right, final int bottom) {
        final View parent = (View) view.getParent();
        if (parent == null) return;
        // Posting delays the work until after the pending layout pass, when getHitRect returns the
        // child's real bounds in parent coordinates.
        parent.post(new Runnable() {
            @Override
            public void run() {
                final Rect bounds = new Rect();
                view.getHitRect(bounds);
                bounds.top -= top;
                bounds.bottom += bottom;
                bounds.left -= left;
                bounds.right += right;
                // A parent holds only one TouchDelegate, so expanding a second child of the same
                // parent replaces the first child's delegate.
                parent.setTouchDelegate(new TouchDelegate(bounds, view));
            }
        });
    }

    public static void expandTouchAreaDefault(final View view) {
        expandTouchAreaUniform(view, ScreenMetrics.dpToPx(45.0f));
    }

    public static void removeFromParent(View child) {
        if (child == null) {
            return;
        }
        ViewParent parent = child.getParent();
        if (parent == null) {
            return;
        }
        // A parent that is not a ViewGroup is left alone, as are null children and views with no
        // parent.
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(child);
        }
    }
}
