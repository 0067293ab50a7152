/*
 * Shows the settings menu for the signed-in user. It reads the profile values and account-binding
 * flags passed in by the profile screen and forwards them to the info-edit and account-binding
 * screens. It also opens web pages for feedback, the user agreement and the privacy policy, shows
 * the app version, and opens the dialogs for closing the account and logging out.
 */
package com.oblario.coin.cn.profile;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import app.stats.tracker.AnalyticsLogger;
import app.coin.config.ConfigManager;
import app.host.common.base.module.util.ActivityHelper;
import lib.app.info.AppVersionProvider;

import com.oblario.coin.cn.R;
import com.oblario.coin.cn.login.LogoutDialogFragment;
import com.oblario.coin.cn.login.UnregisterDialogFragment;
import com.oblario.coin.cn.login.WebLoadActivity;
import com.tormerio.app.framework.activity.HSAppCompatActivity;

public class SettingsActivity extends HSAppCompatActivity {
    /**
     * Copies of the intent extras; missing strings are null and missing flags default to false.
     */
    public String headImageUrl;
    public String userName;
    public boolean phoneBound;
    public boolean weixinBound;
    public boolean qqBound;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.setup(this);
        // The extras are read before any listener is set, because the lambdas below forward these
        // fields.
        Intent intent = getIntent();
        headImageUrl = intent.getStringExtra("headImageUrl");
        userName = intent.getStringExtra("userName");
        phoneBound = intent.getBooleanExtra("isPhoneBind", false);
        weixinBound = intent.getBooleanExtra("isWeixinBind", false);
        qqBound = intent.getBooleanExtra("isQQBind", false);
        setContentView(R.layout.activity_settings);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        TextView appVersion = findViewById(R.id.tv_version_name);
        // The version name is shown with a "V" prefix; the same text is set again on the
        // current-version row at the end.
        appVersion.setText("V" + AppVersionProvider.getVersionName());
        findViewById(R.id.modify_info).setOnClickListener(v -> {
            // The info-edit screen receives all five values, the same set the profile screen sends
            // for its avatar click.
            Intent i = new Intent(SettingsActivity.this, SettingsModifyInfoActivity.class);
            i.putExtra("headImageUrl", headImageUrl);
            i.putExtra("userName", userName);
            i.putExtra("isPhoneBind", phoneBound);
            i.putExtra("isWeixinBind", weixinBound);
            i.putExtra("isQQBind", qqBound);
            startActivity(i);
            AnalyticsLogger.logEvent("Settings_InfoChange_Click");
        });
        findViewById(R.id.bind_account).setOnClickListener(v -> {
            // The binding screen needs only the three bound flags to decide which rows to grey
            // out.
            Intent i = new Intent(SettingsActivity.this, SettingsBindAccountActivity.class);
            i.putExtra("isPhoneBind", phoneBound);
            i.putExtra("isWeixinBind", weixinBound);
            i.putExtra("isQQBind", qqBound);
            startActivity(i);
            AnalyticsLogger.logEvent("Settings_Bind_Click");
        });
        // Opens the feedback URL from the remote config in the in-app web page, titled by the
        // string resource; unlike its neighbours, this click logs no event.
        findViewById(R.id.feedback).setOnClickListener(v -> WebLoadActivity.start(SettingsActivity.this, ConfigManager.instance.getFeedbackUrl(), R.string.settings_feedback));
        findViewById(R.id.user_agreement).setOnClickListener(v -> {
            WebLoadActivity.start(SettingsActivity.this, ConfigManager.instance.getUserTermsUrl(), R.string.settings_user_agreement);
            AnalyticsLogger.logEvent("Settings_UserAgreement_Click");
        });
        findViewById(R.id.privacy_policy).setOnClickListener(v -> {
            WebLoadActivity.start(SettingsActivity.this, ConfigManager.instance.getPrivacyUrl(), R.string.settings_privacy_policy);
            AnalyticsLogger.logEvent("Settings_PrivacyPolicy_Click");
        });
        findViewById(R.id.check_version).setOnClickListener(v -> {

        });
        findViewById(R.id.unregister_account).setOnClickListener(v -> {
            // Each dialog is created and shown through the fragment manager by its newInstance
            // call.
            UnregisterDialogFragment.newInstance(getSupportFragmentManager());
            AnalyticsLogger.logEvent("Settings_Logout_Click");
        });
        findViewById(R.id.logout).setOnClickListener(v -> {
            LogoutDialogFragment.newInstance(getSupportFragmentManager());
            AnalyticsLogger.logEvent("Settings_Signout_Click");
        });
        TextView currentVersionTextView = findViewById(R.id.tv_current_version);
        currentVersionTextView.setText("V" + AppVersionProvider.getVersionName());

    }
}
