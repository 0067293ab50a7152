/*
 * Shows the user's profile screen: avatar, name, invite code, coin and cash balances, plus a
 * native ad panel. onCreate binds the views and starts two async flows. One is a profile fetch
 * that fills the fields and wires the avatar and invite-code actions. The other is an ad request
 * that moves the panel through loading, shown and error states. onStart refreshes the wallet
 * balances every time the screen becomes visible. The profile values cached in the fields are
 * later forwarded as intent extras to the settings, withdraw and wallet screens, so those screens
 * get nulls or false if the profile has not loaded yet.
 */
package com.oblario.coin.cn.profile;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.adconfig.AdPlacementConfig;
import app.stats.tracker.AnalyticsLogger;
import app.stats.tracker.EventTracker;
import app.api.ApiClient;
import app.net.api.ResultCallback;
import app.host.common.base.module.util.ActivityHelper;
import lib.appsflyer.AppsFlyerLogger;
import app.util.ToastUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.oblario.coin.cn.R;
import com.oblario.coin.cn.common.http.api.bean.UserProfileBean;
import com.oblario.coin.cn.common.http.api.bean.WalletBean;
import com.oblario.coin.cn.farm.HelpDialogFragment;
import com.oblario.coin.cn.invite.InviteActivity;
import com.tormerio.app.framework.activity.HSAppCompatActivity;
import com.superapps.view.CircleImageView;

import sdk.ads.core.AdActivityRegistry;
import sdk.ads.core.AdInfo;
import sdk.ads.core.AdLayoutConfig;
import sdk.ads.core.ExpressAdView;

import java.util.HashMap;
import java.util.Map;

public class ProfileActivity extends HSAppCompatActivity {
    public int coins;
    public double money;
    public String headImageUrl;
    public String userName;
    public boolean phoneBound;
    public boolean weixinBound;
    public boolean qqBound;
    public String inviteCode;
    /**
     * Assigned only when the profile reports that the user has not been invited, so it can stay
     * null.
     */
    public View inviteCodeView;
    /**
     * Holds the single ad view currently in the container; loadAd replaces it and destroyAd
     * releases it.
     */
    public ExpressAdView adView;
    public FrameLayout adContainer;
    public ProgressBar adLoadingBar;
    public TextView adErrorView;

    /**
     * Entry point for both the first ad load and the retry button: logs the ad opportunity, shows
     * the spinner, then loads.
     */
    public final void requestAd() {
        Map<String, Object> params = new HashMap<>();
        params.put("type", "usercenter");
        AnalyticsLogger.logEventWithMap("NativeAd_Chance", params);
        showLoading();
        loadAd();
    }

