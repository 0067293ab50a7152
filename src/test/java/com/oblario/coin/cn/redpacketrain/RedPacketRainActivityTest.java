/*
 * Drives the red packet rain screens under Robolectric against GameServer, whose state the test
 * reads and writes directly. setUp resets that state, gives the server and the API client the same
 * token, opens the rain screen with a total of 1000 coins and waits for its target cash value. One
 * test walks the whole flow from the open button through the ad page and the game screen, taps
 * three packets and checks the reward panel, the server's play count and the stored show count.
 * The other tests post the finish notification directly or close the game screen at once.
 */
package com.oblario.coin.cn.redpacketrain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.RectF;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import app.api.ApiClient;
import app.framework.commons.data.HSBundle;
import app.framework.commons.notification.NotificationCenter;
import app.util.Preferences;

import com.oblario.coin.cn.R;
import com.oblario.coin.cn.common.falling.redpacketrain.RedPacketSurfaceView;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import sdk.ads.core.AdActivity;
import server.GameServer;
import server.GameState;
import testing.Host;

@RunWith(RobolectricTestRunner.class)
public class RedPacketRainActivityTest {

    private ActivityController<RedPacketRainActivity> controller;
    private RedPacketRainActivity rain;

    @Before
    public void setUp() {
        GameServer.start();
        GameServer.reset();
        GameState s = GameServer.state();
        // The token goes on both the server state and the API client before the activity is built,
        // since setUp then waits on data the screen loads after creation.
        s.token = "rain-token";
        ApiClient.getInstance().setUserToken(s.token);
        // A total_coin of 1000 is the balance the result panel later adds the reward to, as in
        // 1000 + reward.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RedPacketRainActivity.class)
                .putExtra("total_coin", 1000).putExtra("next_time", 30);
        controller = Robolectric.buildActivity(RedPacketRainActivity.class, intent).setup();
        rain = controller.get();
        // Blocks until the screen holds a positive target cash value, so no test clicks before the
        // screen has its data.
        Host.waitFor(() -> rain.targetCashValue > 0);
    }

    // The screen observes NotificationCenter until destroyed.
    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    /**
     * Advances the main looper's clock by the given span and runs every task posted for it; the
     * game's timers only fire as the test moves time this way.
     */
    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private String text(int id) {
        return ((TextView) rain.findViewById(id)).getText().toString();
    }

    @Test
    public void rainCountsTapsAndShowsTheRewardTheServerAnswers() {
        assertEquals("今日还剩6次机会", text(R.id.part1_limit_times));
        // Idling after the click lets the posted work run that starts the ad page.
        rain.findViewById(R.id.part1_open_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The ad stand-in plays in its own page; Robolectric starts no activity by itself.
        Robolectric.buildActivity(AdActivity.class, shadowOf(rain).getNextStartedActivity()).setup();
        // Once the ad page has been set up, the next activity the rain screen started must be the
        // game screen.
        Intent started = shadowOf(rain).getNextStartedActivity();
        assertEquals(RedPacketRainGameActivity.class.getName(), started.getComponent().getClassName());

        RedPacketRainGameActivity game = Robolectric.buildActivity(RedPacketRainGameActivity.class, started).setup().get();
        // 4100 ms and then another 1000 ms of looper time pass before the packets are read, so the
        // surface has at least one packet in its list for get(0).
        idleFor(4100);
        RedPacketSurfaceView packets = game.surfaceView;
        idleFor(1000);
        // Each pass taps the centre of whatever packet is first at that moment, read again every
        // loop, and three taps must give a count of 3.
        for (int i = 0; i < 3; i++) {
            RectF packet = packets.packets.get(0);
            packets.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, packet.centerX(), packet.centerY(), 0));
        }
        assertEquals(3, packets.getCount());

        // Nine more seconds run the game to its end, after which the rain screen must show its
        // result panel.
        idleFor(9000);
        Host.waitFor(() -> rain.part3Layout.getVisibility() == View.VISIBLE);
        GameState s = GameServer.state();
        assertEquals(1, s.rainPlays);
        // The reward is 3 taps times RAIN_COIN_PER_CLICK, and the coin text must start with 1000
        // plus that reward followed by ≈.
        int reward = 3 * GameState.RAIN_COIN_PER_CLICK;
        assertEquals("+" + reward, text(R.id.reward_coin_text));
        assertTrue(text(R.id.my_coin_text).startsWith((1000 + reward) + "≈"));
        // Three more seconds of looper time let the game screen finish itself.
        idleFor(3000);
        assertTrue(game.isFinishing());

        // The panel's button waits a second of wall time; its close button does the same at once.
        rain.findViewById(R.id.close_btn).performClick();
        idleFor(500);
        assertTrue(rain.isFinishing());
        // One completed rain is counted under pref_red_packet_rain_show_times.
        assertEquals(1, Preferences.getInstance().getInt("pref_red_packet_rain_show_times", 0));
    }

    @Test
    public void clicksSentAreCappedAtTheConfiguredMaximum() {
        HSBundle clicks = new HSBundle();
        clicks.putInt("hs_bundle_key_red_packet_rain_click_times", 14);
        // Posting the finish notification with 14 clicks skips the game entirely; the reward shown
        // is for 10 clicks, so the count sent is capped at 10.
        NotificationCenter.post("notification_red_packet_rain_already_finish", clicks);
        Host.waitFor(() -> rain.part3Layout.getVisibility() == View.VISIBLE);
        assertEquals("+" + 10 * GameState.RAIN_COIN_PER_CLICK, text(R.id.reward_coin_text));
    }

    @Test
    public void closingTheGameEndsTheRainWithoutAReward() {
        // Built with no intent and closed at once, the game screen must also finish the rain
        // screen and leave the server's play count at 0.
        RedPacketRainGameActivity game = Robolectric.buildActivity(RedPacketRainGameActivity.class).setup().get();
        game.findViewById(R.id.close_btn).performClick();
        assertTrue(game.isFinishing());
        assertTrue(rain.isFinishing());
        assertEquals(0, GameServer.state().rainPlays);
    }
}
