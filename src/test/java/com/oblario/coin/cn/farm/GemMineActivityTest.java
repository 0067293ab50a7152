/*
 * Tests the main game screen against the in-process server: the merge board of stones, buying,
 * production, acceleration, rewards, navigation, syncing and the new-user guide. setUp signs in,
 * gives the server 1000 wealth and resets the static fast mode and cart divisor that tests change.
 * open then starts the screen and runs it for 100 ms. Time passes through run, which idles the
 * main looper in 17 ms frames, while waitFor polls for results that come back from background
 * requests. The board is read through the static GameUnitContainer.units, so assertions see the
 * same cells the views show.
 */
package com.oblario.coin.cn.farm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.Session.waitFor;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import app.farm.prop.view.Collectible;
import app.coin.config.ConfigManager;
import app.farm.prop.view.EmptyItem;
import app.farm.prop.view.PropCard;
import app.farm.prop.view.StoneCell;
import app.farm.prop.view.SupplyBoxUnit;
import app.game.units.GameUnitContainer;
import app.guide.GuideManager;
import app.rail.cart.CartManager;
import app.redpacket.status.StoneStatusManager;
import app.reward.NotificationEvents;
import app.reward.TreasureRewardManager;
import app.util.Preferences;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.oblario.coin.cn.common.reward.DoubleRewardDialogFragment;
import com.oblario.coin.cn.common.reward.FreeWealthDialogFragment;
import com.oblario.coin.cn.common.reward.HighestGradeChangeDialog;
import com.oblario.coin.cn.R;
import com.eldaro.mvp.entry.QuizEntryActivity;
import com.oblario.coin.cn.farm.gameunit.GameUnitContainerView;
import com.oblario.coin.cn.farm.userguide.GuideView;
import com.oblario.coin.cn.lottery.LotteryWheelActivity;
import com.oblario.coin.cn.profile.ProfileActivity;
import com.oblario.coin.cn.profile.WalletActivity;
import com.oblario.coin.cn.profile.WithdrawActivity;
import com.oblario.coin.cn.redpacketrain.RedPacketRainActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import server.GameServer;
import server.GameState;
import testing.Session;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GemMineActivityTest {

    /**
     * Kept so that tearDown can end the lifecycle; null means there is nothing to end, as when a
     * test destroys the screen itself.
     */
    private ActivityController<GemMineActivity> controller;
    private GemMineActivity activity;

    @Before
    public void setUp() {
        Session.signIn();
        GameServer.state().wealth = 1000;
        // Both are static and outlive a test, so each test resets them before the screen opens.
        GameUnitContainer.fastMode = false;
        CartManager.getInstance().timeDivisor = 1;
    }

    @After
    public void tearDown() {
        if (controller != null) {
            // Pause, stop and destroy run in lifecycle order so the screen is fully ended before
            // the next test.
            controller.pause().stop().destroy();
        }
    }

    /** Runs the screen for ms milliseconds, a frame at a time. */
    private static void run(long ms) {
        // Frames are 17 ms, so the time is rounded up to whole frames: run(100) runs 6 frames, 102
        // ms in all.
        for (long t = 0; t < ms; t += 17) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17));
        }
    }

    private void open() {
        controller = Session.openMainScreen();
        activity = controller.get();
        run(100);
    }

    private static Collectible unit(int i) {
        return GameUnitContainer.units[i];
    }

    private static int grade(int i) {
        // Casts to StoneCell, so calling it on an empty cell or a prop cell throws
        // ClassCastException.
        return ((StoneCell) unit(i)).grade;
    }

    private void touch(int action, View cell) {
        // Aims at the middle of the cell from its left and top in its parent; the event goes to
        // the board, which decides which cell is hit.
        float x = cell.getLeft() + cell.getWidth() / 2f;
        float y = cell.getTop() + cell.getHeight() / 2f;
        // The down time and event time are both now, with no meta state.
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
        activity.board.dispatchTouchEvent(event);
    }

    @Test
    public void boardShowsTheStonesOfUserStatus() {
        open();
        // The server's default board has grade-1 stones in cells 0 to 3 and cell 4 empty; each
        // stone's view is the first child of its cell view.
        for (int i = 0; i < 4; i++) {
            assertEquals(1, grade(i));
            View cell = activity.findViewById(GameUnitContainer.UNIT_VIEW_IDS[i]);
            assertEquals(((StoneCell) unit(i)).view, ((android.view.ViewGroup) cell).getChildAt(0));
        }
        assertTrue(unit(4) instanceof EmptyItem);
        // Uses >= because production may already have added wealth during open's 100 ms.
        assertTrue(StoneStatusManager.instance.getTotalDogValue() >= 1000);
    }

    @Test
    public void draggingAStoneOntoItsGradeMergesThemAndTheServerGetsTheBoard() {
        open();
        GameUnitContainerView board = activity.board;
        // Down on cell 0, a move over cell 1 and up there drops one grade-1 stone on the other;
        // 300 ms lets the merge finish.
        touch(MotionEvent.ACTION_DOWN, board.findViewById(R.id.unit_0));
        touch(MotionEvent.ACTION_MOVE, board.findViewById(R.id.unit_1));
        touch(MotionEvent.ACTION_UP, board.findViewById(R.id.unit_1));
        run(300);
        // The freed cell is empty, or holds the prop card a merge may leave.
        assertTrue(!(unit(0) instanceof StoneCell));
        assertEquals(2, grade(1));
        // Four stones, minus the two merged, plus the grade-2 result, gives three.
        assertEquals(3, GameUnitContainer.INSTANCE.countStones());
        assertEquals(2, StoneStatusManager.instance.getHighestDogLevel());

        // The server's board is checked only after the pause, polling until it holds highest grade
        // 2 and cell 1 at grade 2.
        controller.pause();
        waitFor(() -> GameServer.state().highestLevel == 2
                && GameServer.state().stones.toString().contains("\"coordinate\":1,\"grade\":2"));
    }

    @Test
    public void draggingOntoAnotherGradeSwapsTheCells() {
        // Cell 1 starts at grade 3, so the drop from cell 0 meets a different grade and the cells
        // swap.
        GameServer.state().stones.get(1).getAsJsonObject().addProperty("grade", 3);
        open();
        touch(MotionEvent.ACTION_DOWN, activity.board.findViewById(R.id.unit_0));
        touch(MotionEvent.ACTION_UP, activity.board.findViewById(R.id.unit_1));
        run(300);
        assertEquals(3, grade(0));
        assertEquals(1, grade(1));
    }

    @Test
    public void quickBuyPlacesAStoneInTheFirstEmptyCellForItsPrice() {
        open();
        // This is the grade-1 price before the purchase; the check below shows the price has risen
        // afterwards.
        double price = app.coin.config.ConfigManager.instance.buildDogLevel(1).getPrice();
        activity.findViewById(R.id.bottom_btn).performClick();
        // Cells 0 to 3 are full, so the first empty cell is 4.
        assertEquals(1, grade(4));
        // Wealth drops by exactly the price, within 1e-9.
        assertEquals(1000 - price, StoneStatusManager.instance.getTotalDogValue(), 1e-9);
        assertTrue(app.coin.config.ConfigManager.instance.buildDogLevel(1).getPrice() > price);
    }

    @Test
    public void quickBuyOnAFullBoardShowsTheToastAndCostsNothing() {
        JsonArray stones = new JsonArray();
        // Sixteen stones fill every cell, with grades alternating 1 and 2 by index.
        for (int i = 0; i < 16; i++) {
            JsonObject stone = new JsonObject();
            stone.addProperty("type", 1);
            stone.addProperty("coordinate", i);
            stone.addProperty("grade", 1 + i % 2);
            stones.add(stone);
        }
        GameServer.state().stones = stones;
        open();
        activity.findViewById(R.id.bottom_btn).performClick();
        // run(50) lets the toast show before it is read.
        run(50);
        assertEquals(activity.getString(R.string.too_much_dogs_hint), ShadowToast.getTextOfLatestToast());
        // Wealth is still exactly 1000, so nothing was charged.
        assertEquals(1000.0, StoneStatusManager.instance.getTotalDogValue(), 1e-9);
    }

    @Test
    public void quickBuyWithoutEnoughWealthPlacesNothing() {
        GameServer.state().wealth = 0;
        open();
        activity.findViewById(R.id.bottom_btn).performClick();
        run(50);
        // Still the four starting stones, so nothing was bought.
        assertEquals(4, GameUnitContainer.INSTANCE.countStones());
        assertEquals(activity.getString(R.string.main_not_enough_wealth), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theProductionTickRaisesTheWealth() {
        open();
        run(10_000);
        // Counts only what the stones added since open, measured from the starting 1000.
        double produced = StoneStatusManager.instance.getTotalDogValue() - 1000;
        // Four grade-1 stones for about ten seconds.
        assertTrue(produced > 0 && produced <= GameUnitContainer.INSTANCE.totalStoneSpeed() * 10 + 1e-9);
        // The wealth label shows the total value in its abbreviated number form.
        assertEquals(app.helper.NumberFormatter.formatAbbreviated(StoneStatusManager.instance.getTotalDogValue()),
                activity.wealthText.getText().toString());
    }

    @Test
    public void aRewardFliesToItsValueAndTheValueCountsUp() {
        open();
        // Adds the coins first, then reports a dismissed reward of 50, which starts the earning
        // animation.
        StoneStatusManager.instance.addCoinValue(50);
        NotificationEvents.notifyRewardDismiss(50, 1);
        run(100);
        assertTrue(activity.earningAnimator.isShowing());
        // After 3 s the animation is over and the money label shows the full coin value.
        run(3000);
        assertFalse(activity.earningAnimator.isShowing());
        assertEquals(String.valueOf(StoneStatusManager.instance.getCoinValue()), activity.moneyText.getText().toString());
    }

    /**
     * Opens the dialog, runs 50 ms so its fragment attaches, and returns the fragment's view found
     * by tag.
     */
    private View accelerateDialog() {
        activity.findViewById(R.id.accelerate_btn).performClick();
        run(50);
        return activity.getSupportFragmentManager().findFragmentByTag("AccelerateDialogFragment").getView();
    }

    @Test
    public void accelerateMakesTheStonesProduceAndTheCartsComeTwiceAsOftenForItsTime() {
        open();
        int coins = StoneStatusManager.instance.getCoinValue();
        accelerateDialog().findViewById(R.id.button_accelerate_by_coin).performClick();
        // The coin purchase is confirmed asynchronously; a positive remaining time shows
        // acceleration has begun.
        waitFor(() -> StoneStatusManager.instance.getAccelerateLastTime() > 0);
        // Acceleration is checked from its effects: a 2000 ms animation duration, cart divisor 2
        // and the rail light visible.
        assertEquals(2000, GameUnitContainer.INSTANCE.getAnimationDuration());
        assertEquals(2, CartManager.getInstance().timeDivisor);
        assertEquals(View.VISIBLE, activity.rail.findViewById(R.id.iv_light).getVisibility());
        // Exactly the coin-way price from the server's state is spent.
        assertEquals(coins - GameState.COIN_WAY_PRICE, StoneStatusManager.instance.getCoinValue());
        double wealth = StoneStatusManager.instance.getTotalDogValue();
        int seconds = StoneStatusManager.instance.getAccelerateLastTime();
        run(20_000);
        // Ticks every 2 s at twice the speed: at least 2 x 18 s of output, where 22 s would be the most at the normal rate.
        assertTrue(StoneStatusManager.instance.getTotalDogValue() - wealth > GameUnitContainer.INSTANCE.totalStoneSpeed() * 30);
        assertEquals(activity.getString(R.string.main_speed, app.helper.NumberFormatter.formatAbbreviated(
                GameUnitContainer.INSTANCE.totalStoneSpeed() * 2)), activity.speedText.getText().toString());
        TextView timeLeft = accelerateDialog().findViewById(R.id.accelerate_time_view);
        // After 20 s of looper time the dialog shows the starting time minus 20, so the countdown
        // follows the looper clock.
        assertEquals(activity.getString(R.string.accelerate_time_left, seconds - 20), timeLeft.getText().toString());
        ((AccelerateDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("AccelerateDialogFragment")).dismissAllowingStateLoss();
        // Runs out the rest of the time plus 100 ms; after that fast mode, the divisor, the speed
        // label and the dialog's time line are all back to normal.
        run(StoneStatusManager.instance.getAccelerateLastTime() * 1000L + 100);
        assertFalse(GameUnitContainer.fastMode);
        assertEquals(1, CartManager.getInstance().timeDivisor);
        assertEquals(activity.getString(R.string.main_speed, app.helper.NumberFormatter.formatAbbreviated(
                GameUnitContainer.INSTANCE.totalStoneSpeed())), activity.speedText.getText().toString());
        assertEquals(View.GONE, accelerateDialog().findViewById(R.id.accelerate_time_view).getVisibility());
    }

    @Test
    public void aWatchedVideoAcceleratesForTheAdWaysTimeWithoutCoins() {
        open();
        int coins = GameServer.state().coins;
        accelerateDialog().findViewById(R.id.button_accelerate_by_ad).performClick();
        Session.playAd(controller);
        // The ad way gives more time than the coin way, so a remaining time above COIN_WAY_TIME
        // shows the ad path was taken, and the server's coins stay the same.
        waitFor(() -> StoneStatusManager.instance.getAccelerateLastTime() > GameState.COIN_WAY_TIME);
        assertTrue(GameUnitContainer.fastMode);
        assertEquals(coins, GameServer.state().coins);
    }

    @Test
    public void buttonsOpenTheirScreens() {
        open();
        activity.findViewById(R.id.iv_withdraw).performClick();
        // Withdraw and wallet open only after asynchronous work, so the test waits for the intent;
        // the other buttons start their screens at once.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent withdraw = shadowOf(activity).getNextStartedActivity();
        assertEquals(WithdrawActivity.class.getName(), withdraw.getComponent().getClassName());
        assertTrue(withdraw.getBooleanExtra("isWeixinBind", false));

        activity.findViewById(R.id.iv_wallet).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(WalletActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.quiz_btn).performClick();
        // The quiz entry is started from the application, so its intent is read from the
        // application's shadow.
        assertEquals(QuizEntryActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.bg_head).performClick();
        assertEquals(ProfileActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.lottery_btn).performClick();
        assertEquals(LotteryWheelActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.red_packet_rain_icon).performClick();
        Intent rain = shadowOf(activity).getNextStartedActivity();
        assertEquals(RedPacketRainActivity.class.getName(), rain.getComponent().getClassName());
        // The rain screen receives the current coin count as total_coin.
        assertEquals(StoneStatusManager.instance.getCoinValue(), rain.getIntExtra("total_coin", 0));
    }

    @Test
    public void freeWealthAfterTheVideoReachesTheScreenAndTheServer() {
        // No stones, so nothing but the reward moves the wealth.
        GameServer.state().stones = new JsonArray();
        open();
        activity.findViewById(R.id.action_buy_wealth_value_image_view).performClick();
        // Makes the dialog fragment attach at once so it can be found by its tag.
        activity.getSupportFragmentManager().executePendingTransactions();
        FreeWealthDialogFragment dialog = (FreeWealthDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("free_wealth");
        dialog.getView().findViewById(R.id.button).performClick();
        Session.playAd(controller);
        // The dialog's view becomes null once it is dismissed after the reward.
        waitFor(() -> dialog.getView() == null);
        // With no stones producing, the expected wealth is exactly the start plus the dialog's
        // rewardValue.
        double wealth = 1000 + dialog.rewardValue;
        assertEquals(wealth, StoneStatusManager.instance.getTotalDogValue(), 1e-9);
        // Three seconds let the wealth label finish counting before it is compared.
        run(3000);
        assertEquals(app.helper.NumberFormatter.formatAbbreviated(wealth), activity.wealthText.getText().toString());
        controller.pause();
        // After the pause the server ends up holding exactly the rewarded wealth.
        waitFor(() -> GameServer.state().wealth == wealth);
    }

    @Test
    public void backInFrontTheMainScreenShowsTheServersCoins() {
        open();
        controller.pause();
        // Credited by another screen (the rain, the quiz, an invitation code).
        GameServer.state().coins += 140;
        controller.resume();
        // The wait ends once the label shows the server's raised coin total after resume.
        waitFor(() -> activity.moneyText.getText().toString().equals(String.valueOf(GameServer.state().coins)));
        assertEquals(GameServer.state().coins, StoneStatusManager.instance.getCoinValue());
    }

    @Test
    public void aMainScreenLoadedOverTheLastBoardStartsFromTheServersWealth() {
        open();
        // Thirty seconds give the board several production cycles before it is stopped.
        run(30_000);
        ActivityController<GemMineActivity> last = controller.pause().stop();
        Session.waitForReplies();
        // Sets server wealth well below what the old board reached, so the new screen's value
        // shows where it started from.
        GameServer.state().wealth = 700;
        // The new board is laid out while a stone of the last one shows its production.
        waitFor(() -> !((StoneCell) unit(0)).produceAnimator.isRunning());
        waitFor(() -> ((StoneCell) unit(0)).produceAnimator.isRunning());
        open();
        // The last board's stones, removed as the new one is laid out, credit nothing for the time before.
        assertTrue(StoneStatusManager.instance.getTotalDogValue() < 700 + GameUnitContainer.INSTANCE.totalStoneSpeed());
        last.destroy();
    }

    @Test
    public void theRainsRoundsAreCountedPerDay() {
        open();
        // Yesterday's rounds are all used.
        Preferences.getInstance().putString("pref_red_packet_rain_date", "20000101");
        Preferences.getInstance().putInt("pref_red_packet_rain_show_times", 6);
        activity.findViewById(R.id.red_packet_rain_icon).performClick();
        assertEquals(RedPacketRainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Today's are.
        Preferences.getInstance().putInt("pref_red_packet_rain_show_times", 6);
        activity.findViewById(R.id.red_packet_rain_icon).performClick();
        run(50);
        // No screen starts, and a toast says no rounds are left.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.red_packet_rain_icon_no_times_toast), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aMainScreenLeftUnderAnotherScreenDoesNotSync() {
        open();
        controller.pause().stop();
        Session.waitForReplies();
        GameServer.state().wealth = 5;
        // Runs the sync task by hand while the screen is stopped; the server's wealth stays at 5,
        // so nothing was sent.
        activity.syncRunnable.run();
        Session.waitForReplies();
        assertEquals(5, GameServer.state().wealth, 0);
        controller.destroy();
        // The screen is already destroyed, so tearDown must skip it.
        controller = null;
    }

    @Test
    public void theTreasureBoxOpensWithinItsDailyLimitAndNotBeyond() {
        // The last-open time is now and the count is one under the daily limit, so exactly one
        // more box may open today.
        TreasureRewardManager.preferences.putLong("floated_treasure_box_last_open_time", System.currentTimeMillis());
        TreasureRewardManager.preferences.putInt("floated_treasure_box_open_times_today", GameState.BOX_DAILY - 1);
        open();
        int boxes = GameServer.state().boxLeft;
        assertEquals(View.VISIBLE, activity.treasureBox.getVisibility());
        activity.treasureBox.performClick();
        // Opening uses up one server box and shows the reward dialog.
        waitFor(() -> GameServer.state().boxLeft == boxes - 1 && rewardDialog() != null);
        assertEquals(View.INVISIBLE, activity.treasureBox.getVisibility());
        // Even after the box interval the box stays hidden, because the daily limit has been
        // reached.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ConfigManager.instance.getBoxIntervalMillis() + 100));
        assertEquals(View.INVISIBLE, activity.treasureBox.getVisibility());
    }

    private android.support.v4.app.Fragment rewardDialog() {
        return activity.getSupportFragmentManager().findFragmentByTag("RewardDialogFragment");
    }

    /** Drags the stone of cell a onto cell b. */
    private void drag(int a, int b) {
        // Only down and up are sent, with no move, which the earlier merge and swap tests show is
        // enough for the board.
        touch(MotionEvent.ACTION_DOWN, activity.board.findViewById(GameUnitContainer.UNIT_VIEW_IDS[a]));
        touch(MotionEvent.ACTION_UP, activity.board.findViewById(GameUnitContainer.UNIT_VIEW_IDS[b]));
        run(300);
    }

    private void tap(int i) {
        // Dropping a cell onto itself counts as a tap.
        drag(i, i);
    }

    @Test
    public void aPropCardLeftByAMergeIsClaimedInItsRewardDialog() {
        // With the server's highest level at 5, the test expects a prop card in cell 0 after the
        // merge.
        GameServer.state().highestLevel = 5;
        open();
        drag(0, 1);
        assertTrue(unit(0) instanceof PropCard);
        PropCard card = (PropCard) unit(0);
        double wealth = GameServer.state().wealth;
        int coins = GameServer.state().coins;
        tap(0);
        waitFor(() -> unit(0) instanceof EmptyItem);
        // A card of type 1 pays coins and any other type pays wealth; the other total must stay
        // unchanged.
        assertEquals(card.getType() == 1 ? coins + card.getAmount() : coins, GameServer.state().coins, 1e-9);
        assertEquals(card.getType() == 1 ? wealth : wealth + card.getAmount(), GameServer.state().wealth, 1e-9);
        // Claiming the card shows the double-reward dialog.
        assertTrue(rewardDialog() instanceof DoubleRewardDialogFragment);
    }

    @Test
    public void withTooLittleWealthASupplyBoxDropsAndItsVideoRewardIsCollected() {
        GameServer.state().wealth = 0;
        open();
        activity.findViewById(R.id.bottom_btn).performClick();
        // With no wealth, buying drops a supply box into the first empty cell, which is 4.
        waitFor(() -> unit(4) instanceof SupplyBoxUnit);
        int coins = GameServer.state().coins;
        double value = ((SupplyBoxUnit) unit(4)).getRewardValue();
        tap(4);
        // The dialog's double button plays a rewarded ad; after it, the box's reward value is
        // added to coins both on screen and on the server.
        activity.getSupportFragmentManager().findFragmentByTag("GetFreeWealthValueDialogFragment").getView()
                .findViewById(R.id.reward_double_btn).performClick();
        Session.playAd(controller);
        Session.waitForReplies();
        waitFor(() -> StoneStatusManager.instance.getCoinValue() == coins + value);
        assertEquals(coins + value, GameServer.state().coins, 1e-9);
        activity.getSupportFragmentManager().beginTransaction()
                .remove(activity.getSupportFragmentManager().findFragmentByTag("GetFreeWealthValueDialogFragment")).commitNow();
        // Once the dialog is removed, cell 4 is empty again.
        assertTrue(unit(4) instanceof EmptyItem);
    }

    @Test
    public void aNewHighestGradeUnlocksAndItsRewardDoublesThroughTheVideo() {
        open();
        drag(0, 1);
        // The first grade-2 merge is a new highest grade, so this dialog appears.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("RewardDialogFragment") instanceof HighestGradeChangeDialog);
        int coins = GameServer.state().coins;
        // The server has already paid the level-2 reward on top of the starting coins.
        assertEquals(GameState.INIT_COIN + GameState.levelReward(2), coins, 1e-9);
        rewardDialog().getView().findViewById(R.id.button).performClick();
        Session.playAd(controller);
        // The video pays the same level reward again, which doubles it.
        waitFor(() -> GameServer.state().coins == coins + GameState.levelReward(2));
    }

    @Test
    public void theNewUsersGuideLeadsThroughAMergeAndIsNotShownAgain() {
        GameServer.state().guideNeeded = true;
        open();
        // 5.5 s lets the guide appear and reach its merge step.
        run(5500);
        GuideView guide = GuideManager.instance().guideView;
        assertEquals(GuideView.STEP_MERGE, guide.step);
        touch(MotionEvent.ACTION_DOWN, activity.board.findViewById(R.id.unit_0));
        touch(MotionEvent.ACTION_UP, activity.board.findViewById(R.id.unit_1));
        run(300);
        assertEquals(GuideView.STEP_HINT, guide.step);
        // A tap anywhere on the guide at its hint step detaches it, and the server then records
        // that the guide is no longer needed.
        guide.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        guide.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        assertFalse(GuideManager.instance().isGuideAttached());
        waitFor(() -> !GameServer.state().guideNeeded);
    }
}