    public final void loadAd() {
        // A retry click can arrive while the activity is being torn down; building an ad view then
        // would attach it to a dead activity.
        if (isDestroyed()) {
            return;
        }
        String adId = AdPlacementConfig.getInstance().getPlacement("page");
        // Releases any earlier ad view and empties the container, so a retry never leaves two ad
        // views side by side.
        destroyAd();
        adView = new ExpressAdView(this, adId, "");
        adContainer.addView(adView);
        // Maps the ad's title, tag, image and corner views onto the ids in this screen's ad
        // layout.
        AdLayoutConfig layoutConfig = new AdLayoutConfig(R.layout.ad_profile_layout);
        layoutConfig.setTitleViewId(R.id.title_text);
        layoutConfig.setAdTagViewId(R.id.ad_tag_image);
        layoutConfig.setImageViewId(R.id.image_view);
        layoutConfig.setAdCornerViewId(R.id.ad_conner);
        adView.setCustomLayout(layoutConfig);
        adView.setAutoSwitchAd(0);
        adView.setExpressAdViewListener(new ExpressAdView.ExpressAdEventListener() {
            @Override
            public void onAdClicked(ExpressAdView view) {
                trackAdClick();
            }

            @Override
            public void onAdShown(final ExpressAdView view) {
                Map<String, Object> params = new HashMap<>();
                params.put("type", "usercenter");
                AnalyticsLogger.logEventWithMap("NativeAd_Show", params);
                AppsFlyerLogger.logEvent("af_native_ad_show");

                // Reports the revenue data of the ad that was actually displayed, tagged as a
                // native ad.
                EventTracker.trackEcpm(view.getAdDisplayedCpmInfo(), view.getAdDisplayedEcpm(), "native");
            }
        });
        adView.setAdShownListener(new ExpressAdView.ExpressAdShownListener() {
            @Override
            public void onAdLoaded(ExpressAdView expressAdView, float cpm) {
                // A successful load hides the spinner and error text and reveals the container.
                showAdContainer();
            }

            @Override
            public void onAdLoadFailed(ExpressAdView expressAdView, AdInfo errorInfo) {
                // Only a non-null error is logged and switches the panel to the tappable error
                // view.
                if (errorInfo != null) {
                    Map<String, Object> values = new HashMap<>();
                    values.put("code", String.valueOf(errorInfo.getCode()));
                    values.put("type", "native");
                    // Codes 28 and 29 get an extra event on top of the general error-code
                    // collection event below.
                    if (errorInfo.getCode() == 28 || errorInfo.getCode() == 29) {
                        AnalyticsLogger.logEventWithMap("NativeAd_FailShow_Message", values);
                    }
                    AnalyticsLogger.logEventWithMap("AdErrorCode_Message_Collection", values);
                    showAdError();
                }
            }
        });
        adView.load();
    }

    /**
     * Can be called repeatedly: the ad view is nulled after destroy, and an empty container is
     * simply cleared again.
     */
    public final void destroyAd() {
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
        if (adContainer != null) {
            adContainer.removeAllViews();
        }
    }

