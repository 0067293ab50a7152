/*
 * Builds a loading dialog with a tip text: Builder collects the context, tip and cancel flags, and
 * create() inflates the dialog_loading layout, puts the tip into its tipTextView, and applies
 * MyDialogStyle and both cancel settings.
 */
package c.h.a.a.loading;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.oblario.coin.cn.R;

public class LoadingDialog extends Dialog {
    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {

        public Context context;
        public String tip;
        public boolean cancelable;
        public boolean canceledOnTouchOutside;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTip(String tip) {
            this.tip = tip;
            return this;
        }

        /**
         * Each call inflates a new view and a new dialog, so one Builder can produce several
         * independent dialogs. The cancelable and canceledOnTouchOutside flags stay false unless a
         * caller assigns the public fields, because Builder has no setters for them.
         */
        public LoadingDialog create() {
            // instantiate the dialog with the custom Theme
            View loadingAnim = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
            final LoadingDialog dialog = new LoadingDialog(context, R.style.MyDialogStyle);

            ((TextView)loadingAnim.findViewById(R.id.tipTextView)).setText(tip);
            dialog.setContentView(loadingAnim);

            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);

            return dialog;

        }
    }
}
