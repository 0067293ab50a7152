/*
 * Modal dialog offering to watch an ad or give up. Back presses and outside touches cannot close
 * it, so one of its two buttons must. Each button dismisses the dialog before running its
 * callback.
 */
package app.quiz.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.eldaro.R;

public final class WatchAdDialog extends Dialog {

    public Runnable giveUpCallback;

    public WatchAdDialog(Context context) {
        super(context, R.style.ActivityDialogStyle);
    }

    public final Runnable getGiveUpCallback() {
        return giveUpCallback;
    }

    /**
     * Finds the button in the layout set by onCreate, so call this after the dialog is created,
     * for example after show().
     */
    public final void setWatchAdCallback(final Runnable clickRunnable) {
        findViewById(R.id.btn_watch_ad).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                clickRunnable.run();
            }
        });
    }

    /**
     * Read when give up is tapped, so it may be set before or after show; when null, tapping only
     * dismisses the dialog.
     */
    public final void setGiveUpCallback(Runnable giveUpCallback) {
        this.giveUpCallback = giveUpCallback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_quiz_watch_ad);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        TextView giveUp = findViewById(R.id.tv_give_up);
        giveUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (giveUpCallback != null) {
                    giveUpCallback.run();
                }
            }
        });
    }
}
