/*
 * Tests the lottery wheel screen against GameServer with a fixed user token. Static state that
 * would leak between tests is reset first: the spin flag, the config and the coin status. open()
 * builds the screen and waits until remainingTimes is at least zero, meaning the spin count has
 * loaded. spin() clicks and drains the main looper, and idleFor() advances the looper clock so the
 * wheel's timed animation can end. One test forces the top prize through the server's random
 * source. The other fetches the config so the last spin waits on a reward video, which is played
 * by starting AdActivity by hand.
 */
package com.oblario.coin.cn.lottery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import app.api.ApiClient;
import app.coin.config.ConfigManager;
import app.redpacket.status.StoneStatusManager;
import app.util.ToastUtils;

import com.oblario.coin.cn.R;
import com.oblario.coin.cn.common.http.api.bean.StoneStatusBean;
import com.oblario.coin.cn.common.reward.DoubleRewardDialogFragment;

import java.time.Duration;
import java.util.Random;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import sdk.ads.core.AdActivity;
import server.GameServer;
import server.GameState;
import testing.Host;

@RunWith(RobolectricTestRunner.class)
public class LotteryWheelActivityTest {

    private ActivityController<LotteryWheelActivity> controller;
    private LotteryWheelActivity lottery;

    @Before
    public void setUp() {
        GameServer.start();
        GameServer.reset();
        GameState s = GameServer.state();
        s.rollDay();
        s.token = "lottery-token";
        ApiClient.getInstance().setUserToken(s.token);
        // These statics survive between tests in one JVM. Leaving config null means no lottery
        // rule is loaded unless a test fetches it.
        LotterySpinView.spinning = false;
        ConfigManager.config = null;
        ToastUtils.toast = new Toast(RuntimeEnvironment.getApplication());
        // What the main screen has loaded before it opens the lottery.
        StoneStatusManager.currentData = new StoneStatusBean.DataBean();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        // currentData is static, so it is cleared to keep it out of other test classes.
        StoneStatusManager.currentData = null;
    }

    private void open() {
        controller = Robolectric.buildActivity(LotteryWheelActivity.class).setup();
        lottery = controller.get();
        Host.waitFor(() -> lottery.remainingTimes >= 0);
    }

    private void spin() {
        lottery.findViewById(R.id.spin_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void spinLowersSpinsLeftAndCreditsTheServersPrize() {
        GameState s = GameServer.state();
        // nextInt(bound) returning bound - 1 makes the server pick the last index, so the expected
        // prize is the array's last element.
        s.random = new Random() {
            @Override
            public int nextInt(int bound) {
                return bound - 1;
            }
        };
        int prize = GameState.LOTTERY_PRIZES[GameState.LOTTERY_PRIZES.length - 1];
        open();
        // A freshly rolled day starts with the full daily allowance.
        assertEquals(GameState.LOTTERY_DAILY, lottery.remainingTimes);

        spin();
        Host.waitFor(() -> lottery.remainingTimes == GameState.LOTTERY_DAILY - 1);
        // Advance the looper 3.1 s so the wheel's animation has finished before isSpinning() and
        // the reward dialog are checked.
        idleFor(3100);
        assertFalse(lottery.spinView.isSpinning());
        assertEquals(GameState.LOTTERY_DAILY - 1, s.lotterySpins);
        assertEquals(GameState.INIT_COIN + prize, s.coins);
        assertEquals(s.coins, StoneStatusManager.instance.getCoinValue());
        // After one spin the label reads two left, i.e. LOTTERY_DAILY - 1 = 2.
        assertEquals("抽奖\n剩余2次", ((TextView) lottery.findViewById(R.id.remaining_times)).getText().toString());
        assertTrue(lottery.getSupportFragmentManager().getFragments().get(0) instanceof DoubleRewardDialogFragment);
    }

    @Test
    public void lastSpinWaitsForTheVideoAndASpinWithNoneLeftIsRefused() {
        // One spin left, and the config is fetched first because setUp nulled it; without it the
        // video rule would not apply.
        GameServer.state().lotterySpins = 1;
        ConfigManager.instance.fetchConfigIfLoggedIn();
        Host.waitFor(() -> ConfigManager.config != null);
        open();
        // The server's lottery rule puts a reward video before the spin with 1 left.
        spin();
        // The click only asked for the video, so the server's count is still 1.
        assertEquals(1, GameServer.state().lotterySpins);
        playAd();
        Host.waitFor(() -> lottery.remainingTimes == 0);
        idleFor(3100);
        assertEquals(0, GameServer.state().lotterySpins);

        // With none left, the out-of-spins toast shows and the wheel does not start.
        spin();
        assertEquals("今天的抽奖次数已用完", ShadowToast.getTextOfLatestToast());
        assertFalse(lottery.spinView.isSpinning());
    }

    // The ad stand-in plays in its own page; Robolectric starts no activity by itself.
    private void playAd() {
        // Runs the intent the lottery started. Once the ad has played, the held spin goes through
        // and remainingTimes drops to 0.
        Robolectric.buildActivity(AdActivity.class, shadowOf(lottery).getNextStartedActivity()).setup();
    }
}
