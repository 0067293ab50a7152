package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.eldaro.R;

import d.o;
import d.t.a.a_2;
import d.t.b.d_2;

/**
 * Two-button dialog that closes only through its buttons; each button dismisses the dialog first,
 * then calls its listener.
 */
public final class QuizAlertDialog extends Dialog {

    public final String titleText;
    public final String acceptText;
    public final String declineText;

    public final a_2<o> acceptListener;
    /**
     * Unlike acceptListener this is not final, so it can be replaced after construction; the click
     * handler reads it at click time.
     */
    public a_2<o> declineListener;

    public final a_2<o> getAcceptListener() {
        return acceptListener;
    }

    public final a_2<o> getDeclineListener() {
        return declineListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quiz_alert_dialog);
        // With both cancel paths off, back presses and outside touches do nothing, so a listener
        // runs only on a button click.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        TextView titleView = (TextView) findViewById(R.id.title);
        d_2.a(titleView, "title");
        titleView.setText(this.titleText);
        Button negativeButton = (Button) findViewById(R.id.button_negative);
        d_2.a(negativeButton, "button_negative");
        negativeButton.setText(this.declineText);
        Button positiveButton = (Button) findViewById(R.id.button_positive);
        d_2.a(positiveButton, "button_positive");
        positiveButton.setText(this.acceptText);

        ((Button) findViewById(R.id.button_negative)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // The dismiss comes before the listener call in both buttons.
                QuizAlertDialog.this.dismiss();
                QuizAlertDialog.this.getDeclineListener().a();
            }
        });
        ((Button) findViewById(R.id.button_positive)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                QuizAlertDialog.this.dismiss();
                QuizAlertDialog.this.getAcceptListener().a();
            }
        });
    }

    public QuizAlertDialog(Context context, String titleText, String acceptText, String declineText, a_2<o> accept, a_2<o> decline) {
        super(context, R.style.DialogWithoutDefaultBackground);
        d_2.b(context, "context");
        d_2.b(titleText, "titleText");
        d_2.b(acceptText, "acceptText");
        d_2.b(declineText, "declineText");
        d_2.b(accept, "accept");
        d_2.b(decline, "decline");

        this.titleText = titleText;
        this.acceptText = acceptText;
        this.declineText = declineText;
        this.acceptListener = accept;
        this.declineListener = decline;
    }
}
