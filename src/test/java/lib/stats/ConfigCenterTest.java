package lib.stats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.autopilot.events.SessionManager;

import com.google.gson.JsonParser;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.GameServer;
import testing.Host;

@RunWith(RobolectricTestRunner.class)
public class ConfigCenterTest {

    @Test
    public void aServerTopicValueChangesTheAnswerAndDefaultsHold() {
        GameServer.start();
        GameServer.reset();
        GameServer.state().autopilotTopics = JsonParser.parseString("{\"topic-7mlg8uz0r\": {\"topic_id\": \"topic-7mlg8uz0r\","
                + " \"case_id\": \"case-1\", \"variations\": {\"withdraw_bonuscoin\": {\"value\": \"true\"}}}}").getAsJsonObject();
        assertFalse(ConfigCenter.getBoolean("topic-7mlg8uz0r", "withdraw_bonuscoin", false));

        // A session start (ActivityLifecycleTracker gives it when the first activity starts)
        // fetches the remote config; the first fetch of an install waits 30 s.
        SessionManager.getInstance().startSession();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        Host.waitFor(() -> ConfigCenter.getBoolean("topic-7mlg8uz0r", "withdraw_bonuscoin", false));

        assertEquals(18.0, ConfigCenter.getDouble("topic-7m9ywfesg", "move_sum_seconds", 18.0), 0);
        assertEquals(false, ConfigCenter.getBoolean("topic-7mlg8uz0r", "other_key", false));
    }
}
