/*
 * Tests that merging stones drops a red packet at the configured merge count, and that opening it
 * empties the cell, raises the red-envelope total and uses one of the daily packets. The
 * red-packet feature is behind a remote switch. The test turns it on by putting a config topic in
 * the server state and starting a session, and tearDown turns it off again. The drag helper drives
 * the board's own touch handlers and waits for them to settle, so each assertion sees the final
 * units.
 */
package com.oblario.coin.cn.farm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import app.autopilot.events.SessionManager;
import app.farm.prop.view.EmptyItem;
import app.farm.prop.view.RedPacketCard;
import app.game.units.GameUnitContainer;
import app.stats.events.RedPacketEvents;
import app.util.Preferences;

import com.google.gson.JsonParser;
import com.oblario.coin.cn.R;
import com.oblario.coin.cn.farm.gameunit.GameUnitContainerView;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.GameServer;
import server.GameState;
import testing.Host;
import testing.Session;

@RunWith(RobolectricTestRunner.class)
public class RedPacketDialogFragmentTest {

    /**
     * Assigned in the test; tearDown destroys it before disabling the switch.
     */
    ActivityController<GemMineActivity> page;

    /** Drags the stone of cell a onto cell b (a onto itself: a tap). */
    void drag(int a, int b) {
        GameUnitContainerView board = page.get().board;
        // Cell views are looked up through the shared id table, so a and b are board indexes, not
        // view ids.
        View cell = board.findViewById(GameUnitContainer.UNIT_VIEW_IDS[a]);
        // Pressing one pixel inside the cell's top-left corner makes the press land on cell a, not
        // on its edge.
        board.onDown(cell.getLeft() + 1, cell.getTop() + 1);
        board.onUp(b);
        // Waits until no stone is held and the fly/fade animation has stopped, so the merge result
        // is already in GameUnitContainer.units.
        Session.waitFor(() -> board.dragged == null && !board.flyFade.isRunning());
    }

    /** The red-packet remote switch (topic-7jjh48j58), as a session's config fetch brings it. */
    static void redPacketsEnabled(boolean enabled) {
        // The switch's value is the boolean written as a string; for example, false makes the
        // variation value "false".
        GameServer.state().autopilotTopics = JsonParser.parseString("{\"topic-7jjh48j58\": {\"topic_id\": \"topic-7jjh48j58\","
                + " \"case_id\": \"c\", \"variations\": {\"enabled\": {\"value\": \"" + enabled + "\"}}}}").getAsJsonObject();
        // A new session triggers the config fetch that reads the topic set above.
        SessionManager.getInstance().startSession();
        // The first fetch of an install waits 30 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        // Waits until the app reports the requested state, so the test never starts with the
        // switch still set from an earlier run.
        Host.waitFor(() -> RedPacketEvents.isEnabled() == enabled);
    }

    @After
    public void tearDown() {
        page.pause().stop().destroy();
        // Disables only after the page is gone, so no later test finds the feature on.
        redPacketsEnabled(false);
    }

    @Test
    public void aRedPacketDropsAtTheComposeRulesMergeAndOpensIntoTheRedPacketTotal() {
        Session.signIn();
        GameServer.state().highestLevel = 5;
        redPacketsEnabled(true);
        page = Session.openMainScreen();

        // The rule: a packet every ComposePerGenerate (10) merges.
        Preferences.getInstance().putInt("red_packet_merge_times", 8);
        drag(0, 1);
        assertFalse(GameUnitContainer.units[0] instanceof RedPacketCard);
        drag(2, 3);
        assertTrue(GameUnitContainer.units[2] instanceof RedPacketCard);

        // Set before the tap, so the guide flag already reads true when the packet on cell 2 is
        // handled.
        Preferences.getInstance("pref_file_guide_red_packet").putBoolean("PREF_KEY_GUIDE_RED_PACKET", true);
        // Dragging a cell onto itself is a tap, and the tap on the packet adds the dialog
        // fragment.
        drag(2, 2);
        // No wait before the lookup, so the fragment must already be added when drag returns.
        page.get().getSupportFragmentManager().findFragmentByTag("RedPacketDialogFragment").getView()
                .findViewById(R.id.red_packet_open_button).performClick();
        Session.waitFor(() -> GameUnitContainer.units[2] instanceof EmptyItem);
        assertTrue(GameServer.state().redEnvelopeTotal > 0);
        // Opening one packet leaves exactly one less than the daily allowance held in
        // GameState.RED_ENVELOPE_DAILY.
        assertEquals(GameState.RED_ENVELOPE_DAILY - 1, GameServer.state().redEnvelopeLeft);
    }
}
