/*
 * Acts as the app's entry gate: it logs launch analytics, then sends a logged-in user straight to
 * GemMineActivity, and otherwise walks the user through a privacy-consent page and a permission
 * page before LoginActivity. Control comes back here from three places: the agree button, the
 * runtime permission dialog through onRequestPermissionsResult, and the system settings screen
 * through onActivityResult with code 1001. Each of them ends in LoginActivity once
 * PermissionUtils.hasBasicPermissions holds. The privacyView field links the two pages, so the
 * permission page can detach the privacy layout it replaces.
 */
package com.oblario.coin.cn.login;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.coin.config.ConfigManager;
import app.stats.events.AwardEvents;
import base.gem.app.core.module.helper.AppInitializer;
import app.helper.AppStateUtils;
import app.helper.PermissionUtils;
import app.helper.UserState;
import app.helper.ViewUtils;
import app.stats.tracker.AnalyticsLogger;
import lib.appsflyer.AppsFlyerLogger;
import base.util.common.ActivityUtils;
import app.util.Preferences;
import app.util.ToastUtils;
import hs.lib.app.analytics.EventLogger;

import com.oblario.coin.cn.R;
import com.oblario.coin.cn.farm.GemMineActivity;
import com.tormerio.app.framework.activity.HSAppCompatActivity;

public class GemMineLaunchActivity extends HSAppCompatActivity {

    /**
     * Root of the privacy layout. It is null until showPrivacyPage sets it and is nulled again by
     * showPermissionPage.
     */
    public View privacyView;

    // 屏蔽返回键
    @Override
    public void onBackPressed() {
    }

