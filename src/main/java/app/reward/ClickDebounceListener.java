/*
 * Runs the wrapped action on each click and makes the clicked view ignore further clicks for 500
 * ms, so quick repeat taps do not run it twice.
 */
package app.reward;

import android.view.View;

import app.util.DelayScheduler;

public class ClickDebounceListener implements View.OnClickListener {

    public Runnable mClickAction;

    public ClickDebounceListener(Runnable clickAction) {
        mClickAction = clickAction;
    }


    @Override
    public void onClick(final View view) {
        // Clickability is turned off before the action runs, so a tap during the action or the
        // following 500 ms is ignored.
        view.setClickable(false);
        DelayScheduler.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setClickable(true);
            }
        }, 500L);
        mClickAction.run();
    }
}
