/*
 * Tests the level reward dialog opened from the main screen's level reward view. setUp sets the
 * server's highest level to 12 and rebuilds the level tasks from it before the screen opens.
 * firstRow opens the dialog, waits for its ten reward rows and returns the first bound row. One
 * test claims the first reward through an ad and checks the server task, the coins and the row
 * after reopening; the other checks that the second row cannot be collected.
 */
package com.oblario.coin.cn.task;

import static org.junit.Assert.assertEquals;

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

import server.GameServer;
import server.GameState;
import testing.Session;

@RunWith(RobolectricTestRunner.class)
public class LevelDialogFragmentTest {

    ActivityController<GemMineActivity> page;

    @Before
    public void setUp() {
        Session.signIn();
        GameServer.state().highestLevel = 12;
        // The level tasks are rebuilt after the level change so they match level 12 before the
        // main screen loads them.
        GameServer.state().updateLevelTasks();
        page = Session.openMainScreen();
    }

    @After
    public void tearDown() {
        page.pause().stop().destroy();
    }

    View firstRow() {
        page.get().findViewById(R.id.level_reward_view).performClick();
        Session.waitFor(() -> dialog() != null && dialog().rewardAdapter != null);
        LevelDialogFragment dialog = dialog();
        // Ready only when the adapter holds exactly 10 rewards and the list has bound at least one
        // row.
        Session.waitFor(() -> dialog.rewardAdapter != null && dialog.rewardAdapter.getItemCount() == 10
                && dialog.getView().<android.support.v7.widget.RecyclerView>findViewById(R.id.recycler_view).getChildCount() > 0);
        return dialog.getView().<android.support.v7.widget.RecyclerView>findViewById(R.id.recycler_view).getChildAt(0);
    }

    LevelDialogFragment dialog() {
        return (LevelDialogFragment) page.get().getSupportFragmentManager().findFragmentByTag("LevelDialogFragment");
    }

    @Test
    public void levelRewardIsClaimedOnceThroughTheAd() {
        // Task 110 is the server task behind the first row, held here so its status can be polled
        // after the claim.
        GameState.Task level10 = GameServer.state().task(110);
        View row = firstRow();
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_collect).getVisibility());

        row.findViewById(R.id.iv_collect).performClick();
        Session.playAd(page);
        // Status 3 is the claimed state, and the row must switch to its collected label at the
        // same time.
        Session.waitFor(() -> level10.status == 3 && row.findViewById(R.id.tv_collected).getVisibility() == View.VISIBLE);
        // The claim adds 1000 to the 5000 starting coins.
        assertEquals(5000 + 1000, GameServer.state().coins);
        // Both the level dialog and the reward dialog are removed with commitNow, so the coin text
        // on the main screen can be checked and firstRow can open a fresh dialog.
        page.get().getSupportFragmentManager().beginTransaction().remove(dialog())
                .remove(page.get().getSupportFragmentManager().findFragmentByTag("RewardDialogFragment")).commitNow();
        TextView shown = page.get().findViewById(R.id.tv_money);
        Session.waitFor(() -> shown.getText().toString().equals(String.valueOf(GameServer.state().coins)));

        // The reopened dialog builds new rows, so the claimed state must come from the server, not
        // from the old row.
        View again = firstRow();
        assertEquals(View.VISIBLE, again.findViewById(R.id.tv_collected).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.iv_collect).getVisibility());
    }

    @Test
    public void levelNotReachedCannotBeCollected() {
        firstRow();
        // Row 1 is read right after firstRow has waited for bound rows.
        View second = dialog().getView().<android.support.v7.widget.RecyclerView>findViewById(R.id.recycler_view).getChildAt(1);
        assertEquals(View.VISIBLE, second.findViewById(R.id.iv_unfinished).getVisibility());
        assertEquals(View.GONE, second.findViewById(R.id.iv_collect).getVisibility());
    }
}
