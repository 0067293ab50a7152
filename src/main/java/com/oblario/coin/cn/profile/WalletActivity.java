/*
 * Wallet screen showing coin and red-packet balances plus a reward history list. onCreate stores
 * profile extras from the Intent, logs the show event with its source, and wires the back and
 * withdraw buttons. It then fires two independent requests, one for history and one for balances,
 * whose callbacks can arrive in either order. Each callback acts only when the response code is 0
 * and does nothing on failure.
 */
package com.oblario.coin.cn.profile;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import app.util.ScreenMetrics;
import app.api.ApiClient;
import app.net.api.ResultCallback;
import app.host.common.base.module.util.ActivityHelper;
import app.helper.ViewUtils;
import app.ui.list.ListItem;
import app.stats.tracker.AnalyticsLogger;
import profile.wallet.RewardHistoryItemViewFactory;

import com.oblario.coin.cn.R;
import com.oblario.coin.cn.common.http.api.bean.WalletBean;
import com.oblario.coin.cn.common.http.api.bean.WalletHistoryBean;
import com.tormerio.app.framework.activity.HSAppCompatActivity;

import java.util.ArrayList;
import java.util.List;

public class WalletActivity extends HSAppCompatActivity {
    public RecyclerView historyRecyclerView;
    public RewardHistoryItemViewFactory adapter;

    /**
     * Not displayed here; kept only to be passed on to WithdrawActivity.
     */
    public String headImageUrl;
    public String userName;
    public boolean isWeixinBind;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.setup(this);

        Intent intent = getIntent();
        headImageUrl = intent.getStringExtra("headImageUrl");
        userName = intent.getStringExtra("userName");
        isWeixinBind = intent.getBooleanExtra("isWeixinBind", false);
        // The "from" extra is logged as is and may be null if the caller did not set it.
        AnalyticsLogger.logEventWithPairs("Pocket_Show", "from", intent.getStringExtra("from"));

        setContentView(R.layout.activity_wallet);

        View backView = findViewById(R.id.iv_back);
        // Enlarges the back arrow's hit area by 48dp converted to pixels, so small-icon taps still
        // register.
        ViewUtils.expandTouchAreaUniform(backView, ScreenMetrics.dpToPx(48.0F));
        backView.setOnClickListener(v -> {
            finish();
        });

        // Forwards the same three profile extras unchanged, so WithdrawActivity gets the values
        // this screen received.
        findViewById(R.id.tv_get_money).setOnClickListener(v -> {
            Intent intentWithdraw = new Intent(this, WithdrawActivity.class);
            intentWithdraw.putExtra("headImageUrl", headImageUrl);
            intentWithdraw.putExtra("userName", userName);
            intentWithdraw.putExtra("isWeixinBind", isWeixinBind);
            startActivity(intentWithdraw);

            AnalyticsLogger.logEvent("Pocket_Withdraw_Click");
        });

        historyRecyclerView = (RecyclerView)findViewById(R.id.history_recycler_view);
        // The adapter starts empty and is attached before the request, so the history callback
        // only has to append items.
        adapter = new RewardHistoryItemViewFactory();

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        historyRecyclerView.setLayoutManager(layoutManager);
        historyRecyclerView.setAdapter(adapter);

        ApiClient.getInstance().getWalletHistory(new ResultCallback<WalletHistoryBean>() {
            @Override
            public void onSuccess(WalletHistoryBean bean) {
                // A code of 0 means success; any other code leaves the list empty.
                if (bean.getCode() != 0) {
                    return;
                }

                List<ListItem> list = new ArrayList<>();
                List<WalletHistoryBean.DataBean.RewardListBean> rewardList = bean.getData().getReward_list();
                // Each reward entry is wrapped as a ListItem of type 0, so an empty reward_list
                // appends nothing.
                for (WalletHistoryBean.DataBean.RewardListBean itemBean : rewardList) {
                    ListItem item = new ListItem(itemBean, 0);
                    list.add(item);
                }

                // Appends rather than replaces, so rows add on to whatever the adapter already
                // holds.
                adapter.addItems(list);
            }

            @Override
            public void onFailure(String s) {
            }
        });

        ApiClient.getInstance().getWallet(new ResultCallback<WalletBean>() {
            @Override
            public void onSuccess(WalletBean bean) {
                if (bean.getCode() != 0) {
                    return;
                }

                // Views are looked up inside the callback, after setContentView has run, so the
                // lookups find the inflated layout.
                TextView coinTv = (TextView) findViewById(R.id.tv_coin_value);
                TextView redPacketTv = (TextView) findViewById(R.id.tv_red_packet);

                coinTv.setText(String.valueOf(bean.getData().getCurrent_pig_coin()));
                // The red-packet value fills the wallet_current format string, while the coin
                // count is shown as a plain number.
                redPacketTv.setText(String.format(getString(R.string.wallet_current), bean.getData().getRed_packet()));
            }

            @Override
            public void onFailure(String s) {
            }
        });
    }
}
