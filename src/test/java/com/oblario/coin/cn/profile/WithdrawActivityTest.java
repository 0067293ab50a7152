/*
 * Tests each of the withdraw screen's checks against GameServer. logIn() gives the server a token
 * and a friend, sets the app's highest stone level to 1 and installs a toast made with the
 * constructor. open() builds the screen with a WeChat-bound flag and waits for two things: an
 * amount grid with one item per server cash option, and the private invitePopBean, which it reads
 * through field() by reflection. choose() taps an amount, and submit() taps submit, drains the
 * main looper and returns the latest toast. assertNothingSent() checks that no withdrawal was
 * recorded and the coins are unchanged.
 */
package com.oblario.coin.cn.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.oblario.coin.cn.R;
import com.oblario.coin.cn.common.http.api.bean.StoneStatusBean;
import com.oblario.coin.cn.invite.InviteToWithdrawDialogFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import app.api.ApiClient;
import app.redpacket.status.StoneStatusManager;
import app.util.ToastUtils;
import server.GameServer;
import server.GameState;
import testing.Host;

@RunWith(RobolectricTestRunner.class)
public class WithdrawActivityTest {

    private WithdrawActivity activity;

    @Before
    public void logIn() {
        GameServer.start();
        GameServer.reset();
        GameState s = GameServer.state();
        s.token = "token-withdraw";
        s.userId = "100002";
        GameState.Friend friend = new GameState.Friend();
        friend.userName = "好友";
        s.friends.add(friend);   // with a friend the server asks for no invite pop-up
        ApiClient.getInstance().setUserToken(s.token);
        // The status manager gets data before the app-side highest level is set to 1.
        StoneStatusManager.currentData = new StoneStatusBean.DataBean();
        StoneStatusManager.instance.setHighestDogLevel(1);
        // ToastUtils reuses one toast; one made by makeText has no view on this host, which it needs
        ToastUtils.toast = new Toast(RuntimeEnvironment.getApplication());
    }

    private void open(boolean weixinBound) {
        activity = Robolectric.buildActivity(WithdrawActivity.class,
                new Intent().putExtra("userName", "u").putExtra("isWeixinBind", weixinBound)).setup().get();
        RelativeLayout grid = activity.findViewById(R.id.amount_items);
        // The grid fills from the server's amounts, and invitePopBean decides whether the first
        // tap invites friends instead, so both must have loaded.
        Host.waitFor(() -> grid.getChildCount() == GameState.WITHDRAW_CASH.length);
        Host.waitFor(() -> field("invitePopBean") != null);
    }

    private Object field(String name) {
        try {
            java.lang.reflect.Field f = WithdrawActivity.class.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(activity);
        } catch (ReflectiveOperationException e) {
            // A missing field fails the test as an assertion error instead of a checked exception.
            throw new AssertionError(e);
        }
    }

    private void choose(int index) {
        RelativeLayout grid = activity.findViewById(R.id.amount_items);
        ((WithdrawMoneyItemView) grid.getChildAt(index)).button.performClick();
    }

    private String submit() {
        activity.findViewById(R.id.submit).performClick();
        // Idling runs the click's main-thread work, so a toast from the screen's own checks is
        // ready; server replies may still need a wait.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    private void assertNothingSent(int coins) {
        assertTrue(GameServer.state().withdrawals.isEmpty());
        assertEquals(coins, GameServer.state().coins);
    }