    public final void trackAdClick() {
        Map<String, Object> values = new HashMap<>();
        values.put("type", "usercenter");
        AnalyticsLogger.logEventWithMap("NativeAd_Click", values);
        AppsFlyerLogger.logEventWithMap("af_native_ad_click", null);
        AppsFlyerLogger.logEventWithMap("af_ad_total_click", null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.setup(this);
        setContentView(R.layout.activity_profile);
        // Registers this activity with the ad SDK before any ad view is created for it.
        AdActivityRegistry.getInstance().register(this);
        adContainer = findViewById(R.id.ad_container_view);
        adLoadingBar = findViewById(R.id.ad_loading_progress_bar);
        adErrorView = findViewById(R.id.ad_error_view);
        // Tapping the error text calls requestAd again, restarting the load from the loading
        // state.
        adErrorView.setOnClickListener(this::onRetryClick);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        findViewById(R.id.iv_settings).setOnClickListener(v -> {
            Intent intent = new Intent(ProfileActivity.this, SettingsActivity.class);
            intent.putExtra("headImageUrl", headImageUrl);
            intent.putExtra("userName", userName);
            intent.putExtra("isPhoneBind", phoneBound);
            intent.putExtra("isWeixinBind", weixinBound);
            intent.putExtra("isQQBind", qqBound);
            startActivity(intent);
            AnalyticsLogger.logEvent("UserCenter_Settings_Click");
        });
        findViewById(R.id.iv_play_way).setOnClickListener(v -> {
            HelpDialogFragment.newInstance(getSupportFragmentManager());
        });
        CircleImageView userHeadImage = findViewById(R.id.user_head_image_view);
        // Shows the default avatar until the profile response supplies a real image URL.
        Glide.with(this).load(R.drawable.ic_no_account).into(userHeadImage);
        View shareInviteView = findViewById(R.id.iv_invite_copy);
        shareInviteView.setOnClickListener(v -> {
            // The invite code stays null until the profile loads, so an early tap copies nothing
            // and shows no toast.
            if (TextUtils.isEmpty(inviteCode)) {
                return;
            }
            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("InviteCode", inviteCode);
            clipboard.setPrimaryClip(clip);
            ToastUtils.showResource(R.string.profile_invite_code_copy_succ);
            AnalyticsLogger.logEvent("UserCenter_Code_Copy");
        });
        findViewById(R.id.withdraw).setOnClickListener(v -> {
            Intent intent = new Intent(ProfileActivity.this, WithdrawActivity.class);
            intent.putExtra("headImageUrl", headImageUrl);
            intent.putExtra("userName", userName);
            intent.putExtra("isWeixinBind", weixinBound);
            startActivity(intent);
            AnalyticsLogger.logEvent("UserCenter_Withdraw_Click");
        });
        // The three wallet entry points open the same screen and differ only in the "from" value
        // that is logged and forwarded.
        findViewById(R.id.coins_layout).setOnClickListener(v -> openWallet("coins"));
        findViewById(R.id.money_layout).setOnClickListener(v -> openWallet("money"));
        findViewById(R.id.wallet).setOnClickListener(v -> openWallet("mypocket"));
        findViewById(R.id.invite).setOnClickListener(v -> {
            InviteActivity.launch(ProfileActivity.this, "usercenter");
            AnalyticsLogger.logEvent("UserCenter_Invite_Click");
        });

        ApiClient.getInstance().getUserProfile(new ResultCallback<UserProfileBean>() {
            @Override
            public void onSuccess(UserProfileBean bean) {
                // A response code other than 0 is ignored entirely, leaving every profile field at
                // its default.
                if (bean.getCode() != 0) {
                    return;
                }
                // The response can arrive after the user has left; Glide refuses to load into a
                // destroyed activity, and the views would be stale.
                if (isActivityDestroyed()) {
                    return;
                }
                UserProfileBean.DataBean dataBean = bean.getData();
                headImageUrl = dataBean.getHead_image_url();
                // The same default avatar covers loading, a null URL (fallback) and a failed
                // download (error).
                RequestOptions requestOptions = new RequestOptions()
                        .placeholder(R.drawable.ic_no_account)
                        .fallback(R.drawable.ic_no_account)
                        .error(R.drawable.ic_no_account);
                Glide.with(ProfileActivity.this).load(headImageUrl).apply(requestOptions).into(userHeadImage);
                userName = dataBean.getUser_name();
                TextView userNameTextView = findViewById(R.id.tv_user_name);
                userNameTextView.setText(userName);

                TextView inviteCodeTextView = findViewById(R.id.tv_invite_code);
                inviteCode = dataBean.getInvite_code();
                inviteCodeTextView.setText(getString(R.string.profile_invite_code) + inviteCode);
                // The copy button is made visible only once an invite code has been received.
                shareInviteView.setVisibility(View.VISIBLE);

                // Each account counts as bound when its id is non-empty; a null or "" id gives
                // false.
                phoneBound = TextUtils.isEmpty(dataBean.getPhone_id()) ? false : true;
                weixinBound = TextUtils.isEmpty(dataBean.getWx_id()) ? false : true;
                qqBound = TextUtils.isEmpty(dataBean.getQq_id()) ? false : true;

                // An is_invited value of 0 exposes the invite-code entry; request code 1 pairs
                // with the check in onActivityResult.
                if (dataBean.getIs_invited() == 0) {
                    inviteCodeView = findViewById(R.id.iv_invite_code);
                    inviteCodeView.setVisibility(View.VISIBLE);
                    inviteCodeView.setOnClickListener(view -> {
                        Intent intent = new Intent(ProfileActivity.this, InvitationCodeActivity.class);
                        ProfileActivity.this.startActivityForResult(intent, 1);
                    });
                }
                AnalyticsLogger.logEventWithPairs("UserCenter_Show", "isinvited", dataBean.getIs_invited() == 0 ? "false" : "true");

                // A reward_status of 0 pops the share-rewards dialog with the user's avatar, name,
                // code and reward value.
                if (dataBean.getReward_status() == 0) {
                    ShareRewardsDialogFragment fragment = new ShareRewardsDialogFragment();
                    fragment.setShareInfo(headImageUrl, userName, inviteCode, dataBean.getShare_reward_value());
                    ShareRewardsDialogFragment.showShareRewards(fragment, getSupportFragmentManager());
                }

                // The avatar and the name share one listener that opens the profile editor with
                // the current cached values.
                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ProfileActivity.this, SettingsModifyInfoActivity.class);
                        intent.putExtra("headImageUrl", headImageUrl);
                        intent.putExtra("userName", userName);
                        intent.putExtra("isPhoneBind", phoneBound);
                        intent.putExtra("isWeixinBind", weixinBound);
                        intent.putExtra("isQQBind", qqBound);
                        startActivity(intent);
                        AnalyticsLogger.logEvent("UserCenter_Avatar_Click");
                    }
                };
                userHeadImage.setOnClickListener(listener);
                userNameTextView.setOnClickListener(listener);
            }

            @Override
            public void onFailure(String error) {

            }
        });

        // Runs after the ad views are bound, because showLoading touches all three of them.
        requestAd();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 1 from InvitationCodeActivity hides the invite-code entry
        if (requestCode == 1 && resultCode == 1) {
            // The entry view exists only if the profile said the user was not invited.
            if (inviteCodeView != null) {
                inviteCodeView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so the balances update after returning from the wallet or withdraw
        // screens.
        ApiClient.getInstance().getWallet(new ResultCallback<WalletBean>() {
            @Override
            public void onSuccess(WalletBean bean) {
                if (bean.getCode() != 0) {
                    return;
                }
                coins = bean.getData().getCurrent_pig_coin();
                money = bean.getData().getRed_packet();
                TextView coinsTextView = findViewById(R.id.tv_coins);
                coinsTextView.setText(String.valueOf(coins));
                TextView moneyTextView = findViewById(R.id.tv_money);
                // Formats with two decimals in the default locale, e.g. 3.5 becomes "3.50".
                moneyTextView.setText(String.format("%.2f", money));
            }

            @Override
            public void onFailure(String error) {

            }
        });
    }

    public final void openWallet(String from) {
        AnalyticsLogger.logEventWithPairs("UserCenter_Pocket_Click", "from", from);
        Intent intent = new Intent(ProfileActivity.this, WalletActivity.class);
        intent.putExtra("headImageUrl", headImageUrl);
        intent.putExtra("userName", userName);
        intent.putExtra("isWeixinBind", weixinBound);
        intent.putExtra("from", from);
        startActivity(intent);
    }

    /**
     * API 17 and later use Activity.isDestroyed; on older versions the fragment manager's
     * destroyed state stands in.
     */
    public boolean isActivityDestroyed(){
        if (Build.VERSION.SDK_INT >= 17) {
            return isDestroyed();
        } else {
            return getSupportFragmentManager().isDestroyed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the ad view and clears its container along with the activity.
        destroyAd();
    }

    public final void onRetryClick(View view) {
        requestAd();
    }

    /**
     * The three show methods keep the ad panel in one state at a time: container, spinner or error
     * text.
     */
    public final void showAdContainer() {
        adContainer.setVisibility(View.VISIBLE);
        adLoadingBar.setVisibility(View.GONE);
        adErrorView.setVisibility(View.GONE);
    }

    public final void showAdError() {
        adContainer.setVisibility(View.GONE);
        adLoadingBar.setVisibility(View.GONE);
        adErrorView.setVisibility(View.VISIBLE);
    }

    public final void showLoading() {
        adContainer.setVisibility(View.GONE);
        adErrorView.setVisibility(View.GONE);
        adLoadingBar.setVisibility(View.VISIBLE);
    }
}
