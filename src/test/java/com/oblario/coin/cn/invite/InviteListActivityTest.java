/*
 * Tests the invite-list page against the local game server. logIn resets the server, gives the
 * same token to the server state and the API client, and clears the reward-info singleton. Each
 * test then seeds server data before building the activity. The first test checks the header
 * counts, which are set even though binding a row throws. The second checks that a server invite
 * message becomes a system notification.
 */
package com.oblario.coin.cn.invite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.TextView;

import com.oblario.coin.cn.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.api.ApiClient;
import app.invite.RewardInfoManager;
import server.GameServer;
import server.GameState;
import testing.Host;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InviteListActivityTest {

    @Before
    public void logIn() {
        GameServer.start();
        GameServer.reset();
        GameState s = GameServer.state();
        s.token = "token-friends";
        // The client must send the token the server holds, or the list and reward requests would
        // not match this user.
        ApiClient.getInstance().setUserToken(s.token);
        // Drops any instance left from an earlier test, so no reward info carries over.
        RewardInfoManager.instance = null;
    }

    @Test
    public void showsTheFriendsCountAndCoinsButARowStopsAtTheHiddenColour() {
        GameState.Friend friend = new GameState.Friend();
        friend.userName = "小明";
        friend.inviteTime = "2026-01-02 10:00:00";
        GameServer.state().friends.add(friend);
        GameServer.state().inviteRewardCoins = 1000;
        // Built without setup, so setup can run inside the lambda that expects the throw.
        ActivityController<InviteListActivity> screen = Robolectric.buildActivity(InviteListActivity.class);
        // InviteItemView's line colours are blanked literals: Color.parseColor("") throws on binding a row
        assertThrows(StringIndexOutOfBoundsException.class, () -> {
            screen.setup();
            // The condition never holds, so the lambda finishes only by throwing, which lets the
            // queued row binding run.
            Host.waitFor(() -> false);
        });
        // The same activity is read after the throw; the header texts it set before the throw are
        // still in place.
        InviteListActivity activity = screen.get();
        TextView count = activity.findViewById(R.id.invite_people_count_text_view);
        assertEquals("已邀请1人", count.getText().toString());
        assertEquals("1000金币", ((TextView) activity.findViewById(R.id.has_gotten_coin_value_text_view)).getText().toString());
    }

    @Test
    public void aFriendsRewardArrivesAsANotification() {
        GameServer.state().inviteMessages.add("小明好友登录，你得1000金币");
        Robolectric.buildActivity(InviteListActivity.class).setup();
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Waits for exactly one notification, so a repeated message would fail the wait.
        Host.waitFor(() -> shadowOf(manager).size() == 1);
        Notification n = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("小明好友登录，你得1000金币", shadowOf(n).getContentText().toString());
    }
}
