/*
 * Login screen for WeChat sign-in. A stored hasEverLoggedIn flag chooses between a regular layout
 * and a first-time layout. In the first-time layout, the cash figure comes from getUserInitCoin,
 * with a fixed default when the request fails or returns no type-1 reward. Tapping the WeChat
 * button sends a login request, and the outcome arrives as a NotificationCenter notification. This
 * activity observes that notification from onCreate until onDestroy and routes on to
 * GemMineActivity or back to GemMineLaunchActivity. The page also logs show and click analytics,
 * including which permissions are granted.
 */
package com.oblario.coin.cn.login;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import app.coin.config.ConfigManager;
import app.helper.ViewUtils;
import app.api.ApiClient;
import app.net.api.ResultCallback;
import app.stats.tracker.AnalyticsLogger;
import app.wechat.WeChatShare;
import app.framework.commons.data.HSBundle;
import app.framework.commons.notification.NotificationCenter;
import app.framework.commons.notification.NotificationObserver;
import lib.appsflyer.AppsFlyerLogger;
import app.helper.PermissionUtils;
import app.util.Preferences;
import app.util.ToastUtils;
import hs.lib.app.analytics.EventLogger;

import com.oblario.coin.cn.R;
import com.oblario.coin.cn.common.http.api.bean.UserInitCoinBean;
import com.oblario.coin.cn.farm.GemMineActivity;
import com.tormerio.app.framework.activity.HSAppCompatActivity;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends HSAppCompatActivity implements NotificationObserver {

    /**
     * Preference key read by hasEverLoggedIn and set to true by markLoggedIn; it reads as false
     * until markLoggedIn has run.
     */
    private static final String PREF_HAS_EVER_LOGGED_IN = "hasEverLoggedIn";

    // 通知接收
    @Override
    public void onNotificationReceived(String s, HSBundle bundle) {
        // Only the WeChat login-result notification is handled. An empty or missing result code
        // sends the user back to the launch gate; TextUtils.isEmpty treats null as empty. Any
        // other code is handed to GemMineActivity, and this activity finishes either way.
        if ("notification_we_chat_login_result".equals(s)) {
            String loginResultCode = bundle.getString("bundle_login_result_code");
            if (TextUtils.isEmpty(loginResultCode)) {
                Intent intent = new Intent(this,GemMineLaunchActivity.class);
                startActivity(intent);
            } else {
                GemMineActivity.startWithLoginCode(this, loginResultCode);
            }
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with addObserver in onCreate, so the notification center stops calling into this
        // activity once it is destroyed.
        NotificationCenter.removeObserver(this);
    }

    // 启动
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Returning users get the plain layout. First-time users get the cash layout plus the
        // reward request that fills it in.
        if (hasEverLoggedIn()) {
            // 登录
            setContentView(R.layout.activity_login);
        } else {
            // 显示钱
            setContentView(R.layout.activity_login_first);
            // 用户初始化
            fetchUserInit();
        }

        // Both layouts must contain the WeChat button and the privacy text view, because these are
        // looked up whichever layout was set.
        View wechat = findViewById(R.id.button_login_wechat);
        wechat.setOnClickListener(v -> onWeChatLoginClicked());

        TextView privacyText = findViewById(R.id.login_privacy_text_with_link);
        privacyText.setText(buildPrivacyText());
        privacyText.setMovementMethod(LinkMovementMethod.getInstance());
        NotificationCenter.addObserver("notification_we_chat_login_result", this);
        ViewUtils.setPressAnimation(wechat);
        Map<String, Object> values = new HashMap<>();
        // "type" mirrors the layout choice above: "normal" for returning users and "cash" for
        // first-time ones.
        values.put("type", hasEverLoggedIn() ? "normal" : "cash");
        values.put("permission", buildPermissionSummary());
        AnalyticsLogger.logEventWithMap("LoginPage_Show", values);
        AppsFlyerLogger.logEvent("af_loginpage_login_show");

        Preferences.getInstance().runOnce(() -> EventLogger.logEvent("Loginpage_Show_NewUser", null), "Loginpage_Show_NewUser");
        showWeChatRestrictionError();
    }

    // 权限总结
    public final String buildPermissionSummary() {
        // Joins the names of granted permissions with '+' in a fixed order; the emptiness checks
        // keep a '+' from leading. With storage and location granted but not phone state it yields
        // "storage+location", and with none it yields "".
        StringBuilder sb = new StringBuilder();
        if (PermissionUtils.isGranted(Manifest.permission.READ_PHONE_STATE)) {
            sb.append("read_phone_state");
        }

        if (PermissionUtils.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            if (!TextUtils.isEmpty(sb)) {
                sb.append("+");
            }

            sb.append("storage");
        }

        if (PermissionUtils.isGranted(Manifest.permission.ACCESS_FINE_LOCATION)) {
            if (!TextUtils.isEmpty(sb)) {
                sb.append("+");
            }

            sb.append("location");
        }

        return String.valueOf(sb);
    }

    /**
     * Build the privacy text.
     */
    public final SpannableString buildPrivacyText() {
        // Same two-link 《…》 layout as the launch page's version, but it uses login_privacy_text,
        // plain Color.BLUE, and LoginPage_Privacy_Click for both links.
        String fullText = getString(R.string.login_privacy_text);
        SpannableString spannableString = new SpannableString(fullText);

        int userAgreementStart = fullText.indexOf("《");
        int userAgreementEnd = fullText.indexOf("》");
        userAgreementEnd = userAgreementEnd + 1;  // setSpan()'s end index is exclusive, so add 1 to include the closing bracket.

        int privacyStart = fullText.indexOf("《", userAgreementEnd);
        int privacyEnd = fullText.indexOf("》", userAgreementEnd);
        privacyEnd = privacyEnd + 1;  // setSpan()'s end index is exclusive, so add 1 to include the closing bracket.

        spannableString.setSpan(new ForegroundColorSpan(Color.BLUE), userAgreementStart, userAgreementEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                AnalyticsLogger.logEvent("LoginPage_Privacy_Click");
                WebLoadActivity.start(LoginActivity.this, ConfigManager.instance.getUserTermsUrl(), R.string.settings_user_agreement);
            }
        }, userAgreementStart, userAgreementEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.BLUE), privacyStart, privacyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                AnalyticsLogger.logEvent("LoginPage_Privacy_Click");
                WebLoadActivity.start(LoginActivity.this, ConfigManager.instance.getPrivacyUrl(), R.string.settings_privacy_policy);
            }
        }, privacyStart, privacyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    // 微信登陆
    public final void onWeChatLoginClicked() {
        // Without WeChat, a toast is shown and a "no wechat" click is logged. With it, the login
        // request is sent, and its result returns through onNotificationReceived.
        if (!WeChatShare.companion.getInstance().isWeChatInstalled()) {
            ToastUtils.showMessage("微信还没有安装！！！");
            AnalyticsLogger.logEventWithPairs("LoginPage_Click", "type", "no wechat");
        } else {
            AnalyticsLogger.logEventWithPairs("LoginPage_Click", "type", "wechat");
            WeChatShare.companion.getInstance().sendLoginRequest();
        }

        Preferences.getInstance().runOnce(() -> EventLogger.logEvent("Loginpage_Click_NewUser", null), "Loginpage_Click_NewUser");
    }

    // 是否登录过
    public static boolean hasEverLoggedIn() {
        return Preferences.getInstance().getBoolean(PREF_HAS_EVER_LOGGED_IN, false);
    }

    // 标注登录
    public static void markLoggedIn() {
        Preferences.getInstance().putBoolean(PREF_HAS_EVER_LOGGED_IN, true);
    }

    // 显示钱
    public final void showDefaultCash() {
        // The reward callback can arrive after the activity is destroyed; this guard skips the
        // view updates in that case.
        if (isDestroyed()) {
            return;
        }
        TextView tvCash =findViewById(R.id.tv_cash_value);
        // Fixed fallback amount and default title, used when the reward request fails or brings no
        // type-1 reward.
        tvCash.setText("5000");

        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(R.string.login_first_time_cash_default);
    }

    // 用户初始化
    public final void fetchUserInit() {
        ApiClient.getInstance().getUserInitCoin(new ResultCallback<UserInitCoinBean>() {
            @Override
            public void onSuccess(UserInitCoinBean result) {
                // A null result or any non-zero code is handled like onFailure and leads to the
                // default cash text.
                if (result == null || result.getCode() != 0) {
                    onUserInitFailed(LoginActivity.this);
                    return;
                }
                applyCashReward(LoginActivity.this, result.getData());
            }

            @Override
            public void onFailure(String msg) {
                onUserInitFailed(LoginActivity.this);
            }
        });
    }

    // 错误代码
    public final void showWeChatRestrictionError() {
        Intent intent = getIntent();
        // The extra defaults to -1 when absent, so only an intent carrying exactly 50119 shows the
        // restriction toast.
        int errorCode = intent.getIntExtra("BUNDLE_LOGIN_ERROR_WE_CHAT_RESTRICTION_CODE", -1);
        if (errorCode == 50119) {
            ToastUtils.showResource(R.string.login_we_chat_fail_restriction_text);
        }
    }

    // 钱价值
    public final void updateCashValue(UserInitCoinBean.DataBean data) {
        if (isDestroyed()) {
            return;
        }
        // Only reward_type 1 shows the server's reward_value; null data or any other type falls
        // back to showDefaultCash.
        if (data != null && data.getReward_type() == 1) {
            TextView tvCash = findViewById(R.id.tv_cash_value);
            tvCash.setText(String.valueOf(data.getReward_value()));
        } else {
            showDefaultCash();
        }
    }

    /**
     * Static entry points through which the anonymous request callback reaches the activity's view
     * updates.
     */
    public static void onUserInitFailed(LoginActivity activity) {
        activity.showDefaultCash();
    }

    public static void applyCashReward(LoginActivity activity, UserInitCoinBean.DataBean data) {
        activity.updateCashValue(data);
    }
}
