/*
 * Opens the wallet screen for a user whose token the server knows, after the server has credited
 * two entries. It checks the coin balance, its cash value, the history list and the intent the
 * withdraw button starts. Values come from the server asynchronously, so Host.waitFor polls for
 * both the balance text and the row count.
 */
package com.oblario.coin.cn.profile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.oblario.coin.cn.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.api.ApiClient;
import server.GameServer;
import server.GameState;
import testing.Host;

@RunWith(RobolectricTestRunner.class)
public class WalletActivityTest {

    @Before
    public void logIn() {
        GameServer.start();
        GameServer.reset();
        GameState s = GameServer.state();
        s.token = "token-wallet";
        s.userId = "100001";
        ApiClient.getInstance().setUserToken(s.token);
    }

    @Test
    public void showsTheServersBalanceAndHistory() {
        GameState s = GameServer.state();
        // Starting from 5000 coins, credits of 1000 and 345 give the 6345 awaited below.
        s.credit(1, 1000, "签到");
        s.credit(1, 345, "任务奖励");
        WalletActivity activity = Robolectric.buildActivity(WalletActivity.class,
                new Intent().putExtra("userName", "u").putExtra("isWeixinBind", true)).setup().get();
        TextView coins = activity.findViewById(R.id.tv_coin_value);
        RecyclerView history = activity.findViewById(R.id.history_recycler_view);
        Host.waitFor(() -> coins.getText().toString().equals("6345") && history.getChildCount() == 2);

        // 6345 coins shown as 0.6345 yuan means 10000 coins to the yuan.
        assertEquals("0.6345元", ((TextView) activity.findViewById(R.id.tv_red_packet)).getText().toString());
        // newest first, as the server lists it
        assertEquals("任务奖励", ((TextView) history.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        // Credited amounts are shown with a plus sign and one decimal.
        assertEquals("+345.0", ((TextView) history.getChildAt(0).findViewById(R.id.tv_value)).getText().toString());

        activity.findViewById(R.id.tv_get_money).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WithdrawActivity.class.getName(), next.getComponent().getClassName());
        // The bound flag from the wallet's own intent is passed on to the withdraw screen.
        assertEquals(true, next.getBooleanExtra("isWeixinBind", false));
    }
}
