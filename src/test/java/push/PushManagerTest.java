/*
 * Tests push setup and reporting against GameServer, which keeps each push request as a JSON
 * object with a path and a body in its pushes list. setUp resets the server and clears the API
 * client's user, and logIn sets the same token and user id on both sides. push returns the body of
 * the first stored request for a path, or null. One test checks that init reports the push
 * settings and the device only once a user is set; the other broadcasts a notification-opened
 * intent and expects an open report.
 */
package push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import app.api.ApiClient;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.google.gson.JsonObject;

import java.util.List;

import lib.cloudpush.PushService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.GameServer;
import server.GameState;
import testing.Host;

@RunWith(RobolectricTestRunner.class)
public class PushManagerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        GameServer.start();
        GameServer.reset();
        ApiClient.getInstance().clearUser();
    }

    private void logIn() {
        GameState s = GameServer.state();
        s.token = "push-token";
        s.userId = "100001";
        ApiClient.getInstance().setUserToken(s.token);
        ApiClient.getInstance().setUserId(s.userId);
    }

    private static JsonObject push(String path) {
        List<JsonObject> pushes = GameServer.state().pushes;
        // The loop holds the list's monitor, so it cannot iterate while other code that locks the
        // same list adds a request.
        synchronized (pushes) {
            for (JsonObject p : pushes) {
                if (p.get("path").getAsString().equals(path)) {
                    return p.getAsJsonObject("body");
                }
            }
        }
        return null;
    }

    @Test
    public void applicationRegistersAndInitReportsThePushSettingsOfALoggedInUser() {
        // GemMineApplication.onCreate ran initPush: registered, but no user yet, so nothing was sent.
        String deviceId = PushService.getInstance().getDeviceId();
        assertNotNull(deviceId);
        assertTrue(GameServer.state().pushes.isEmpty());

        logIn();
        // Init runs again after login, this time with a user, so it must send its reports.
        PushManager.instance.initPush(app);
        // Both reports are awaited, because they may arrive in either order.
        Host.waitFor(() -> push("setting") != null && push("engagement/android") != null);
        JsonObject setting = push("setting");
        assertEquals("100001", setting.get("user_id").getAsString());
        assertTrue(setting.get("push_enable").getAsBoolean());
        assertEquals(0, setting.get("inactive_hour").getAsInt());
        // Twelve push hours are expected in the settings report.
        assertEquals(12, setting.getAsJsonArray("push_hours").size());
        // The engagement report targets the device id that registration gave.
        assertEquals(deviceId, push("engagement/android").get("target_value").getAsString());
    }

    @Test
    public void openedNotificationIsReportedToTheServer() {
        logIn();
        // setPackage limits the broadcast to this app's own receivers.
        app.sendBroadcast(new Intent(MessageReceiver.ACTION_NOTIFICATION_OPENED).setPackage(app.getPackageName())
                .putExtra(MessageReceiver.EXTRA_TITLE, "title").putExtra(MessageReceiver.EXTRA_SUMMARY, "summary"));
        Host.waitFor(() -> push("open") != null);
        // The open report targets the same device id as the engagement report.
        assertEquals(PushService.getInstance().getDeviceId(), push("open").get("target_value").getAsString());
    }
}
