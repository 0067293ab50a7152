/*
 * Tests buying stones from the store dialog opened on the main screen. setUp signs in, sets the
 * server's highest level to 8, opens the main screen and then sets the static lastCoinBuyTimes
 * counter to 10. coinRow opens the store and returns the level 5 row, row scans only the rows the
 * list currently has as children, and stonesOfLevel counts StoneCell units on the board by stone
 * index. One test buys two stones and checks the board, the server's coins, the shown coins and
 * the counter; the other lowers the client's coin value below the price and expects nothing to
 * change.
 */
package com.oblario.coin.cn.store;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.oblario.coin.cn.R;
import com.oblario.coin.cn.farm.GemMineActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import app.farm.prop.view.StoneCell;
import app.game.units.GameUnitContainer;
import app.redpacket.status.StoneStatusManager;
import app.store.stone.StoneItem;
import app.store.stone.StoreStoneItemView;
import server.GameServer;
import testing.Session;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StoreDialogFragmentTest {

    ActivityController<GemMineActivity> page;

    @Before
    public void setUp() {
        Session.signIn();
        // With highest level 8 the store offers level 5, three levels below it, as the coin-priced
        // row the tests use.
        GameServer.state().highestLevel = 8;
        page = Session.openMainScreen();
        // Set after the screen opens; each successful coin buy lowers it by one, so two buys take
        // it from 10 to 8.
        GemMineActivity.lastCoinBuyTimes = 10;
    }

    @After
    public void tearDown() {
        page.pause().stop().destroy();
    }

    /** The store row of the coin stone three levels below the highest, at half the next one's price. */
    StoreStoneItemView coinRow() {
        page.get().findViewById(R.id.store_btn).performClick();
        Session.waitFor(() -> store() != null && store().getView() != null
                && store().getView().<RecyclerView>findViewById(R.id.recycler_view).getChildCount() > 0);
        return row(5);
    }

    /** The shown row of the given level. */
    StoreStoneItemView row(int level) {
        RecyclerView list = store().getView().findViewById(R.id.recycler_view);
        // A level whose row is scrolled out of the list is not a child, so looking it up throws
        // the AssertionError.
        for (int i = 0; i < list.getChildCount(); i++) {
            StoreStoneItemView row = (StoreStoneItemView) list.getChildAt(i);
            if (row.stone.level == level) {
                return row;
            }
        }
        throw new AssertionError("no row for level " + level);
    }

    StoreDialogFragment store() {
        return (StoreDialogFragment) page.get().getSupportFragmentManager().findFragmentByTag("StoreDialogFragment");
    }

    int stonesOfLevel(int level) {
        int n = 0;
        for (Object unit : GameUnitContainer.units) {
            if (unit instanceof StoneCell && ((StoneCell) unit).getStone().getIndex() == level) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void buyByCoinPlacesTheStoneAndLowersCoins() {
        StoreStoneItemView row = coinRow();
        assertEquals(StoneItem.STONE_TYPE_COIN, row.stone.type);
        // Level 5 costs 300 coins, half of the 600 that level 6 costs in the buy test below.
        assertEquals(300, (int) row.stone.cost);

        // As a user would, first a look one row further up; the list rebinds its rows after each buy.
        store().getView().<RecyclerView>findViewById(R.id.recycler_view).scrollBy(0, -100);
        // An always-true condition, used only to let queued main-thread work such as the scroll
        // run before rows are read.
        Session.waitFor(() -> true);
        // Each row is looked up again right before its click, because a buy rebinds the list's
        // rows.
        row(6).buyButton.performClick();
        Session.waitForReplies();
        row(5).buyButton.performClick();
        Session.waitForReplies();
        assertEquals(1, stonesOfLevel(5));
        // 5000 starting coins minus 600 for the level 6 stone and 300 for the level 5 stone leaves
        // 4100.
        assertEquals(5000 - 600 - 300, GameServer.state().coins);
        // The main screen's coins behind the store.
        assertEquals(String.valueOf(GameServer.state().coins), ((TextView) page.get().findViewById(R.id.tv_money)).getText().toString());
        assertEquals(8, GemMineActivity.lastCoinBuyTimes);
    }

    @Test
    public void buyIsRefusedWhenCoinsAreShort() {
        // Only the client's coin value drops to 100, below the 300 price; the server's 5000 is
        // checked afterwards to be unchanged.
        StoneStatusManager.instance.setCoinValue(100);
        StoreStoneItemView row = coinRow();
        row.buyButton.performClick();
        Session.waitForReplies();
        assertEquals(0, stonesOfLevel(5));
        assertEquals(5000, GameServer.state().coins);
        assertEquals(10, GemMineActivity.lastCoinBuyTimes);
        // After a refused buy the row still shows its price.
        assertEquals(View.VISIBLE, row.priceText.getVisibility());
    }
}
