/*
 * Shows the invite page: the user's invite code, the total reward and up to three task rows from
 * the server, plus buttons to share, copy and navigate. onCreate logs the page show and waits for
 * the decor view's first layout; only then does initViews set the content view, bind the clicks
 * and start the invite-info and rules requests. A loading dialog is shown meanwhile, and the
 * invite-info callback dismisses it. Each network callback checks the isAlive flag, which
 * onDestroy clears, before it touches any views. The user-profile request is guarded by
 * isRequesting so that repeated taps send only one request, and a successful response opens the
 * wallet page.
 */
package com.oblario.coin.cn.invite;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Space;
import android.widget.TextView;

import app.api.ApiClient;
import app.coin.config.ConfigManager;
import app.host.common.base.module.util.ActivityHelper;
import app.invite.RewardInfoManager;
import c.h.a.a.loading.LoadingDialog;
import app.stats.tracker.AnalyticsLogger;

import app.wechat.WeChatShare;
import app.net.api.ResultCallback;
import common.util.NetworkUtils;
import app.util.ToastUtils;

import com.oblario.coin.cn.R;
import com.oblario.coin.cn.common.http.api.bean.InviteBean;
import com.oblario.coin.cn.common.http.api.bean.InviteRuleBean;
import com.oblario.coin.cn.common.http.api.bean.UserProfileBean;
import com.oblario.coin.cn.profile.WalletActivity;
import com.tormerio.app.framework.activity.HSAppCompatActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class InviteActivity extends HSAppCompatActivity {
    public LoadingDialog loadingDialog;
    public TextView inviteCodeView;
    /**
     * Set from the invite-info response and null until then; copy and share use whatever value it
     * holds at the time.
     */
    public String inviteCode;
    /**
     * Set only by a successful rules response; while it is null, the rules button does nothing.
     */
    public InviteRuleBean inviteRule;
    public SwitchTextView otherRewardView;
    public String inviteFrom;
    /**
     * True from onCreate until onDestroy; every callback returns early when it is false.
     */
    public boolean isAlive;
    /**
     * Guards requestUserProfile against overlapping requests; both the success and the failure
     * callback reset it.
     */
    public boolean isRequesting;

    /**
     * Starts the page with the caller's source under invite_from, which onCreate reads for the
     * page-show event.
     */
    public static void launch(Activity hostActivity, String from) {
        Intent intent = new Intent(hostActivity, InviteActivity.class);
        intent.putExtra("invite_from", from);
        hostActivity.startActivity(intent);
    }

    /**
     * Each task row has two value and unit view pairs. Reward type 4 goes to the first pair and
     * any other type to the second, vertical pair, and only the chosen pair is written.
     */
    public final void bindTaskRow(int value1, int unit1, int value2, int unit2, int missionView, InviteBean.DataBean.TasksBean data) {
        TextView rewardValue1 = findViewById(value1);
        TextView rewardUnit1 = findViewById(unit1);
        TextView rewardValue2 = findViewById(value2);
        TextView rewardUnit2 = findViewById(unit2);
        TextView missionName = findViewById(missionView);
        TextView targetView;
        TextView unitView;
        String rewardValue = String.valueOf(data.getReward_value());
        String rewardUnit = getRewardUnit(data.getReward_type());
        if (data.getReward_type() == 4) {
            targetView = rewardValue1;
            unitView = rewardUnit1;
        } else {
            targetView = rewardValue2;
            unitView = rewardUnit2;
        }
        targetView.setText(rewardValue);
        unitView.setText(rewardUnit);
        missionName.setText(data.getTask_name());
    }

    /**
     * Writes the code and the total reward, with the value followed directly by the unit and no
     * space. It then binds task rows one to three in list order and stops at the list size, so a
     * null list shows no rows and tasks beyond three are not shown.
     */
    public final void showInviteData(InviteBean bean) {
        String rewardValue = String.valueOf(bean.getData().getTotal_reward_value());
        String rewardUnit = getRewardUnit(bean.getData().getTotal_reward_type());
        // inviteCode must already be set from this same response; the success callback does that
        // just before calling here.
        inviteCodeView.setText(inviteCode);
        TextView totalCanGet = findViewById(R.id.total_can_get_coin_value_text_view);
        totalCanGet.setText(rewardValue + rewardUnit);
        if(bean.getData().getTasks() == null) {
            return;
        }
        if (bean.getData().getTasks().size() < 1) {
            return;
        }
        bindTaskRow(R.id.red_packet_value_text_view_1, R.id.red_packet_unit_text_view_1, R.id.red_packet_vertical_value_text_view_1, R.id.red_packet_vertical_unit_text_view_1, R.id.mission_text_view_1, bean.getData().getTasks().get(0));

        if (bean.getData().getTasks().size() < 2) {
            return;
        }
        bindTaskRow(R.id.red_packet_value_text_view_2, R.id.red_packet_unit_text_view_2, R.id.red_packet_vertical_value_text_view_2, R.id.red_packet_vertical_unit_text_view_2, R.id.mission_text_view_2, bean.getData().getTasks().get(1));
        if (bean.getData().getTasks().size() < 3) {
            return;
        }
        bindTaskRow(R.id.red_packet_value_text_view_3, R.id.red_packet_unit_text_view_3, R.id.red_packet_vertical_value_text_view_3, R.id.red_packet_vertical_unit_text_view_3, R.id.mission_text_view_3, bean.getData().getTasks().get(2));
    }

    /**
     * Dismisses the loading dialog on success and failure alike. A non-zero code shows the server
     * message and leaves the page without data.
     */
    public final ResultCallback<InviteBean> inviteCallback = new ResultCallback<InviteBean>() {
        @Override
        public void onSuccess(InviteBean data) {
            dismissLoading();
            if (!isAlive()) {
                return;
            }
            int errCode = data.getCode();
            if (errCode != 0) {
                ToastUtils.showMessage(data.getMessage());
                return;
            }
            inviteCode = data.getData().getInvite_code();
            showInviteData(data);
        }

        @Override
        public void onFailure(String cause) {
            dismissLoading();
            if (!isAlive()) {
                return;
            }
            ToastUtils.showResource(R.string.tips_network_error);
        }
    };

    /**
     * Unlike the invite-info callback, this one does not touch the loading dialog; it only stores
     * the rules for the rules button.
     */
    public final ResultCallback<InviteRuleBean> inviteRuleCallback = new ResultCallback<InviteRuleBean>() {
        @Override
        public void onSuccess(InviteRuleBean data) {
            if (!isAlive()) {
                return;
            }
            int errCode = data.getCode();
            if (errCode != 0) {
                ToastUtils.showMessage(data.getMessage());
                return;
            }
            inviteRule = data;
        }

        @Override
        public void onFailure(String cause) {
            if (!isAlive()) {
                return;
            }
            ToastUtils.showResource(R.string.tips_network_error);
        }
    };

    /**
     * Builds the dialog once and reuses it on later calls; onDestroy dismisses it and drops the
     * reference.
     */
    public final void showLoading() {
        if (loadingDialog == null) {
            LoadingDialog.Builder builder = new LoadingDialog.Builder(this);
            builder.setTip("加载中...");
            loadingDialog = builder.create();
        }
        loadingDialog.show();
    }

    public final void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Copies the code as plain text labelled InviteCode, logs the copy, and asks RewardInfoManager
     * to refresh.
     */
    public final void copyInviteCode() {
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setPrimaryClip(ClipData.newPlainText("InviteCode", inviteCode));
        ToastUtils.showResource(R.string.profile_invite_code_copy_succ);
        AnalyticsLogger.logEvent("InvitePage_Code_Copy");
        RewardInfoManager.getInstance().refresh();
    }

    public final ResultCallback<UserProfileBean> userProfileCallback = new ResultCallback<UserProfileBean>() {
        @Override
        public void onSuccess(UserProfileBean data) {
            isRequesting = false;
            if (!isAlive()) {
                return;
            }
            int errCode = data.getCode();
            if (errCode != 0) {
                ToastUtils.showMessage(data.getMessage());
                return;
            }
            // Passes the avatar URL, the user name, and whether a WeChat id is present (true when
            // the id is not empty) to the wallet page.
            openWalletPage(data.getData().getHead_image_url(), data.getData().getUser_name(), !TextUtils.isEmpty(data.getData().getWx_id()));
        }
        @Override
        public void onFailure(String cause) {
            isRequesting = false;
            if (!isAlive()) {
                return;
            }
            ToastUtils.showResource(R.string.tips_network_error);
        }
    };


    public final void requestInviteInfo() {
        ApiClient.getInstance().getInvite(inviteCallback);
    }

    public final void requestInviteRules() {
        ApiClient.getInstance().getInviteRule(inviteRuleCallback);
    }

    /**
     * Checks the network first and then the in-flight flag; the flag is set only when a request is
     * actually sent.
     */
    public final void requestUserProfile() {
        if (!NetworkUtils.isNetworkAvailable(-1)) {
            ToastUtils.showMessage("网络链接不可用，请稍后重试");
            return;
        }
        if (isRequesting) {
            return;
        }
        isRequesting = true;
        ApiClient.getInstance().getUserProfile(userProfileCallback);
    }

    public final void trackPageClick(String from) {
        Map<String, Object> values = new HashMap<>(1);
        values.put("from", from);
        AnalyticsLogger.logEventWithMap("InvitePage_Click", values);
    }

    /**
     * Always tagged with invite as the source, both in the analytics event and in the intent
     * extra.
     */
    public final void openWalletPage(String headImageUrl, String userName, boolean isWeixinBind) {
        AnalyticsLogger.logEventWithPairs("UserCenter_Pocket_Click", "from", "invite");
        Intent intent = new Intent(this, WalletActivity.class);
        intent.putExtra("headImageUrl", headImageUrl);
        intent.putExtra("userName", userName);
        intent.putExtra("isWeixinBind", isWeixinBind);
        intent.putExtra("from", "invite");
        startActivity(intent);
    }

    /**
     * Requires WeChat to be installed and a network to be available; if either check fails, only a
     * toast is shown and nothing is logged.
     */
    public final void shareInvite(String from) {
        if (!WeChatShare.companion.getInstance().isWeChatInstalled()) {
            ToastUtils.showMessage("请安装微信");
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(-1)) {
            ToastUtils.showMessage("网络不可用，请稍后重试");
            return;
        }
        String code = ConfigManager.instance.getInviteShareMsg();
        // String.format puts the invite code into the configured message; if the message has no
        // placeholder, the code is simply not inserted.
        String shareText = String.format(code, inviteCode);
        WeChatShare.companion.getInstance().shareText(shareText);
        trackPageClick(from);
        // The source tag is logged and rewards are refreshed only after the share call is made.
        RewardInfoManager.getInstance().refresh();
    }

    private boolean isAlive() {
        return isAlive;
    }

    /**
     * Maps the reward type to a unit label for types 1, 2 and 4; any other type gives an empty
     * string, so only the value is shown.
     */
    public final String getRewardUnit(int type) {
        String unit = "";
        switch (type) {
            case 1:
                unit = "金币";
                break;
            case 2:
                unit = "碎钻";
                break;
            case 4:
                unit = "元";
                break;
            default:
                break;
        }
        return unit;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before anything else, so callbacks started later see the page as alive.
        isAlive = true;
        inviteFrom = getIntent().getStringExtra("invite_from");
        ActivityHelper.setTranslucent(this);
        Map<String, Object> values = new HashMap<>(1);
        values.put("from", inviteFrom);
        AnalyticsLogger.logEventWithMap("InvitePage_Show", values);
        // Defers building the page until the decor view's first global layout; the listener
        // removes itself first, so initViews runs only once.
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                onLayoutReady(InviteActivity.this);
            }
        });
    }

    // Fills the scrolling banner with generated reward records using masked phone numbers
    public final void showRandomRewardRecords() {
        String[] phonePreStr = {
                "134", "135", "136", "137", "138", "139",
                "147", "150", "151", "152", "157", "158", "159",
                "172", "178",
                "182", "183", "184", "187", "188",
                "195", "197", "198",
                "130", "131", "132", "145", "155", "156", "166", "176", "185", "186", "196",
                "133", "149", "153", "180", "181", "189", "173", "177",
                "190", "191", "193", "199"
        };
        int[] rewards = {3, 6, 9};
        Random random = new Random();
        int rewardIndex;
        int phoneIndex;
        int phoneTail;
        String phoneEnd;
        String phoneReward;
        // Builds 10 lines. Each combines a random prefix from the table, four X characters, and a
        // random four-digit tail zero-padded with %04d (for example, 7 becomes 0007), together
        // with one of the amounts 3, 6 or 9, through the other_user_reward_info format.
        int size = 10;
        for (int i = 0; i < size; ++i) {
            rewardIndex = random.nextInt(rewards.length);
            phoneIndex = random.nextInt(phonePreStr.length);
            phoneTail = random.nextInt(10000);
            phoneEnd = String.format("%04d", phoneTail);
            phoneReward = String.format(getString(R.string.other_user_reward_info), phonePreStr[phoneIndex] + "XXXX" + phoneEnd, rewards[rewardIndex]);
            otherRewardView.addText(phoneReward);
        }
        // Restarts the banner animation only after all lines are added.
        otherRewardView.restartAnimation();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Dismisses and drops the loading dialog, stops the banner animation, and clears isAlive
        // so that late callbacks do nothing.
        super.onDestroy();
        dismissLoading();
        loadingDialog = null;
        otherRewardView.cancelAnimation();
        isAlive = false;
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    /**
     * Static bridge from the layout listener in onCreate to initViews.
     */
    public static void onLayoutReady(InviteActivity activity) {
        activity.initViews();
    }

    public final void initViews() {
        // The loading dialog is shown before the content view is set and stays up until the
        // invite-info callback dismisses it.
        showLoading();
        setContentView(R.layout.activity_invite);
        inviteCodeView = findViewById(R.id.invite_code_text_view);
        Space topSpace = findViewById(R.id.top_space);
        ViewGroup.LayoutParams params = topSpace.getLayoutParams();
        // Sizes the top spacer to the status bar height, so the page content starts below the
        // status bar.
        params.height = ActivityHelper.getStatusBarHeight(this);
        topSpace.setLayoutParams(params);
        findViewById(R.id.back_button).setOnClickListener(view -> {
            finish();
        });
        findViewById(R.id.invite_list_button).setOnClickListener(view -> {
            startActivity(new Intent(InviteActivity.this, InviteListActivity.class));
        });
        findViewById(R.id.coin_detail_button).setOnClickListener(view -> {
            AnalyticsLogger.logEvent("InvitePage_Pocket_Click");
            // The wallet page opens only after a fresh user profile arrives.
            requestUserProfile();
        });
        findViewById(R.id.rules_button).setOnClickListener(view -> {
            // Ignored until the rules response has arrived.
            if (inviteRule != null) {
                AnalyticsLogger.logEvent("InvitePage_Rules");
                InviteRuleDialogFragment.newInstance(getSupportFragmentManager(), inviteRule);
            }
        });
        findViewById(R.id.copy_button).setOnClickListener(view -> {
            copyInviteCode();
        });
        findViewById(R.id.top_invite_button).setOnClickListener(view -> {
            shareInvite("page");
        });
        findViewById(R.id.weixin_friend_button_image_view).setOnClickListener(view -> {
            shareInvite("wxfriend");
        });
        findViewById(R.id.weixin_group_button_image_view).setOnClickListener(view -> {
            shareInvite("wxgroup");
        });
        findViewById(R.id.qr_code_button_image_view).setOnClickListener(view -> {
            trackPageClick("qrcode");
            InviteQRCodeDialogFragment.showQrCodeDialog(getSupportFragmentManager());
        });
        // Must be found before showRandomRewardRecords runs, because that method adds lines to
        // this view.
        otherRewardView = findViewById(R.id.other_user_reward_text_view);
        // Both requests are started here, and the banner is filled without waiting for either of
        // them.
        requestInviteInfo();
        showRandomRewardRecords();
        requestInviteRules();
    }
}
