/*
 * A two-button confirmation dialog that cannot be cancelled. The constructor only stores the three
 * labels and two callbacks. onCreate, which the platform calls when the dialog is first shown,
 * inflates the layout, copies the labels onto the title and buttons, and wires each button to
 * dismiss the dialog and then run its callback. Back presses and outside touches are turned off,
 * so the dialog closes only through a button or an outside dismiss() call.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.eldaro.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class QuizAlertDialog extends Dialog {

    public final String titleText;
    public final String acceptText;
    public final String declineText;

    public final Function0<Unit> acceptListener;
    /**
     * Unlike the accept callback, this field is not final. The negative button reads it through
     * the getter at click time, so whatever value it holds when the click happens is the one that
     * runs.
     */
    public Function0<Unit> declineListener;

    public final Function0<Unit> getAcceptListener() {
        return acceptListener;
    }

    public final Function0<Unit> getDeclineListener() {
        return declineListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quiz_alert_dialog);
        // Together with the next line, this keeps the back key and touches outside the window from
        // closing the dialog, so the user has to pick one of the two buttons.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        TextView titleView = findViewById(R.id.title);
        Intrinsics.checkExpressionValueIsNotNull(titleView, "title");
        titleView.setText(this.titleText);
        Button negativeButton = findViewById(R.id.button_negative);
        Intrinsics.checkExpressionValueIsNotNull(negativeButton, "button_negative");
        negativeButton.setText(this.declineText);
        Button positiveButton = findViewById(R.id.button_positive);
        Intrinsics.checkExpressionValueIsNotNull(positiveButton, "button_positive");
        positiveButton.setText(this.acceptText);

        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // The dialog is dismissed before the callback runs, so the callback always starts
                // with the dialog already closing.
                QuizAlertDialog.this.dismiss();
                QuizAlertDialog.this.getDeclineListener().invoke();
            }
        });
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                QuizAlertDialog.this.dismiss();
                QuizAlertDialog.this.getAcceptListener().invoke();
            }
        });
    }

    public QuizAlertDialog(Context context, String titleText, String acceptText, String declineText, Function0<Unit> accept, Function0<Unit> decline) {
        super(context, R.style.DialogWithoutDefaultBackground);
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(titleText, "titleText");
        Intrinsics.checkParameterIsNotNull(acceptText, "acceptText");
        Intrinsics.checkParameterIsNotNull(declineText, "declineText");
        Intrinsics.checkParameterIsNotNull(accept, "accept");
        Intrinsics.checkParameterIsNotNull(decline, "decline");

        this.titleText = titleText;
        this.acceptText = acceptText;
        this.declineText = declineText;
        this.acceptListener = accept;
        this.declineListener = decline;
    }
}
