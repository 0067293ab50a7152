package com.oblario.coin.cn.rail.view;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import app.rail.cart.CartManager;
import app.redpacket.status.StoneStatusManager;

import com.oblario.coin.cn.R;
import com.oblario.coin.cn.common.reward.BigCoinDialogFragment;
import com.oblario.coin.cn.farm.GemMineActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import server.GameServer;
import testing.Session;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RailLayoutTest {

    ActivityController<GemMineActivity> page;
    RailLayout rail;
    FrameLayout carts;

    @Before
    public void setUp() {
        Session.signIn();
        page = Session.openMainScreen();
        rail = page.get().rail;
        carts = rail.findViewById(R.id.cart_container);
    }

    @After
    public void tearDown() {
        page.pause().stop().destroy();
    }

    /** Sends a cart with the given reward along the rail and taps it. */
    void tapCart(int type, double value, int dialogType) {
        rail.dispatchReward(type, value, dialogType);
        carts.getChildAt(carts.getChildCount() - 1).findViewById(R.id.view).performClick();
    }

    /** Sends a cart with the given coins and taps it with a finger where it shows, once it runs beside the view. */
    void tapCartBeside(int coins, View beside) {
        rail.dispatchReward(1, coins, 0);
        View cart = carts.getChildAt(carts.getChildCount() - 1).findViewById(R.id.view);
        int[] at = new int[2];
        beside.getLocationInWindow(at);
        Session.waitFor(() -> cart.getY() + cart.getPivotY() > at[1] + beside.getHeight() / 2f);
        int[] origin = new int[2];
        carts.getLocationInWindow(origin);
        float x = origin[0] + cart.getX() + cart.getPivotX();
        float y = origin[1] + cart.getY() + cart.getPivotY();
        View window = page.get().getWindow().getDecorView();
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void cartsComeAlongTheRailAndATappedCartClaimsItsCoins() {
        Session.waitFor(() -> carts.getChildCount() > 0);
        // Only the test's carts run: the rail's own come at random times and may lie over them.
        CartManager.getInstance().stop();
        carts.removeAllViews();
        int coins = GameServer.state().coins;
        int tally = CartManager.getInstance().getCoinValue();
        // The cart runs out of the mountain and down the rail's left side, beside the second row of buttons.
        tapCartBeside(40, page.get().findViewById(R.id.work_btn));
        Session.waitFor(() -> StoneStatusManager.instance.getCoinValue() == coins + 40);
        // Further down, beside the stone in the board's first column.
        tapCartBeside(30, page.get().findViewById(R.id.unit_0));
        Session.waitFor(() -> StoneStatusManager.instance.getCoinValue() == coins + 70);
        assertEquals(coins + 70, GameServer.state().coins);
        assertEquals(tally + 70, CartManager.getInstance().getCoinValue());
    }

    @Test
    public void aBigCoinCartIsClaimedAfterTheVideoAndSetsTheCoinTotal() {
        int coins = GameServer.state().coins;
        tapCart(1, 500, 1);
        Session.waitFor(() -> page.get().getSupportFragmentManager().findFragmentByTag("BigCoinDialogFragment") != null);
        BigCoinDialogFragment dialog = (BigCoinDialogFragment) page.get().getSupportFragmentManager().findFragmentByTag("BigCoinDialogFragment");
        dialog.getView().findViewById(R.id.button).performClick();
        Session.playAd(page);
        Session.waitFor(() -> GameServer.state().coins == coins + 500);
        Session.waitFor(() -> StoneStatusManager.instance.getCoinValue() == coins + 500);
    }
}
