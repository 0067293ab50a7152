/*
 * Lets the user type an invite code and submit it for a reward. A text watcher on the input field
 * drives the screen: it shows the clear button only while there is text, and it switches the
 * submit button between a grey disabled style and a green enabled style. Submitting checks the
 * length again and passes the code to the API client, with a result callback bound to this
 * activity.
 */
package com.oblario.coin.cn.profile;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import app.stats.tracker.AnalyticsLogger;
import app.api.ApiClient;
import app.host.common.base.module.util.ActivityHelper;
import profile.wallet.InviteCodeResultCallback;
import app.util.ToastUtils;

import com.oblario.coin.cn.R;
import com.oblario.coin.cn.common.views.OutlineTextView;
import com.tormerio.app.framework.activity.HSAppCompatActivity;

public class InvitationCodeActivity extends HSAppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.setup(this);
        AnalyticsLogger.logEvent("InviteCode_InputPage_Show");
        setContentView(R.layout.activity_invitation_code);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        findViewById(R.id.submit).setOnClickListener(v -> {

        });
        // The submit view is an OutlineTextView, so the watcher can change its stroke color as
        // well as its background and enabled state.
        final OutlineTextView details = findViewById(R.id.submit);
        View clear = findViewById(R.id.clear);
        EditText code = findViewById(R.id.edit);
        code.requestFocus();
        // Keeps the soft keyboard open as soon as the screen appears, so the user can type into
        // the focused field right away.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs after every edit, including programmatic ones, so the text set by the clear
                // button also goes through here.
                String content = editable.toString();
                if (content.isEmpty()) {
                    clear.setVisibility(View.GONE);
                } else {
                    clear.setVisibility(View.VISIBLE);
                }
                // The submit button is only enabled once the code has at least 8 characters
                if (content.length() < 8) {
                    details.setBackgroundResource(R.drawable.button_04);
                    details.setStrokeColor(0xff8e8e8e);
                    details.setEnabled(false);
                } else {
                    details.setBackgroundResource(R.drawable.selector_button_01);
                    details.setStrokeColor(0xff3f7a01);
                    details.setEnabled(true);
                }
                // Setting a background resource can apply the drawable's own padding, so the
                // padding is reset to zero after each swap to keep the button's size the same.
                details.setPadding(0,0,0,0);
            }
        });
        // Setting empty text fires the watcher, which then hides this clear button and disables
        // submit.
        clear.setOnClickListener(v -> code.setText(""));
        findViewById(R.id.submit).setOnClickListener(v -> {
            String inviteCode = code.getText().toString();
            // Checks the length again at click time, so a code under 8 characters shows a toast
            // and never reaches the API.
            if (inviteCode.length() < 8) {
                ToastUtils.showResource(R.string.settings_invitecode_incomplete);
                return;
            }
            ApiClient.getInstance().getInviteReward(inviteCode, new InviteCodeResultCallback(InvitationCodeActivity.this));
        });
    }
}
