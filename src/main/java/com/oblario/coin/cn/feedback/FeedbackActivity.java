/*
 * Shows a feedback form with a content field and an email field, sends both through FeedbackSender
 * when the content is not empty, and closes after a send or a back tap. Each time the window gains
 * focus, a delayed message asks a main-thread handler to focus the content field and show the soft
 * keyboard. When the activity finishes, onPause either drops that pending message or hides the
 * keyboard. After the first layout, the content field's bounds are registered with the enclosing
 * scroll view so that touches on the field are left to the field.
 */
package com.oblario.coin.cn.feedback;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import lib.coin.app.core.feedback.FeedbackSender;
import lib.util.common.FontUtils;
import app.util.ToastUtils;

import com.oblario.coin.cn.R;
import com.tormerio.app.framework.activity.HSAppCompatActivity;

import java.util.Map;

public class FeedbackActivity extends HSAppCompatActivity implements View.OnClickListener {

    /**
     * Message code for the delayed show-keyboard request; onWindowFocusChanged sends it, and
     * onPause removes it when the activity is finishing.
     */
    private static final int MSG_SHOW_KEYBOARD = 1021;

    public EditText contentEdit;
    public EditText emailEdit;
    public TextView submitButton;
    public TextView backButton;

    /**
     * Inner, non-static handler on the main looper, so it can reach contentEdit and the window
     * directly; a pending message keeps a reference to this activity until it is handled or
     * removed.
     */
    @SuppressLint("HandlerLeak")
    public class FocusHandler extends Handler {
        public FocusHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_SHOW_KEYBOARD) {
                contentEdit.requestFocus();
                // Switches the window to resize mode before showing the keyboard, so the layout
                // shrinks above the keyboard instead of being covered by it.
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(contentEdit, 0);
            }
        }

    }

    public FocusHandler focusHandler = new FocusHandler();

    /**
     * Toggles the soft keyboard with SHOW_FORCED; showKeyboard forwards here.
     */
    public final void toggleKeyboard(Context context) {
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    /**
     * Hides the keyboard using the window token of the focused view. When nothing has focus, a new
     * View that is attached to no window is used, so the token passed is null.
     */
    public final void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }



    @Override
    public void onClick(View v) {
        // The email is trimmed and may be empty. Only empty content stops the send, and in that
        // case the page stays open.
        if (v == submitButton) {
            String email = emailEdit.getText().toString().trim();
            String content = contentEdit.getText().toString();
            if (content.isEmpty()) {
                ToastUtils.showResource(R.string.feedback_toast_empty_content);
                return;
            }

            // Both fields are sent under the keys email and content, even when the email is empty.
            Map<String, String> params = new ArrayMap<>();
            params.put("email", email);
            params.put("content", content);
            FeedbackSender.submit(params);


            // The success toast follows the submit call directly; no result from the submit is
            // checked.
            ToastUtils.showResource(R.string.feedback_toast_send_success);
        } else if (v != backButton) {
            return;
        }
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        // The layout must use InsideScrollableScrollView here, because setScrollableDescendant is
        // called on it below.
        final InsideScrollableScrollView scrollView = findViewById(R.id.feedback_scroll_view);

        contentEdit = findViewById(R.id.feedback_content);
        emailEdit = findViewById(R.id.feedback_email);
        submitButton = findViewById(R.id.feedback_submit_btn);

        backButton = findViewById(R.id.feedback_back);

        submitButton.setOnClickListener(this);
        backButton.setOnClickListener(this);


        Typeface typeFaceRegular = FontUtils.getTypeface(FontUtils.FontType.CUSTOM_FONT_REGULAR);
        contentEdit.setTypeface(typeFaceRegular);
        emailEdit.setTypeface(typeFaceRegular);


        // Waits for the first global layout, when the content field has its final position and
        // size, then records its bounds in the scroll view. The listener removes itself, so this
        // runs only once.
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                scrollView.setScrollableDescendant(getContentInput(FeedbackActivity.this));
                scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * Static accessor for the content field, used by the layout listener.
     */
    public static EditText getContentInput(FeedbackActivity activity) {
        return activity.contentEdit;
    }

    /**
     * Toggles the keyboard through the given activity's toggleKeyboard.
     */
    public static void showKeyboard(FeedbackActivity activity, Context context) {
        activity.toggleKeyboard(context);
    }


    @Override
    public void onPause() {
        super.onPause();
        // Runs only while finishing. If the show-keyboard message is still pending, it is
        // cancelled so the keyboard never appears; otherwise the keyboard may already be up, so it
        // is hidden.
        if (isFinishing()) {
            if (focusHandler.hasMessages(MSG_SHOW_KEYBOARD)) {
                focusHandler.removeMessages(MSG_SHOW_KEYBOARD);
            } else {
                hideKeyboard(FeedbackActivity.this);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Each gain of focus queues a new request 500 ms later; the handler then focuses the
            // content field and shows the keyboard.
            focusHandler.sendEmptyMessageDelayed(MSG_SHOW_KEYBOARD, 500);
        }
    }
}