    @Test
    public void aValidWithdrawalIsSentAndTheBalanceFalls() {
        open(true);
        assertEquals("5000", ((TextView) activity.findViewById(R.id.tv_coin_value)).getText().toString());
        submit();   // the first enabled amount (0.3 yuan, new users only) is selected
        Host.waitFor(() -> "提现申请已提交".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, GameServer.state().withdrawals.size());
        assertEquals(0.3, GameServer.state().withdrawals.get(0).cash, 1e-9);
        // 5000 minus the 3000 coins that 0.3 yuan costs leaves 2000, on the server and in the
        // balance view.
        assertEquals(2000, GameServer.state().coins);
        assertEquals("2000", ((TextView) activity.findViewById(R.id.tv_coin_value)).getText().toString());

        // the history lists it
        activity.findViewById(R.id.tv_withdraw_history).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WithdrawHistoryActivity.class.getName(), next.getComponent().getClassName());
        RecyclerView list = Robolectric.buildActivity(WithdrawHistoryActivity.class, next).setup().get()
                .findViewById(R.id.history_recycler_view);
        Host.waitFor(() -> list.getChildCount() == 1);
        // The single history row shows the amount just withdrawn.
        assertEquals("提现0.3元", ((TextView) list.getChildAt(0).findViewById(R.id.tv_amount)).getText().toString());
    }

    @Test
    public void tooFewCoinsAreRefused() {
        // 1000 coins fall short of the 3000 the default 0.3-yuan amount costs.
        GameServer.state().coins = 1000;
        open(true);
        assertEquals("金币不足，无法提现", submit());
        assertNothingSent(1000);
    }

    @Test
    public void aStoneLevelBelowTheAmountsMinimumIsRefused() {
        GameServer.state().coins = 20000;
        open(true);
        choose(1);   // 1 yuan needs level 10
        // Choosing the amount shows the level restriction at once, before any submit.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lin_withdraw_restrict).getVisibility());
        assertEquals("宝石达到10级可提现", ((TextView) activity.findViewById(R.id.tv_restrict_level)).getText().toString());
        // With the app's level set to 1 in logIn(), the check fails and nothing is sent.
        assertEquals("宝石等级不足，无法提现", submit());
        assertNothingSent(20000);
    }

    @Test
    public void aSecondWithdrawalTheSameDayIsRefused() {
        GameState s = GameServer.state();
        s.rollDay();
        GameState.Withdrawal earlier = new GameState.Withdrawal();
        earlier.id = "w0";
        earlier.cash = 1;
        earlier.date = LocalDate.now();
        // A withdrawal dated today means the day's withdrawal has already been used.
        s.withdrawals.add(earlier);
        open(true);
        assertEquals("今天已经提现过了，明天再来吧", submit());
        assertEquals(1, s.withdrawals.size());
        // Only the earlier record exists, and the coins stay at the starting amount.
        assertEquals(GameState.INIT_COIN, s.coins);
    }

    @Test
    public void withoutWeChatBoundNothingIsSent() {
        open(false);
        // Binding is checked from the intent extra passed to open().
        assertEquals("请先绑定微信再提现", submit());
        assertNothingSent(GameState.INIT_COIN);
    }

    @Test
    public void theServersRefusalShowsItsCodesToast() {
        GameServer.state().coins = 20000;
        StoneStatusManager.instance.setHighestDogLevel(10);   // the app's level passes, the server's (1) does not
        open(true);
        choose(1);
        submit();
        // The screen's own checks pass, so the request is sent; the server refuses it, the failure
        // toast shows and the balance stays 20000.
        Host.waitFor(() -> "提现失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        assertNothingSent(20000);
        assertEquals("20000", ((TextView) activity.findViewById(R.id.tv_coin_value)).getText().toString());
    }

    @Test
    public void aNewUsersFirstTapInvitesFriendsInstead() {
        // Without friends the server asks for the invite pop-up, so the first submit opens that
        // dialog instead of withdrawing.
        GameServer.state().friends.clear();
        open(true);
        submit();
        InviteToWithdrawDialogFragment dialog = (InviteToWithdrawDialogFragment)
                activity.getSupportFragmentManager().findFragmentByTag("InviteToWithdrawDialogFragment");
        assertNotNull(dialog);
        assertEquals("邀请好友解锁1元提现",
                ((TextView) dialog.getView().findViewById(R.id.title_text_view)).getText().toString());
        assertNothingSent(GameState.INIT_COIN);
    }
}
