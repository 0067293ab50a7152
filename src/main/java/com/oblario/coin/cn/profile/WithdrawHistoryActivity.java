/*
 * Lists the user's past withdrawals from the server in a RecyclerView. While filling the list it
 * checks each record at status 1 against the ids WithdrawSubmitStore saved at submit time. A match
 * reports the amount and then removes the id.
 */
package com.oblario.coin.cn.profile;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import app.stats.events.AdEvents;
import app.net.api.ResultCallback;
import app.api.ApiClient;
import app.host.common.base.module.util.ActivityHelper;
import app.helper.ViewUtils;
import app.ui.list.ListItem;
import profile.wallet.WithdrawHistoryItemViewFactory;
import profile.wallet.WithdrawSubmitStore;
import app.util.ScreenMetrics;

import com.oblario.coin.cn.R;
import com.oblario.coin.cn.common.http.api.bean.WithdrawHistoryBean;
import com.tormerio.app.framework.activity.HSAppCompatActivity;

import java.util.ArrayList;
import java.util.List;

public class WithdrawHistoryActivity extends HSAppCompatActivity {

    private WithdrawHistoryItemViewFactory adapter;

    private void processRecord(WithdrawHistoryBean.DataBean.WithdrawRecordBean record) {
        if (record.getWithdraw_status() == 1) {
            // Removing the id right after reporting keeps each stored withdrawal from being
            // reported more than once.
            if (WithdrawSubmitStore.isWithdrawSubmitted(record.getWithdraw_id())) {
                AdEvents.collectWithdraw(record.getCash_num());
                WithdrawSubmitStore.removeSubmitted(record.getWithdraw_id());
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.setup(this);
        ActivityHelper.initFull(this);
        setContentView(R.layout.activity_withdraw_history);
        ViewUtils.expandTouchAreaUniform(findViewById(R.id.iv_back), ScreenMetrics.dpToPx(48.0F));
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        RecyclerView recyclerView = findViewById(R.id.history_recycler_view);
        adapter = new WithdrawHistoryItemViewFactory();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        ApiClient.getInstance().getWithdrawHistory(new ResultCallback<WithdrawHistoryBean>() {
            @Override
            public void onSuccess(WithdrawHistoryBean withdrawHistoryBean) {
                // A non-zero code, like a failure, leaves the list empty with no message.
                if (withdrawHistoryBean.getCode() != 0) {
                    return;
                }
                List<WithdrawHistoryBean.DataBean.WithdrawRecordBean> records = withdrawHistoryBean.getData().getWithdraw_record();
                if (records != null && !records.isEmpty()) {
                    List<ListItem> l = new ArrayList<>();
                    for (WithdrawHistoryBean.DataBean.WithdrawRecordBean record : records) {
                        // Each record becomes a view-type-0 item.
                        l.add(new ListItem(record, 0));
                        processRecord(record);
                    }
                    if (!l.isEmpty()) {
                        adapter.addItems(l);
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
            }
        });
    }
}
