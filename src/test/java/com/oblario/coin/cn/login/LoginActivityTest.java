/*
 * Drives the login flow in Robolectric against the in-process GameServer. Each test starts from a
 * reset server, no stored user and no ever-logged-in flag, and opens screens through start(),
 * which records every controller so destroyScreens() can pause, stop and destroy them afterwards.
 * Results reach the login screen in one of two ways. One is a real button click, followed by
 * running each intent the previous screen started. The other is postLoginResult(), which posts the
 * WeChat login notification directly. Host.waitFor polls until asynchronous server replies have
 * landed before the token, the stored user id or the next started activity are checked.
 */
package com.oblario.coin.cn.login;

import android.widget.Toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import app.api.ApiClient;
import app.framework.commons.data.HSBundle;
import app.framework.commons.notification.NotificationCenter;
import app.helper.UserState;
import app.util.Preferences;
import app.wechat.WeChatShare;

import com.oblario.coin.cn.R;
import com.oblario.coin.cn.farm.GemMineActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import app.util.ToastUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.GameServer;
import server.GameState;
import testing.Host;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Start the server before resetting it, and clear both the client's user and the
     * hasEverLoggedIn preference so every test begins logged out and as a first-time user. The
     * toast is built with the constructor so ShadowToast can read the text the screens show.
     */
    @Before
    public void newUser() {
        GameServer.start();
        GameServer.reset();
        ApiClient.getInstance().clearUser();
        Preferences.getInstance().remove("hasEverLoggedIn");
        ToastUtils.toast = new Toast(RuntimeEnvironment.getApplication());
    }

    // Login screens observe NotificationCenter until destroyed, so each test destroys its own.
    private final List<ActivityController<?>> started = new ArrayList<>();

    @After
    public void destroyScreens() {
        for (ActivityController<?> controller : started) {
            controller.pause().stop().destroy();
        }
    }

    /**
     * Runs the activity through setup() and keeps its controller, so destroyScreens() tears it
     * down. Screens built directly with Robolectric are not on this list.
     */
    private <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        started.add(controller);
        return controller.get();
    }

    private Activity start(Intent intent) throws Exception {
        // Resolves the activity class from the intent's component name, so an intent another
        // screen started can be run as is. The intent must name a component.
        return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    private static String nextStarted(Activity activity) {
        // getNextStartedActivity() takes the intent off the activity's queue, so each call returns
        // a later one.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private static void postLoginResult(String code) {
        HSBundle bundle = new HSBundle();
        // An empty string is a valid code here and drives the failure path in
        // emptyCodeGoesBackToLaunch().
        bundle.putString("bundle_login_result_code", code);
        NotificationCenter.post("notification_we_chat_login_result", bundle);
    }

    @Test
    public void weChatButtonFromLauncherLogsInAndOpensMainScreen() throws Exception {
        // The app keeps one WeChatShare, whose API answers through the application it was made with:
        // this test's application gets a new one.
        Field instance = WeChatShare.lazyInstance.getClass().getDeclaredField("_value");
        // Lets the reflective write reach the holder's field whatever its access, so the next
        // WeChatShare lookup returns the instance made under this test's application.
        instance.setAccessible(true);
        instance.set(WeChatShare.lazyInstance, new WeChatShare());
        // Privacy is accepted and both permissions are granted before the launch screen opens, so
        // it goes on to start the login screen.
        UserState.getInstance().acceptPrivacy();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity launch = start(GemMineLaunchActivity.class, new Intent(Intent.ACTION_MAIN));
        Activity login = start(shadowOf(launch).getNextStartedActivity());
        login.findViewById(R.id.button_login_wechat).performClick();
        // The WeChat stand-in answers through the app's WXEntryActivity.
        start(shadowOf(login).getNextStartedActivity());
        // The token is set only after an asynchronous server exchange, so wait for it before
        // comparing it and the stored user id with the server's state.
        Host.waitFor(() -> !ApiClient.getInstance().getUserToken().isEmpty());
        assertEquals(GameServer.state().token, ApiClient.getInstance().getUserToken());
        assertEquals(GameServer.state().userId, ApiClient.getInstance().prefs.getString("pref_user_id", ""));
        assertTrue(LoginActivity.hasEverLoggedIn());
        // The WeChat intent was already taken off login's queue above, so the next one must be the
        // main screen.
        assertEquals(GemMineActivity.class.getName(), nextStarted(login));
        assertTrue(login.isFinishing());
    }

    @Test
    public void emptyCodeGoesBackToLaunch() {
        // A bare login screen with no extras; no click is needed because the result is posted
        // directly.
        LoginActivity login = start(LoginActivity.class, new Intent());
        postLoginResult("");
        // An empty code makes the screen finish and queue the launch screen, and no token is
        // stored.
        Host.waitFor(login::isFinishing);
        assertEquals(GemMineLaunchActivity.class.getName(), nextStarted(login));
        assertEquals("", ApiClient.getInstance().getUserToken());
    }

    @Test
    public void restrictedWeChatAccountReturnsToLoginWithToast() throws Exception {
        // Makes the server's login exchange answer with the restriction instead of a token.
        GameServer.state().loginRestricted = true;
        LoginActivity login = start(LoginActivity.class, new Intent());
        postLoginResult("code");
        Intent[] next = new Intent[1];
        // Poll until login starts a follow-up screen. The intent is captured in a one-element
        // array because the lambda can only write through an effectively final holder.
        Host.waitFor(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
        // The restriction toast is awaited only after the started screen has been run.
        start(next[0]);
        Host.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(login.getString(R.string.login_we_chat_fail_restriction_text), ShadowToast.getTextOfLatestToast());
        assertEquals("", ApiClient.getInstance().getUserToken());
    }

    @Test
    public void firstTimeLayoutShowsInitCoins() {
        LoginActivity login = start(LoginActivity.class, new Intent());
        TextView cash = login.findViewById(R.id.tv_cash_value);
        // The cash figure fills in asynchronously; any text at all means it has arrived and can be
        // compared with the server's starting coins.
        Host.waitFor(() -> cash.length() > 0);
        assertEquals(String.valueOf(GameState.INIT_COIN), cash.getText().toString());
        assertEquals(login.getString(R.string.login_first_time_title), ((TextView) login.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void returningUserGetsPlainLayout() {
        // Sets the flag that newUser() cleared, so the screen picks the plain layout, which has no
        // cash view and makes the lookup return null.
        LoginActivity.markLoggedIn();
        LoginActivity login = start(LoginActivity.class, new Intent());
        assertEquals(null, login.findViewById(R.id.tv_cash_value));
    }
}
