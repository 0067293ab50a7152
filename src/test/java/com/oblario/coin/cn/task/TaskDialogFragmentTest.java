/*
 * Tests the daily task dialog against GameServer, whose state the test sets up and checks
 * directly. open clicks the task button and waits for five daily tasks with at least two bound
 * rows; opening also checks in for the day, which credits CHECK_IN_REWARDS[0] and shows a reward
 * dialog, so most coin checks expect 5000 plus that amount. rewardDialog finds that dialog by tag,
 * and mainScreenShows removes both dialogs before waiting for the main screen's coin text. The
 * tests cover claiming a finished task, a row rebound to another task, a game task, a refused
 * claim, the once-a-day check-in and doubling the check-in reward through an ad.
 */
package com.oblario.coin.cn.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.oblario.coin.cn.R;
import com.oblario.coin.cn.crosspromotion.PromotionProvider;
import com.oblario.coin.cn.common.reward.DoubleRewardDialogFragment;
import com.oblario.coin.cn.farm.GemMineActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

import app.redpacket.status.StoneStatusManager;
import app.ui.list.ListItem;
import app.task.list.TaskInfo;
import server.GameServer;
import server.GameState;
import testing.Session;

@RunWith(RobolectricTestRunner.class)
public class TaskDialogFragmentTest {

    ActivityController<GemMineActivity> page;

    @Before
    public void setUp() {
        Session.signIn();
        page = Session.openMainScreen();
    }

    @After
    public void tearDown() {
        page.pause().stop().destroy();
    }

    TaskDialogFragment open() {
        page.get().findViewById(R.id.task_btn).performClick();
        Session.waitFor(() -> dialog() != null && dialog().dailyTaskAdapter != null);
        TaskDialogFragment dialog = dialog();
        // More than one bound row is needed because the tests click row 1.
        Session.waitFor(() -> dialog.dailyTaskAdapter != null && dialog.dailyTaskAdapter.getItemCount() == 5
                && dialog.dailyTaskRecyclerView.getChildCount() > 1);
        return dialog;
    }

    TaskDialogFragment dialog() {
        return (TaskDialogFragment) page.get().getSupportFragmentManager().findFragmentByTag("TaskDialogFragment");
    }

    DoubleRewardDialogFragment rewardDialog() {
        Fragment f = page.get().getSupportFragmentManager().findFragmentByTag("RewardDialogFragment");
        return (DoubleRewardDialogFragment) f;
    }

    /** Closes the dialogs, then waits until the main screen shows the coins. */
    void mainScreenShows(int coins) {
        // Both dialogs are removed at once with commitNow, so rewardDialog must find one or the
        // removal fails.
        page.get().getSupportFragmentManager().beginTransaction().remove(dialog()).remove(rewardDialog()).commitNow();
        TextView shown = page.get().findViewById(R.id.tv_money);
        Session.waitFor(() -> shown.getText().toString().equals(String.valueOf(coins)));
    }

    View row(TaskDialogFragment dialog, int index) {
        return dialog.dailyTaskRecyclerView.getChildAt(index);
    }

    @Test
    public void listShowsServerTasksAndCreditsFinishedOne() {
        GameState.Task task = GameServer.state().task(2);
        // Task 2 is marked finished and claimable, status 2, on the server before the list loads.
        task.finished = task.require;
        task.status = 2;
        TaskDialogFragment dialog = open();
        // Opening the list is the "view the tasks" task (action 27).
        Session.waitFor(() -> GameServer.state().task(1).finished == 1);
        for (int i = 0; i < 5; i++) {
            // All five adapter items must follow the server's task order, compared by name.
            assertEquals(GameServer.state().tasks.get(i).name, ((TaskInfo) dialog.dailyTaskAdapter.getItem(i).getData()).title);
        }
        assertEquals(GameServer.state().tasks.get(1).name, ((TextView) row(dialog, 1).findViewById(R.id.tv_name)).getText().toString());

        // Row 1 shows task 2, the one made claimable above.
        row(dialog, 1).findViewById(R.id.button).performClick();
        // Status 3 is the claimed state; the reward dialog must also hold an event id before coins
        // are checked.
        Session.waitFor(() -> task.status == 3 && rewardDialog().hasEventId());
        // The claim adds 200 to the 5100 the server holds before it.
        assertEquals(5100 + 200, GameServer.state().coins);
        mainScreenShows(GameServer.state().coins);
        assertEquals(View.VISIBLE, row(dialog, 1).findViewById(R.id.tv_collected).getVisibility());
    }

    @Test
    public void aRowReboundToAnUnfinishedTaskSendsNothing() {
        // Only task 2 is claimable; the swap below leaves its row showing task 3.
        GameServer.state().task(2).status = 2;
        TaskDialogFragment dialog = open();
        // the claimable second row's view now shows the unfinished third task
        Collections.swap(dialog.dailyTaskAdapter.getItems(), 1, 2);
        dialog.dailyTaskAdapter.notifyDataSetChanged();
        Session.waitFor(() -> ((TextView) row(dialog, 1).findViewById(R.id.tv_name)).getText().toString()
                .equals(GameServer.state().task(3).name));
        // The click must act on the task now bound to the row, so task 2 stays at status 2 and
        // coins stay at 5000 plus the check-in credit.
        row(dialog, 1).findViewById(R.id.button).performClick();
        Session.waitForReplies();
        assertEquals(2, GameServer.state().task(2).status);
        assertEquals(5000 + GameState.CHECK_IN_REWARDS[0], GameServer.state().coins);
    }

