/*
 * Checks the analytics path from logged events to the upload scheduler, run under Robolectric
 * against an in-process game server. Each test starts with an empty event store and no stored
 * pseudo id. It then logs events and advances the main looper by one scheduler period. Finally it
 * checks what the store keeps, whether a pseudo id was written to preferences, and how many
 * analytics events the server received.
 */
package app.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;

import app.analytics.AnalyticsPrefs;
import app.stats.tracker.AnalyticsLogger;
import app.store.EventStore;
import app.store.StoredEvent;

import com.oblario.coin.cn.login.GemMineLaunchActivity;
import com.umeng.analytics.MobclickAgent;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.GameServer;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UploaderTest {

    @Before
    public void setUp() {
        GameServer.start();
        GameServer.reset();
        // Loads up to 1000 stored events and deletes exactly those, so no event left by an earlier
        // test counts toward the ten-event threshold.
        new EventStore().delete(stored(), () -> { });
        // The pseudo id is written only when a report is built, so clearing it first lets its
        // presence show whether the threshold was reached.
        AnalyticsPrefs.getPrefs().remove("PREF_KEY_UUID");
    }

    private static ArrayList<StoredEvent> stored() {
        ArrayList<StoredEvent> events = new ArrayList<>();
        // load hands its result to a callback, and the list is read right after load returns, so
        // the assertions see only what the store delivered by then.
        new EventStore().load(1000, events::addAll);
        return events;
    }

    private static long uploaded() {
        // Counts only server events whose source is "analytics", so any other kind of event the
        // server records leaves the tally unchanged.
        return GameServer.state().events.stream().filter(e -> e.get("source").getAsString().equals("analytics")).count();
    }

    // Runs the upload scheduler the Application started (one tick every 5 s).
    private static void tick() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // The real-time sleep gives work that the tick hands to background threads time to finish
        // before the store and server are read.
        Thread.sleep(300);
    }

    @Test
    public void screenEventsAreStoredAndTheUploadStopsAtTheBlankServerPath() throws Exception {
        Robolectric.buildActivity(GemMineLaunchActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        assertTrue(stored().stream().anyMatch(e -> e.getJson().contains("\"event_name\":\"DogRaise_Open\"")));
        assertTrue(MobclickAgent.events.stream().anyMatch(e -> e.getKey().equals("DogRaise_Open")));
        // Opening the launch activity already stores some events, so the loop only tops the store
        // up until it holds at least ten.
        while (stored().size() < 10) {
            AnalyticsLogger.logEvent("Test_Event");
        }

        tick();
        // At the threshold the report is built (its pseudo id made), but Uploader's server comes
        // from a blanked config path: the POST goes to "", nothing reaches the server, all stay.
        assertFalse(AnalyticsPrefs.getPrefs().getString("PREF_KEY_UUID", "").isEmpty());
        assertEquals(0, uploaded());
        assertTrue(stored().size() >= 10);
    }

    @Test
    public void belowTheThresholdNothingIsUploaded() throws Exception {
        for (int i = 0; i < 9; i++) {
            AnalyticsLogger.logEvent("Test_Event");
        }
        tick();
        // Nine events stay under the threshold, so the tick builds no report, no pseudo id exists
        // and all nine remain stored.
        assertTrue(AnalyticsPrefs.getPrefs().getString("PREF_KEY_UUID", "").isEmpty());
        assertEquals(9, stored().size());
    }
}
