/*
 * Checks that the withdrawal history shows a server record's date and status. It also checks that
 * a paid withdrawal marked as submitted in WithdrawSubmitStore is no longer marked once the list
 * has shown it.
 */
package com.oblario.coin.cn.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.oblario.coin.cn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;

import app.api.ApiClient;
import profile.wallet.WithdrawSubmitStore;
import server.GameServer;
import server.GameState;
import testing.Host;

@RunWith(RobolectricTestRunner.class)
public class WithdrawHistoryActivityTest {

    @Test
    public void showsEachWithdrawalsDateAndStatusAndReportsAPaidDeferredOne() {
        GameServer.start();
        GameServer.reset();
        GameState s = GameServer.state();
        s.token = "token-history";
        ApiClient.getInstance().setUserToken(s.token);
        GameState.Withdrawal w = new GameState.Withdrawal();
        w.id = "w7";
        w.cash = 5;
        w.date = LocalDate.of(2026, 3, 4);
        // Status 1 is shown as the paid text asserted below.
        w.status = 1;
        s.withdrawals.add(w);
        // The mark is set before the screen opens, so the list finds it when the paid row is
        // shown.
        WithdrawSubmitStore.markSubmitted("w7");   // 5 yuan and more are reported when paid

        WithdrawHistoryActivity activity = Robolectric.buildActivity(WithdrawHistoryActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.history_recycler_view);
        Host.waitFor(() -> list.getChildCount() == 1);

        View row = list.getChildAt(0);
        // Year, month and day follow the label, joined by dots, with no zero padding.
        assertEquals("申请时间：2026.3.4", ((TextView) row.findViewById(R.id.tv_time)).getText().toString());
        assertEquals("已到账", ((TextView) row.findViewById(R.id.tv_status)).getText().toString());
        // Showing the paid row clears the submitted mark for that id.
        assertFalse(WithdrawSubmitStore.isWithdrawSubmitted("w7"));
    }
}
