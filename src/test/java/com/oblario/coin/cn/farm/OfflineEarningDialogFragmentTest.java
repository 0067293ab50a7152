/*
 * Tests the offline-earning dialog on the main screen against the local game server. setUp signs
 * in and moves the server's lastSeen 20 minutes back, so opening the screen yields a positive
 * offline earning. Each test first backdates the stored last-show time, then opens the screen. One
 * test checks that the dialog shows the earning and that the double button plus an ad credits it
 * to wealth. The other checks that a show 9 minutes earlier keeps the dialog away.
 */
package com.oblario.coin.cn.farm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import app.helper.NumberFormatter;
import app.redpacket.status.StoneStatusManager;
import app.util.Preferences;

import com.oblario.coin.cn.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.GameServer;
import testing.Session;

@RunWith(RobolectricTestRunner.class)
public class OfflineEarningDialogFragmentTest {

    /**
     * Set only inside each test, yet tearDown always closes it, so every test must open the screen
     * or tearDown fails on null.
     */
    ActivityController<GemMineActivity> page;

    @Before
    public void setUp() {
        Session.signIn();
        // The app last reported 20 minutes ago.
        GameServer.state().lastSeen = System.currentTimeMillis() - 20 * 60_000;
    }

    @After
    public void tearDown() {
        page.pause().stop().destroy();
    }

    /**
     * Returns null both before the fragment is added and after it is dismissed; the tests rely on
     * both cases.
     */
    OfflineEarningDialogFragment dialog() {
        return (OfflineEarningDialogFragment) page.get().getSupportFragmentManager().findFragmentByTag("OfflineEarningDialogFragment");
    }

    /**
     * Stores now minus the given minutes in milliseconds; for example 11 gives now − 660000.
     */
    void lastShown(long minutesAgo) {
        Preferences.getInstance("offline_earning.file").putLong("last_show_time", System.currentTimeMillis() - minutesAgo * 60_000);
    }

    @Test
    public void theOfflineEarningShowsAfterTenMinutesAndDoublesThroughTheVideo() {
        lastShown(11);
        page = Session.openMainScreen();
        // Also waits for the view, because the subtitle is read from it next.
        Session.waitFor(() -> dialog() != null && dialog().getView() != null);
        double earning = GameServer.state().offlineEarning;
        assertTrue(earning > 0);
        // The expected text is the string resource filled with the abbreviated server earning, so
        // the shown amount must match the server's value.
        assertEquals(page.get().getString(R.string.offline_subtitle, NumberFormatter.formatAbbreviated(earning)),
                ((TextView) dialog().getView().findViewById(R.id.offline_subtitle)).getText().toString());

        // Captured before the click, so the wait below looks for exactly one added earning.
        double wealth = GameServer.state().wealth;
        dialog().getView().findViewById(R.id.text_offline_double).performClick();
        Session.playAd(page);
        // Exact double comparison; the test passes only if the credited amount equals the server's
        // offlineEarning with no rounding.
        Session.waitFor(() -> GameServer.state().wealth == wealth + earning);
        assertNull(dialog());
    }

    @Test
    public void notWithinTenMinutesOfTheLastShow() {
        lastShown(9);
        page = Session.openMainScreen();
        // Lets pending replies finish, so a missing dialog is not just late.
        Session.waitForReplies();
        // A positive earning with no dialog shows that the 9-minute gap alone suppresses it.
        assertTrue(StoneStatusManager.instance.getOfflineEarning() > 0);
        assertNull(dialog());
    }
}