    @Test
    public void aTriedAppsDownloadTaskCollectsItsGameReward() {
        // Sets the promotion state for the package the game tab's task refers to before the dialog
        // loads.
        PromotionProvider.setState("com.walk.sports.cn", 6);
        TaskDialogFragment dialog = open();
        // Switches to the game tab, whose list is filled separately from the daily one.
        dialog.gameTabOff.performClick();
        Session.waitFor(() -> dialog.gameTaskRecyclerView.getChildCount() > 1);
        ListItem walk = dialog.gameTaskAdapter.getItem(1);
        // The second row of the game list must be task 6.
        assertEquals(6, ((TaskInfo) walk.getData()).taskId);
        dialog.gameTaskRecyclerView.getChildAt(1).findViewById(R.id.button).performClick();
        Session.waitFor(() -> GameServer.state().task(6).status == 3);
        // Task 6 adds 2000 on top of the balance after check-in.
        assertEquals(5000 + GameState.CHECK_IN_REWARDS[0] + 2000, GameServer.state().coins);
    }

    @Test
    public void refusedRewardKeepsTheRow() {
        GameState.Task task = GameServer.state().task(2);
        task.status = 2;
        TaskDialogFragment dialog = open();
        // The row was bound while task 2 was claimable; the server now marks it claimed, so the
        // click's claim is refused.
        task.status = 3;
        row(dialog, 1).findViewById(R.id.button).performClick();
        Session.waitForReplies();
        assertEquals(5000 + GameState.CHECK_IN_REWARDS[0], GameServer.state().coins);
        // A refused claim keeps the row's button and leaves the collected label invisible.
        assertEquals(View.VISIBLE, row(dialog, 1).findViewById(R.id.button).getVisibility());
        assertEquals(View.INVISIBLE, row(dialog, 1).findViewById(R.id.tv_collected).getVisibility());
    }

    @Test
    public void checkInCreditsTheDaysRewardOnce() {
        TaskDialogFragment dialog = open();
        assertEquals(5000 + GameState.CHECK_IN_REWARDS[0], GameServer.state().coins);
        // The client's coin value must match the server after the check-in credit.
        assertEquals(GameServer.state().coins, StoneStatusManager.instance.getCoinValue());
        assertEquals(page.get().getString(R.string.task_daily_checked),
                ((TextView) dialog.checkInDayViews[0].findViewById(R.id.tv_checkin_day)).getText().toString());
        assertTrue(rewardDialog().hasEventId());

        // Both dialogs are dismissed and the test waits for the reward dialog to go before
        // reopening, so the second open starts clean.
        rewardDialog().dismissAllowingStateLoss();
        dialog.dismissAllowingStateLoss();
        Session.waitFor(() -> rewardDialog() == null);
        open();
        // Reopening the same day credits nothing more.
        assertEquals(5000 + GameState.CHECK_IN_REWARDS[0], GameServer.state().coins);
        // Lets pending main-thread work run, so a reward dialog shown late would exist before the
        // null check.
        Session.waitFor(() -> true);
        assertEquals(null, rewardDialog());
    }

    @Test
    public void doublingThroughTheAdDoublesOnTheServer() {
        open();
        DoubleRewardDialogFragment reward = rewardDialog();
        reward.getView().findViewById(R.id.reward_double_btn).performClick();
        Session.playAd(page);
        Session.waitFor(reward::isRewardClaimed);
        // The ad doubles the check-in reward on the server, so coins end at 5000 plus twice
        // CHECK_IN_REWARDS[0].
        assertEquals(5000 + 2 * GameState.CHECK_IN_REWARDS[0], GameServer.state().coins);
        mainScreenShows(GameServer.state().coins);
        assertTrue(GameServer.state().todayDoubled);
    }

    @Test
    public void checkInVideoIconDoublesAfterTheOfferWasClosed() {
        TaskDialogFragment dialog = open();
        // The offer dialog is closed first, leaving the dialog's video icon as the only way to
        // double.
        rewardDialog().dismissAllowingStateLoss();
        Session.waitFor(() -> rewardDialog() == null);
        dialog.videoIcon.performClick();
        Session.playAd(page);
        // The icon losing its click listener is taken as the sign that doubling finished.
        Session.waitFor(() -> !dialog.videoIcon.hasOnClickListeners());
        Session.waitForReplies();
        assertEquals(5000 + 2 * GameState.CHECK_IN_REWARDS[0], GameServer.state().coins);
        assertEquals(GameServer.state().coins, StoneStatusManager.instance.getCoinValue());
    }
}
