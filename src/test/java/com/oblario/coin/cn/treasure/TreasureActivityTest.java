/*
 * Tests the work screen reached from the main screen's work button. setUp signs in, shortens work
 * 1 to three seconds, checks that the button starts TreasureActivity, stops the main screen and
 * builds the work screen from the captured intent with one run of work 1 left for the day. card
 * waits until the list holds one item per server work and returns the first card. One test runs
 * work 1 from start to reward; the other checks that work 2 cannot start while work 1 is going on.
 */
package com.oblario.coin.cn.treasure;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.oblario.coin.cn.R;
import com.oblario.coin.cn.farm.GemMineActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.redpacket.status.StoneStatusManager;
import server.GameServer;
import server.GameState;
import testing.Session;

@RunWith(RobolectricTestRunner.class)
public class TreasureActivityTest {

    ActivityController<TreasureActivity> page;
    GameState.Work mall;

    @Before
    public void setUp() {
        Session.signIn();
        mall = GameServer.state().work(1);
        // A three-second work keeps the countdown short; the first test later moves startedAt back
        // by this span to make the work due.
        mall.needSeconds = 3;
        ActivityController<GemMineActivity> main = Session.openMainScreen();
        main.get().findViewById(R.id.work_btn).performClick();
        // The started intent is captured here and reused to build the work screen.
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(TreasureActivity.class.getName(), intent.getComponent().getClassName());
        main.pause().stop();
        mall.remainTimes = 1;   // the last work of the day
        page = Robolectric.buildActivity(TreasureActivity.class, intent).setup();
    }

    View card() {
        RecyclerView list = page.get().findViewById(R.id.treasure_content_view);
        // More than one bound card is needed because the second test clicks the card at index 1.
        Session.waitFor(() -> list.getAdapter().getItemCount() == GameServer.state().works.size() && list.getChildCount() > 1);
        return list.getChildAt(0);
    }

    @Test
    public void workStartsCountsDownAndPays() {
        card().findViewById(R.id.treasure_item_to_work_btn_layout).performClick();
        // Status 2 is the going-on state, which must match the card switching to its ongoing
        // layout.
        Session.waitFor(() -> mall.status == 2 && card().findViewById(R.id.treasure_item_ongoing_work_btn_layout).isShown());
        TextView time = card().findViewById(R.id.treasure_item_ongoing_time);
        String started = time.getText().toString();
        // The countdown text must change from its first value, showing that it ticks.
        Session.waitFor(() -> !time.getText().toString().equals(started));

        // Moving the start time back by needSeconds × 1000, here 3000 ms, makes the work due
        // without waiting.
        mall.startedAt -= mall.needSeconds * 1000L;
        Session.waitFor(() -> card().findViewById(R.id.treasure_item_get_reward_btn_layout).isShown());
        card().findViewById(R.id.treasure_item_get_reward_btn_layout).performClick();
        // After the claim the work returns to status 1 and a reward dialog is shown.
        Session.waitFor(() -> mall.status == 1 && page.get().getSupportFragmentManager().findFragmentByTag("RewardDialogFragment") != null);
        assertEquals(5000 + mall.rewardValue, GameServer.state().coins);
        assertEquals(GameServer.state().coins, StoneStatusManager.instance.getCoinValue());
        // The one remaining run set in setUp is used up, so it ends at 0.
        assertEquals(0, mall.remainTimes);
    }

    @Test
    public void anotherWorkCannotStartWhileOneIsGoingOn() {
        card().findViewById(R.id.treasure_item_to_work_btn_layout).performClick();
        Session.waitFor(() -> mall.status == 2 && card().findViewById(R.id.treasure_item_ongoing_work_btn_layout).isShown());
        RecyclerView list = page.get().findViewById(R.id.treasure_content_view);
        list.getChildAt(1).findViewById(R.id.treasure_item_to_work_btn_layout).performClick();
        Session.waitForReplies();
        // Work 2 stays at status 1, so its start was refused while work 1 was going on.
        assertEquals(1, GameServer.state().work(2).status);
    }
}
