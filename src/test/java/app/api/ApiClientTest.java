/*
 * The app's network calls run under Robolectric against the in-process GameServer. Host.waitFor
 * waits for each asynchronous reply until a condition holds. Every test starts with a started,
 * reset server, no cached config and no logged-in user. tearDown starts the server again, so a
 * test that stopped it does not affect the next one.
 */
package app.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.oblario.coin.cn.common.http.api.bean.LimitTimesBean;
import com.oblario.coin.cn.common.http.api.bean.LoginUserBean;
import com.oblario.coin.cn.common.http.api.bean.UserInitCoinBean;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.coin.config.ConfigManager;
import app.coin.config.LimitTimesCallback;
import app.net.api.ResultCallback;
import server.GameServer;
import testing.Host;

/** The main network stack (ApiClient, Retrofit, the codecs) against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    @Before
    public void setUp() {
        GameServer.start();
        GameServer.reset();
        // Clearing the static config lets a test see whether a fetch applied a new one.
        ConfigManager.config = null;
        ApiClient.getInstance().clearUser();
    }

    @After
    public void tearDown() {
        GameServer.start();
    }

    @Test
    public void configReplyIsFetchedAndAppliedOnlyWhenLoggedIn() {
        // Without a token the fetch does nothing, so config stays null and ad show times read 0.
        ConfigManager.instance.fetchConfigIfLoggedIn();
        assertNull(ConfigManager.config);
        assertEquals(0, ConfigManager.instance.getAdShowTimes());

        // After the token is set, the fetch runs and the server's config reply gives 10 ad show
        // times.
        ApiClient.getInstance().setUserToken("token");
        ConfigManager.instance.fetchConfigIfLoggedIn();
        Host.waitFor(() -> ConfigManager.config != null);
        assertEquals(10, ConfigManager.instance.getAdShowTimes());
    }

    @Test
    public void encodedLoginBodyReachesTheServerReadable() {
        AtomicReference<LoginUserBean> reply = new AtomicReference<>();
        ApiClient.getInstance().login("wx-code-1", "customer", callback(reply));
        Host.waitFor(() -> reply.get() != null);
        // Reading the WeChat code back on the server shows that the encoded body was decoded
        // intact. The reply's token must be the one the server issued.
        assertEquals("wx-code-1", GameServer.state().wechatCode);
        assertEquals(GameServer.state().token, reply.get().getData().getToken());
    }

    @Test
    public void nonZeroCodeKeepsLimitTimesAndSkipsTheRunnable() {
        AtomicBoolean ran = new AtomicBoolean();
        // ran records whether LimitTimesCallback ran its runnable.
        LimitTimesCallback limitTimes = new LimitTimesCallback(() -> ran.set(true));
        AtomicReference<LimitTimesBean> reply = new AtomicReference<>();
        ApiClient.getInstance().getLimitTimes(new ResultCallback<LimitTimesBean>() {
            @Override
            public void onSuccess(LimitTimesBean bean) {
                reply.set(bean);
                // The test hands the reply to LimitTimesCallback itself, in the same success
                // callback.
                limitTimes.onSuccess(bean);
            }

            @Override
            public void onFailure(String message) {
            }
        });
        Host.waitFor(() -> reply.get() != null);
        // The reset server answers with a non-zero code. LimitTimesCallback must then neither
        // store limit times nor run the runnable.
        assertTrue(reply.get().getCode() != 0);
        assertFalse(ran.get());
        assertNull(ConfigManager.getLimitTimes(ConfigManager.instance));
    }

    @Test
    public void networkFailureReachesOnFailure() {
        // With the server stopped, the request cannot connect. String.valueOf turns even a null
        // message into "null", so the wait still ends.
        GameServer.stop();
        AtomicReference<String> failure = new AtomicReference<>();
        ApiClient.getInstance().getUserInitCoin(new ResultCallback<UserInitCoinBean>() {
            @Override
            public void onSuccess(UserInitCoinBean bean) {
            }

            @Override
            public void onFailure(String message) {
                failure.set(String.valueOf(message));
            }
        });
        Host.waitFor(() -> failure.get() != null);
    }

    /**
     * The helper stores a successful reply and ignores failures, so a failing call shows up only
     * as a wait that never ends.
     */
    private static <T> ResultCallback<T> callback(AtomicReference<T> into) {
        return new ResultCallback<T>() {
            @Override
            public void onSuccess(T bean) {
                into.set(bean);
            }

            @Override
            public void onFailure(String message) {
            }
        };
    }
}
