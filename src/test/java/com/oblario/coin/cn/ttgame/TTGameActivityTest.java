/*
 * Opens the mini game screen on its own and checks that it keeps the screen on, records its
 * analytics events in MobclickAgent's event list, and finishes when its back button is clicked.
 */
package com.oblario.coin.cn.ttgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.WindowManager;

import com.oblario.coin.cn.R;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TTGameActivityTest {

    @Test
    public void miniGameScreenStartsLogsTheGamePlayedAndClosesOnBack() {
        // The event list is shared across tests, so it is cleared first to hold only this screen's
        // events.
        MobclickAgent.events.clear();
        TTGameActivity game = Robolectric.buildActivity(TTGameActivity.class).setup().get();
        // Idling lets the screen's posted start-up work run before its events are read.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue((game.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        // Events are keyed by name, so a later event with the same name replaces an earlier one in
        // this map.
        Map<String, Map<String, String>> events = new HashMap<>();
        for (Map.Entry<String, Map<String, String>> e : MobclickAgent.events) {
            events.put(e.getKey(), e.getValue());
        }
        // The game id and play time parameters are compared as the strings the events carry.
        assertEquals("2048", events.get("Game_Click").get("gameid"));
        assertEquals("60", events.get("Game_Time").get("playTimeInSeconds"));

        game.findViewById(R.id.iv_back).performClick();
        assertTrue(game.isFinishing());
    }
}