    // 回调
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1001 re-checks permissions; that is the code requestPermissions passes
        // when it opens the settings screen. Any other result is ignored here.
        switch (requestCode) {
            case 1001:
                checkPermissionsAndProceed();
                break;
            default:
                break;
        }
    }

    // 回调
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any request code leads to the re-check, and grantResults are not inspected; the decision
        // rests on PermissionUtils.hasBasicPermissions instead.
        checkPermissionsAndProceed();
    }

    // 点击
    public void onAgreeClicked() {
        AnalyticsLogger.logEvent("AgreementAlert_Click");
        // The plain event is logged on every tap; the NewUser variant goes through
        // Preferences.runOnce under its own event name as the key.
        Preferences.getInstance().runOnce(() -> EventLogger.logEvent("AgreementAlert_Click_NewUser", null), "AgreementAlert_Click_NewUser");

        // 接受政策
        UserState.getInstance().acceptPrivacy();

        // 缺少权限时先申请
        if (!PermissionUtils.hasBasicPermissions()) {
            // The outcome of the request comes back through onRequestPermissionsResult or
            // onActivityResult above, not here.
            requestPermissions();
        } else {
            // With permissions already in place the permission page is skipped, and this activity
            // finishes so it does not stay beneath LoginActivity.
            ActivityUtils.launch(this, LoginActivity.class);
            finish();
        }
    }

    // 启动
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The setup steps sit in finally, so they still run if super.onCreate throws; the
        // exception then propagates after them.
        try {
            super.onCreate(savedInstanceState);
        } finally {
            // 初始化
            AppInitializer.initActivity(GemMineLaunchActivity.this);

            // 新用户数
            trackNewUserOpen();

            // 事件开启
            handleLaunchEvents(savedInstanceState);

            // 跳转下一页面
            if (routeToNextScreen()) {
                // routeToNextScreen returns true only after launching another activity. When it
                // shows the privacy or permission page instead, this activity must stay alive to
                // host that page.
                finish();
            }
        }
    }

    // 事件开启
    public final void handleLaunchEvents(Bundle savedInstanceState) {
        // Counts only a fresh start with ACTION_MAIN and no saved state. A recreation after a
        // configuration change, or an intent with another action, does not add to the counter or
        // log the open events.
        if (savedInstanceState == null
                && Intent.ACTION_MAIN.equals(getIntent().getAction())) {
            AnalyticsLogger.logEvent("DogRaise_Open");
            AwardEvents.openDogRaise();
            Preferences.getInstance().runOnce(() -> AppsFlyerLogger.logEvent("af_dograise_open"),"af_dograise_open");
            // 记录打开次数
            int times = Preferences.getInstance().getInt("pref_open_app_times", 0);
            times++;
            Preferences.getInstance().putInt("pref_open_app_times", times);

            // The stored count is read again after the write. From the third counted launch on
            // (0→1→2→3) the open_3 events are logged on every counted launch, not only once.
            if (Preferences.getInstance().getInt("pref_open_app_times", 0) >= 3) {
                AnalyticsLogger.logEvent("af_dograise_open_3");
                EventLogger.logEvent("af_dograise_open_3", null);
            }
        }
    }

    // 跳转下一页面
    public final boolean routeToNextScreen() {
        Class destination;

        // The checks run in this order. A logged-in user skips both consent and permissions. A
        // user who has not agreed sees the privacy page. An agreed user lacking basic permissions
        // sees the permission page. Only a user who has both goes to LoginActivity.
        if (UserState.getInstance().isLoggedIn()) {
            destination = GemMineActivity.class;
        } else if (!UserState.getInstance().isPrivacyAgreed()) {
            showPrivacyPage();
            return false;
        } else if (!PermissionUtils.hasBasicPermissions()) {
            showPermissionPage();
            return false;
        } else {
            destination = LoginActivity.class;
        }

        ActivityUtils.launch(this, destination);

        return true;
    }

    // 隐私信息
    public final SpannableString buildPrivacyText() {
        // Turns the first two 《…》 titles into blue links, the first to the user-terms page and the
        // second to the privacy page. The second search starts at the first title's end. For
        // "请阅读《用户协议》和《隐私政策》" the spans are [3,9) and [10,16). Both handlers log the same
        // AgreementAlert_Privacy_Click event.
        String fullText = getString(R.string.privacy_content_part5);
        SpannableString spannableString = new SpannableString(fullText);

        int userAgreementStart = fullText.indexOf("《");
        int userAgreementEnd = fullText.indexOf("》");
        userAgreementEnd = userAgreementEnd + 1;  // setSpan()'s end index is exclusive, so add 1 to include the closing bracket.

        int privacyStart = fullText.indexOf("《", userAgreementEnd);
        int privacyEnd = fullText.indexOf("》", userAgreementEnd);
        privacyEnd = privacyEnd + 1;  // setSpan()'s end index is exclusive, so add 1 to include the closing bracket.

        spannableString.setSpan(new ForegroundColorSpan(0xFF4586F3), userAgreementStart, userAgreementEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                AnalyticsLogger.logEvent("AgreementAlert_Privacy_Click");
                WebLoadActivity.start(GemMineLaunchActivity.this, ConfigManager.instance.getUserTermsUrl(), R.string.settings_user_agreement);
            }
        }, userAgreementStart, userAgreementEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(0xFF4586F3), privacyStart, privacyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                AnalyticsLogger.logEvent("AgreementAlert_Privacy_Click");
                WebLoadActivity.start(GemMineLaunchActivity.this, ConfigManager.instance.getPrivacyUrl(), R.string.settings_privacy_policy);
            }
        }, privacyStart, privacyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    // 权限页面
    public final void showPermissionPage() {
        // Detaches the privacy layout from the decor view and drops the reference before the
        // layout is swapped. The null check makes a repeat call skip this step.
        if (privacyView != null) {
            ((ViewGroup) getWindow().getDecorView()).removeView(privacyView);
            privacyView = null;
        }

        setContentView(R.layout.activity_permissions);
        View button = findViewById(R.id.button_permission_authorize);
        ViewUtils.setPressAnimation(button);
        // Each tap goes through requestPermissions, which chooses between the runtime dialog and
        // the settings screen.
        button.setOnClickListener(v -> requestPermissions());
        AnalyticsLogger.logEvent("PermissionAlert_Show");
        AnalyticsLogger.logEvent("Permission_Start");

    }

    // 隐私页面
    public final void showPrivacyPage() {
        // Disagree only logs and shows a toast, which leaves the user on this page, so agree is
        // the only way forward. onBackPressed is empty, so the back key does not leave either.
        setContentView(R.layout.activity_privacy);
        privacyView = findViewById(R.id.privacy_root_view);
        View disagree = findViewById(R.id.button_disagree);
        disagree.setOnClickListener(v -> {
            AnalyticsLogger.logEvent("AgreementAlert_No_Click");
            ToastUtils.showResource(R.string.privacy_force_agree_text);
        });
        View agree = findViewById(R.id.button_agree);
        agree.setOnClickListener(v -> onAgreeClicked());
        ViewUtils.setPressAnimation(disagree);
        ViewUtils.setPressAnimation(agree);
        TextView textView = findViewById(R.id.privacy_content_part5_with_link);
        // The LinkMovementMethod is what lets the ClickableSpans from buildPrivacyText receive
        // taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(buildPrivacyText());

        AnalyticsLogger.logEvent("AgreementAlert_Show");
        Preferences.getInstance().runOnce(() -> EventLogger.logEvent("AgreementAlert_Show_NewUser", null), "AgreementAlert_Show_NewUser");
    }

    // 新用户数
    public final void trackNewUserOpen() {
        // Outside the main process nothing is logged. In it, runOnce keyed by
        // "DogRaise_Open_NewUser" gates both loggers together.
        if (AppStateUtils.isMainProcess()) {
            Preferences.getInstance().runOnce(() -> {
                AnalyticsLogger.logEvent("DogRaise_Open_NewUser");
                EventLogger.logEvent("DogRaise_Open_NewUser", null);
            },"DogRaise_Open_NewUser");
        }
    }

    // 请求权限
    public final void requestPermissions() {
        AnalyticsLogger.logEvent("PermissionAlert_Click");
        // pref_request_permission is false only before the first request, so the first tap always
        // shows the runtime dialog with code 1002. Later taps open the settings screen with code
        // 1001 when PermissionUtils.needsPermissionRequest is true.
        boolean once = Preferences.getInstance().getBoolean("pref_request_permission", false);
        if (once && PermissionUtils.needsPermissionRequest(this)) {
            PermissionUtils.openSettingsForResult(this, 1001);
        } else {
            ActivityCompat.requestPermissions(this, PermissionUtils.allPermissions,
                    1002);
        }

        // The flag is written after either route, so it is set from the first tap onward.
        Preferences.getInstance().putBoolean("pref_request_permission", true);
    }

    // 权限和继续
    public final void checkPermissionsAndProceed() {
        if (PermissionUtils.hasBasicPermissions()) {
            String result;
            // Once basic permissions are granted, the success event records whether fine location
            // was also granted, as "location" or "no location". Without basic permissions the
            // permission page is shown again.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED) {
                result = "location";
            } else {
                result = "no location";
            }
            AnalyticsLogger.logEventWithPairs("Permission_Success", "type", result);

            ActivityUtils.launch(this, LoginActivity.class);
            finish();
        } else {
            showPermissionPage();
        }
    }
}
