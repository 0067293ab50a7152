/*
 * Shows the user's coin balance and a grid of withdraw options from the wallet API, and lets the
 * user pick one and submit a withdrawal. onCreate reads the profile extras, wires the views, then
 * starts two independent async loads: the wallet, which builds the grid and auto-selects an
 * option, and the invite-popup data. Selecting an option sets shared state (selectItemIndex,
 * currentSelectValue, isLeveEnough, isCoinEnough, enableSubmit) that submit later reads. submit
 * deducts coins locally before the request and adds them back on a non-zero code or a failure.
 */
package com.oblario.coin.cn.profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.coin.config.ConfigManager;
import app.stats.tracker.AnalyticsLogger;
import app.api.ApiClient;
import app.net.api.ResultCallback;
import app.helper.NumberFormatter;
import app.host.common.base.module.util.ActivityHelper;
import app.helper.ViewUtils;
import app.reward.ClickDebounceListener;
import profile.wallet.WithdrawSubmitStore;
import app.util.ScreenMetrics;
import app.util.ToastUtils;
import app.stats.events.AdEvents;
import app.redpacket.status.StoneStatusManager;
import lib.stats.ConfigCenter;
import net.cloud.common.config.RemoteConfig;
import app.stats.tracker.EventTracker;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.oblario.coin.cn.R;
import com.oblario.coin.cn.common.http.api.bean.InvitePopBean;
import com.oblario.coin.cn.common.http.api.bean.WalletBean;
import com.oblario.coin.cn.common.http.api.bean.WithdrawBean;
import com.oblario.coin.cn.invite.InviteToWithdrawDialogFragment;
import com.tormerio.app.framework.activity.HSAppCompatActivity;
import com.superapps.view.CircleImageView;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WithdrawActivity extends HSAppCompatActivity {

    /**
     * Receives a withdraw option's click, with the values the option was bound with.
     */
    public interface OptionCallback {
        void onOptionClick(int index, double amount, WalletBean wallet, WalletBean.DataBean.WithdrawConfigBean config, View view);
    }

    private String avatarUrl;
    private String userNickName;
    private boolean isBindWeixin;

    /**
     * Fixed at six slots; loadData stores the view for config entry i at slot i, so the wallet's
     * withdraw_config list must have at most six entries.
     */
    private WithdrawMoneyItemView[] withdrawMoneyItemViews = new WithdrawMoneyItemView[6];
    /**
     * -1 means nothing is selected yet; loadData auto-selects only while it is still -1.
     */
    private int selectItemIndex = -1;
    private TextView coinTextView;
    private TextView redpacketTextView;
    private TextView currentLevelTextView;
    private TextView withdrawLevelTextView;
    /**
     * Cash value of the selected option; submit converts it to coins with cashToCoins.
     */
    private double currentSelectValue;

    private View submitButton;
    private View submitButtonTextView;
    /**
     * Set to true when the selected value exceeds the available amount; submit then shows the
     * lack-of-coins message.
     */
    private boolean isCoinEnough = true;
    private boolean isLeveEnough;
    /**
     * True while a withdraw request is in flight; submit uses it to pick the "connecting" message.
     */
    private boolean isConnectingServer = false;
    /**
     * Tracks the submit button's look; only enableSubmitButton and disableSubmitButton change it.
     */
    private boolean enableSubmit;
    /**
     * True when the wallet reports zero withdrawals today. Submit is enabled only while it holds,
     * and a successful withdrawal clears it.
     */
    private boolean isFirstWithdraw;
    private int currentCoins;
    /**
     * Cash value of the first option whose count is not 1; selectBonusItem switches to it after a
     * submit.
     */
    private double currentCoinsValue;
    //key 是价格，value 是 index
    private Map<Double, Integer> cashToItemIndex = new HashMap<>();
    //当前有效的红包类型所在的 Position
    private int currentBonusItem = -1;
    /**
     * Keeps the invite dialog to at most one showing per activity instance.
     */
    private boolean showBonusDialog;
    private InvitePopBean invitePopBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityHelper.setup(this);
        Intent i = getIntent();
        avatarUrl = i.getStringExtra("headImageUrl");
        userNickName = i.getStringExtra("userName");
        isBindWeixin = i.getBooleanExtra("isWeixinBind", false);

        setContentView(R.layout.activity_withdraw);

        AnalyticsLogger.logEvent("Withdraw_Show");

        // Enlarges the back arrow's touch area by 48dp.
        ViewUtils.expandTouchAreaUniform(findViewById(R.id.iv_back), ScreenMetrics.dpToPx(48.0F));
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_withdraw_history).setOnClickListener(v -> startActivity(new Intent(this, WithdrawHistoryActivity.class)));

        coinTextView = findViewById(R.id.tv_coin_value);
        redpacketTextView = findViewById(R.id.tv_red_packet);
        currentLevelTextView = findViewById(R.id.tv_current_level);
        withdrawLevelTextView = findViewById(R.id.tv_restrict_level);

        CircleImageView headImageView = findViewById(R.id.user_head_image_view);
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.ic_no_account).fallback(R.drawable.ic_no_account).error(R.drawable.ic_no_account);
        Glide.with(this).load(avatarUrl).apply(options).into(headImageView);
        ((TextView) findViewById(R.id.tv_user_name)).setText(userNickName);

        // Without a WeChat binding the label becomes a red prompt; submit also refuses to withdraw
        // in that state.
        if (!isBindWeixin) {
            TextView bindView = findViewById(R.id.tv_bind_weixin);
            bindView.setText(R.string.settings_modify_bind);
            bindView.setTextColor(0xFFF54149);
            findViewById(R.id.user_info).setOnClickListener(v -> {
            });
        }

        submitButton = findViewById(R.id.submit);
        submitButtonTextView = findViewById(R.id.tv_submit);
        submitButton.setOnClickListener(new ClickDebounceListener(this::submit));

        // Both requests run concurrently, so either callback may arrive first.
        loadData();
        loadInvitePopData();
    }

    private void loadInvitePopData() {
        // Fetched at most once. On a failure or a non-zero code it stays null, so showInviteDialog
        // never fires.
        if (invitePopBean != null) {
            return;
        }
        ApiClient.getInstance().getInvitePop(new ResultCallback<InvitePopBean>() {
            @Override
            public void onSuccess(InvitePopBean invitePopBean) {
                if (invitePopBean.getCode() == 0) {
                    WithdrawActivity.this.invitePopBean = invitePopBean;
                }
            }

            @Override
            public void onFailure(String msg) {
            }
        });
    }

    private void loadData() {
        ApiClient.getInstance().getWallet(new ResultCallback<WalletBean>() {
            @Override
            public void onSuccess(WalletBean walletBean) {
                // The callback touches views, so it does nothing once the activity is destroyed.
                if (isDestroyed()) {
                    return;
                }
                if (walletBean.getCode() == 0) {
                    currentCoins = walletBean.getData().getCurrent_pig_coin();
                    refresh();

                    isFirstWithdraw = walletBean.getData().getToday_withdraw_times() == 0;
                    List<WalletBean.DataBean.WithdrawConfigBean> withdrawConfigList = walletBean.getData().getWithdraw_config();
                    // A missing config list is reported to the crash reporter and shown as a
                    // toast; no options are built.
                    if (withdrawConfigList == null) {
                        NullPointerException e = new NullPointerException("Wallet 接口中返回的 withdraw_config 字段是空的");
                        CrashReport.postCatchedException(e);
                        ToastUtils.showResource(R.string.get_wallet_info_fail);
                        return;
                    }
                    RelativeLayout line = findViewById(R.id.amount_items);
                    // Cell size comes from 324x195 design units scaled to the screen width.
                    int cw = (int) ViewUtils.scaleByScreenWidth(324f);
                    int ch = (int) ViewUtils.scaleByScreenWidth(195f);
                    // The remote list lines up with the options by index. Entries that are not
                    // Integers become 0, and 0 means no limit label is shown.
                    List valLimitConfig = RemoteConfig.getList("Application", "Config", "Modules", "Withdraw", "BonusLimit");
                    List<Integer> valLimitList = new ArrayList<>();
                    for (Object limit : valLimitConfig) {
                        if (limit instanceof Integer) {
                            valLimitList.add((Integer) limit);
                        } else {
                            valLimitList.add(0);
                        }
                    }

                    for (int i = 0; i < withdrawConfigList.size(); i++) {
                        final WalletBean.DataBean.WithdrawConfigBean withdrawConfig = withdrawConfigList.get(i);
                        withdrawMoneyItemViews[i] = new WithdrawMoneyItemView(WithdrawActivity.this);
                        final double itemValue = withdrawConfig.getCash();
                        String price;
                        // In bonus mode the label is the positive limit for this index, or empty.
                        // Otherwise it is the coin cost, cash divided by the ratio reciprocal,
                        // truncated.
                        if (isBonusCoinEnable()) {
                            if (i < valLimitList.size() && valLimitList.get(i) > 0) {
                                price = getString(R.string.withdraw_bonus_limit, valLimitList.get(i));
                            } else {
                                price = "";
                            }
                        } else {
                            price = String.format(getString(R.string.withdraw_amount_coins), (int) (itemValue / ConfigManager.instance.getCashRatioReciprocal()));
                        }

                        withdrawMoneyItemViews[i].setMoneyAndCoin(String.format(getString(R.string.withdraw_amount_money), withdrawConfig.getCash()), price);

                        // Status 1 marks an option as enabled. Disabled options get resetState and
                        // no click listener.
                        final boolean itemEnable = withdrawConfig.getStatus() == 1;
                        // Count-1 options are indexed by their cash value; a duplicate value
                        // overwrites the earlier index. The first other option becomes the bonus
                        // item.
                        if (withdrawConfig.getCount() == 1) {
                            cashToItemIndex.put(itemValue, i);
                        } else if (currentBonusItem < 0) {
                            currentBonusItem = i;
                            currentCoinsValue = itemValue;
                        }
                        if (itemEnable) {
                            final int index = i;
                            withdrawMoneyItemViews[i].setButtonClickListener(v -> updateMoneyViewSelectStatus(index, itemValue, walletBean.getData().getRed_packet(), withdrawConfig.getRestrict_level()));
                        } else {
                            withdrawMoneyItemViews[i].resetState();
                        }
                        if (withdrawConfig.getCount() == 1) {
                            if (itemEnable) {
                                withdrawMoneyItemViews[i].showNewUserTag();
                            }
                        }
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(cw, ch);
                        // Three columns: option 4 goes to row 1, column 1, with top margin ch and
                        // left margin cw.
                        layoutParams.topMargin = (i / 3) * ch;
                        layoutParams.leftMargin = (i % 3) * cw;
                        line.addView(withdrawMoneyItemViews[i], layoutParams);
                        // Only the first enabled option is auto-selected; later iterations see
                        // selectItemIndex set.
                        if (selectItemIndex == -1 && itemEnable) {
                            updateMoneyViewSelectStatus(i, itemValue, walletBean.getData().getRed_packet(), withdrawConfig.getRestrict_level());
                        }
                        // The submit button is revealed only when the list has at least one entry.
                        if (i == 0) {
                            submitButton.setVisibility(View.VISIBLE);
                            submitButtonTextView.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // A non-zero wallet code builds nothing and only shows a toast.
                    ToastUtils.showResource(R.string.get_wallet_info_fail);
                    return;
                }

            }

            @Override
            public void onFailure(String msg) {
                ToastUtils.showResource(R.string.get_wallet_info_fail);
            }
        });
    }

    private void refresh() {
        coinTextView.setText(String.valueOf(currentCoins));
        redpacketTextView.setText(String.format(getString(R.string.wallet_current), NumberFormatter.formatScaled(currentCoins)));
    }

    /**
     * Moves the highlight from the previous option to this one and compares the highest level with
     * the option's requirement, showing the restriction rows when it is too low. Submit is enabled
     * only on the first withdrawal today, with value <= redPacket and a sufficient level. Example:
     * value 0.3 with redPacket 0.5 enables it; value 1.0 with redPacket 0.5 disables it and sets
     * isCoinEnough to true.
     */
    private void updateMoneyViewSelectStatus(final int index, double value, float redPacket, int levelRequire) {
        if (selectItemIndex >= 0) {
            withdrawMoneyItemViews[selectItemIndex].setNormalBackground();
        }

        selectItemIndex = index;
        withdrawMoneyItemViews[this.selectItemIndex].setSelectedBackground();
        currentSelectValue = value;
        int currentLevel = StoneStatusManager.instance.getHighestDogLevel();
        isLeveEnough = currentLevel >= levelRequire;
        if (isLeveEnough) {
            findViewById(R.id.tv_restrict_title).setVisibility(View.GONE);
            findViewById(R.id.lin_withdraw_restrict).setVisibility(View.GONE);
        } else {
            findViewById(R.id.tv_restrict_title).setVisibility(View.VISIBLE);
            findViewById(R.id.lin_withdraw_restrict).setVisibility(View.VISIBLE);
            withdrawLevelTextView.setText(getString(R.string.withdraw_restrict_level, levelRequire));
            currentLevelTextView.setText(getString(R.string.withdraw_current_level, currentLevel));
        }
        if (isFirstWithdraw && value <= redPacket && isLeveEnough) {
            enableSubmitButton();
        } else {
            disableSubmitButton();
            // Updated only on the disabled path; enabling leaves the previous value.
            isCoinEnough = value > redPacket;
        }
    }

    private boolean notEnoughCoins(double itemValue) {
        // Compares against the locally tracked balance, which submit has already reduced for a
        // pending request.
        return currentCoins < cashToCoins(itemValue);
    }

    private boolean notPresentItem(double itemValue) {
        // Exact double-key lookup: true when the value is not a count-1 option.
        return !cashToItemIndex.containsKey(itemValue);
    }

    private int cashToCoins(double cash) {
        // Truncates toward zero. Example: cash 2.0 with a reciprocal of 0.25 gives 8 coins.
        return (int) ((cash / ConfigManager.instance.getCashRatioReciprocal()));
    }

    private void submit() {
        // The coin check runs before the invite dialog and the enable state, so a short balance
        // always wins.
        if (notEnoughCoins(currentSelectValue)) {
            ToastUtils.showResource(R.string.withdraw_unable_lack_coin);
            return;
        }
        // With option 0 selected, the first tap opens the invite dialog instead; a later tap
        // proceeds.
        if (showInviteDialog()) {
            return;
        }
        if (enableSubmit) {
            if (!isBindWeixin) {
                ToastUtils.showResource(R.string.withdraw_not_bind_wechat);
                return;
            }
            // Coins are deducted before the reply so the balance reflects the pending withdrawal;
            // both callbacks add them back on failure.
            currentCoins -= cashToCoins(currentSelectValue);
            refresh();

            isConnectingServer = true;
            disableSubmitButton();
            // Captured because selectBonusItem changes the selection right after the request is
            // sent.
            final int index = selectItemIndex;
            final double value = currentSelectValue;
            EventTracker.logScoreClickWithdraw(index, value);
            ApiClient.getInstance().withdraw(currentSelectValue, isBonusCoinEnable(), new ResultCallback<WithdrawBean>() {
                @Override
                public void onSuccess(WithdrawBean withdrawBean) {
                    isConnectingServer = false;
                    // On success the day's first withdrawal is used up, so submit stays disabled.
                    // Any other code restores the coins and re-enables submit.
                    if (withdrawBean.getCode() == 0) {
                        isFirstWithdraw = false;
                        disableSubmitButton();
                    } else {
                        currentCoins += cashToCoins(value);
                        refresh();
                        enableSubmitButton();
                    }
                    int msgId;
                    switch (withdrawBean.getCode()) {
                        case 0:
                            msgId = R.string.withdraw_success;
                            AnalyticsLogger.logEventWithPairs("Withdraw_Success", "value", String.valueOf(withdrawBean.getData().getCash_num()));
                            double amount = withdrawBean.getData().getCash_num();
                            WithdrawBean.DataBean info = withdrawBean.getData();
                            // Amounts below 5 are reported at once. Larger ones store their
                            // withdraw id, and WithdrawHistoryActivity reports them once their
                            // record reaches status 1.
                            if (amount < 5) {
                                AdEvents.collectWithdraw(info.getCash_num());
                            } else {
                                WithdrawSubmitStore.markSubmitted(info.getWithdraw_id());
                            }

                            // With a bonus, the balance is replaced by the server's current coin
                            // value, and the bonus dialog receives the captured index and value.
                            if (withdrawBean.getData() != null && withdrawBean.getData().getBonus_coin_value() > 0) {
                                StoneStatusManager.instance.setCoinValue((int) withdrawBean.getData().getCurrent_coin_value());
                                WithdrawBonusDialog.show(getSupportFragmentManager(), index, value, withdrawBean.getData().getBonus_coin_value());
                                currentCoins = (int) withdrawBean.getData().getCurrent_coin_value();
                            }

                            refresh();
                            break;
                        case 50701:
                            msgId = R.string.withdraw_failure_50701;
                            break;
                        case 50702:
                            msgId = R.string.withdraw_failure_50702;
                            break;
                        case 50703:
                            msgId = R.string.withdraw_failure_50703;
                            break;
                        case 50704:
                            msgId = R.string.withdraw_failure_50704;
                            break;
                        case 50705:
                            msgId = R.string.withdraw_failure_50705;
                            break;
                        case 50706:
                            msgId = R.string.withdraw_failure_50706;
                            break;
                        case 50716:
                            msgId = R.string.withdraw_failure_50716;
                            break;
                        // 50708 reuses the 50702 message; any unlisted code, 50707 included, gets
                        // the 50707 message.
                        case 50708:
                            msgId = R.string.withdraw_failure_50702;
                            break;
                        case 40002:
                            msgId = R.string.withdraw_failure_40002;
                            break;
                        default:
                            msgId = R.string.withdraw_failure_50707;
                            break;
                    }

                    ToastUtils.showResource(msgId);
                }

                @Override
                public void onFailure(String s) {
                    // A failure restores the coins, re-enables submit and shows no message.
                    isConnectingServer = false;
                    currentCoins += cashToCoins(value);
                    refresh();
                    enableSubmitButton();
                }
            });

            // Runs right after the request is sent, without waiting for the reply. A count-1
            // option is reset and the selection moves to the bonus item.
            if (!notPresentItem(currentSelectValue)) {
                int itemIndex = cashToItemIndex.get(currentSelectValue);
                if (itemIndex >= 0 && itemIndex < withdrawMoneyItemViews.length) {
                    withdrawMoneyItemViews[itemIndex].resetState();
                    selectBonusItem();
                }
            }
        } else if (isConnectingServer) {
            // The button is disabled because a request is still pending.
            ToastUtils.showResource(R.string.withdraw_unable_is_connecting_server);
        } else {
            // Checked in order: coins short, then level too low, and otherwise no withdrawals left
            // today.
            if (isCoinEnough) {
                ToastUtils.showResource(R.string.withdraw_unable_lack_coin);
            } else if (!isLeveEnough) {
                ToastUtils.showResource(R.string.withdraw_unable_level_low);
            } else {
                ToastUtils.showResource(R.string.withdraw_unable_lack_times);
            }
        }
    }

    /**
     * Selects the bonus option and its value. Submit is enabled only when no request is pending,
     * this is the first withdrawal today and the balance covers the cost; otherwise isCoinEnough
     * records whether coins are short.
     */
    private void selectBonusItem() {
        if (currentBonusItem >= 0 && currentBonusItem < withdrawMoneyItemViews.length) {
            selectItemIndex = currentBonusItem;
            withdrawMoneyItemViews[selectItemIndex].setSelectedBackground();
            currentSelectValue = currentCoinsValue;
            if (isConnectingServer || !isFirstWithdraw || cashToCoins(currentSelectValue) > currentCoins) {
                disableSubmitButton();
                isCoinEnough = cashToCoins(currentSelectValue) > currentCoins;
            } else {
                enableSubmitButton();
            }
        }
    }

    private boolean isBonusCoinEnable() {
        // Remote flag, false by default. It picks the price labels and is sent along with each
        // withdraw request.
        return ConfigCenter.getBoolean("topic-7mlg8uz0r", "withdraw_bonuscoin", false);
    }

    private boolean showInviteDialog() {
        // Needs option 0 selected, loaded invite data with display on, and no earlier showing.
        if (selectItemIndex == 0 && invitePopBean != null && !showBonusDialog && invitePopBean.getData().isDisplay()) {
            showBonusDialog = true;
            InviteToWithdrawDialogFragment.newInstance(getSupportFragmentManager(), true, invitePopBean.getData().getTarget_cash_value(), "withdraw");
            return true;
        }
        return false;
    }

    private void disableSubmitButton() {
        // Guarded so repeated calls don't reset the background.
        if (enableSubmit) {
            submitButton.setBackgroundResource(R.drawable.button_gray);
            enableSubmit = false;
        }
    }

    private void enableSubmitButton() {
        if (!enableSubmit) {
            submitButton.setBackgroundResource(R.drawable.button_green);
            enableSubmit = true;
        }
    }
}
