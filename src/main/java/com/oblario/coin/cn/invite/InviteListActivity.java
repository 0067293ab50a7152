/*
 * Shows the user's invite history. On creation the screen lays out under a translucent status bar,
 * requests the invite-friends data once through ApiClient and logs a show event. The callback
 * fills three things from one response: the list of invited users, the total reward coins and the
 * invited-people count. isActive is set in onCreate and cleared in onDestroy, and every callback
 * path checks it first, so a response that arrives after the screen is gone touches no views.
 */
package com.oblario.coin.cn.invite;

import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import app.host.common.base.module.util.ActivityHelper;
import app.api.ApiClient;
import app.net.api.ResultCallback;
import app.ui.list.BaseListAdapter;
import app.ui.list.ListItem;
import app.stats.tracker.AnalyticsLogger;
import app.invite.InviteItemFactory;
import app.invite.RewardInfoManager;
import app.util.ToastUtils;

import com.oblario.coin.cn.R;
import com.oblario.coin.cn.common.http.api.bean.InviteFriendsBean;
import com.tormerio.app.framework.activity.HSAppCompatActivity;

import java.util.ArrayList;
import java.util.List;

public class InviteListActivity extends HSAppCompatActivity {
    public AppCompatTextView inviteCountTextView;
    public RecyclerView recyclerView;
    /**
     * True between onCreate and onDestroy; inviteListener checks it before any view or toast work.
     */
    public boolean isActive;

    public ResultCallback<InviteFriendsBean> inviteListener = new ResultCallback<InviteFriendsBean>() {
        @Override
        public void onSuccess(InviteFriendsBean inviteFriendsBean) {
            if (!isActive) {
                return;
            }
            // A non-zero code is a server-side error: its message is shown and nothing on screen
            // changes.
            if (inviteFriendsBean.getCode() != 0) {
                ToastUtils.showMessage(inviteFriendsBean.getMessage());
                return;
            }
            // The list is set before the null-data return below, so a response without data passes
            // null and leaves the list empty, while the coin and count labels keep their layout
            // text.
            setInvitedUsers(inviteFriendsBean.getData() == null ? null : inviteFriendsBean.getData().getInvited_users());
            if (inviteFriendsBean.getData() == null) {
                return;
            }
            setGottenCoins(inviteFriendsBean.getData().getTotal_invite_reward_coins());
            setInvitePeopleCount(inviteFriendsBean.getData().getInvite_user_nums());
        }

        @Override
        public void onFailure(String errorMsg) {
            if (isActive) {
                ToastUtils.showResource(R.string.tips_network_error);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        isActive = true;
        ActivityHelper.setTranslucent(this);
        setContentView(R.layout.activity_invite_list);
        // Top padding equal to the status bar height keeps the content from sitting under the
        // translucent bar.
        findViewById(R.id.root_view).setPadding(0, ActivityHelper.getStatusBarHeight(this), 0, 0);

        findViewById(R.id.back_button).setOnClickListener(v -> finish());

        inviteCountTextView = findViewById(R.id.invite_people_count_text_view);

        AppCompatTextView hasGottenCointTitleTextView = findViewById(R.id.has_gotten_coin_title_text_view);

        recyclerView = findViewById(R.id.main_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        registerInviteListener();
        RewardInfoManager.getInstance().refresh();

        AnalyticsLogger.logEvent("InviteFriend_Show");
    }

    public final void setInvitedUsers(List<InviteFriendsBean.DataBean.InvitedUsersBean> users) {
        // Null or empty input returns before an adapter is made, so the RecyclerView stays without
        // an adapter.
        if (users == null || users.size() == 0) {
            return;
        }
        BaseListAdapter adapter = new InviteItemFactory();
        List<ListItem> listItems = new ArrayList<>();
        for (InviteFriendsBean.DataBean.InvitedUsersBean user : users) {
            // Each user becomes one row with view type 0, in the order the server sent them.
            listItems.add(new ListItem(user, 0));
        }
        adapter.setItems(listItems);
        recyclerView.setAdapter(adapter);
    }

    public final void setInvitePeopleCount(int count) {
        // The count fills the total_invite_people_count format string, so that string needs one
        // integer placeholder.
        inviteCountTextView.setText(String.format(getString(R.string.total_invite_people_count), count));
    }

    public final void setGottenCoins(int coins) {
        // The label is the number followed directly by this unit text, e.g. 120 and then the
        // profile_coins string, with no space between them.
        String goldCoinStr = getString(R.string.profile_coins);
        ((TextView) findViewById(R.id.has_gotten_coin_value_text_view)).setText(coins + goldCoinStr);
    }

    public final void registerInviteListener() {
        ApiClient.getInstance().getInviteFriends(inviteListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isActive = false;
    }
}
