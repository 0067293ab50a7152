/*
 * Covers logout and account removal from the settings screen. Each login uses a fresh code and
 * Session waits for the server's replies. openDialog() clicks a button and fetches the resulting
 * BaseDialogFragment by tag, so the test can press its confirm view. The logout test also checks
 * that a second user's main screen does not inherit the first user's cached board.
 */
package com.oblario.coin.cn.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Toast;

import app.api.ApiClient;
import app.farm.prop.view.StoneCell;
import app.game.units.GameUnitContainer;
import app.redpacket.status.StoneStatusManager;
import app.util.ToastUtils;

import com.oblario.coin.cn.R;
import com.oblario.coin.cn.common.dialog.BaseDialogFragment;
import com.oblario.coin.cn.farm.GemMineActivity;
import com.oblario.coin.cn.login.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import server.GameServer;
import testing.Host;
import testing.Session;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Before
    public void loggedInUser() {
        GameServer.start();
        GameServer.reset();
        ApiClient.getInstance().clearUser();
        // System.nanoTime() makes each login code distinct, so the second call inside the logout
        // test is a new login rather than a repeat of the first.
        GemMineActivity.startWithLoginCode(RuntimeEnvironment.getApplication(), "code" + System.nanoTime());
        Session.waitFor(() -> !ApiClient.getInstance().getUserToken().isEmpty());
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    private static BaseDialogFragment openDialog(SettingsActivity settings, int button, String tag) {
        settings.findViewById(button).performClick();
        // The condition is already true, so the call only gives Session a chance to run pending
        // work before the fragment is looked up.
        Session.waitFor(() -> true);
        // Returns null if no fragment carries the tag.
        return (BaseDialogFragment) settings.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void logoutClearsTokenAndOpensLoginAndTheNextUserGetsTheirOwnBoard() {
        // The first user's main screen, whose last report the server refuses (expired token), so the board stays cached.
        ShadowChoreographer.setPaused(true);
        ToastUtils.toast = new Toast(RuntimeEnvironment.getApplication());
        // A large wealth and a grade-3 first stone, values the next user must not see.
        GameServer.state().wealth = 14733;
        GameServer.state().stones.get(0).getAsJsonObject().addProperty("grade", 3);
        ActivityController<GemMineActivity> first = Session.openMainScreen();
        GameServer.state().token = "expired";
        // Pausing and stopping sends the report the server refuses; waitForReplies lets that
        // exchange finish before settings opens.
        first.pause().stop();
        Session.waitForReplies();

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        openDialog(settings, R.id.logout, "LogoutDialogFragment").contentView.findViewById(R.id.ok).performClick();
        // Confirming logout clears the client token at once and queues the login screen.
        assertEquals("", ApiClient.getInstance().getUserToken());
        assertEquals(LoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        // The second reset removes the first user from the server, and loggedInUser() then logs in
        // the next user with a new code.
        GameServer.reset();
        loggedInUser();
        ActivityController<GemMineActivity> next = Session.openMainScreen();
        // The new board's first stone is grade 1, not the first user's 3, and its total value
        // stays under 100, far below the first user's 14733.
        assertEquals(1, ((StoneCell) GameUnitContainer.units[0]).grade);
        assertTrue(StoneStatusManager.instance.getTotalDogValue() < 100);
        next.pause().stop().destroy();
        // The first screen was only stopped above, so it is destroyed last.
        first.destroy();
    }

    @Test
    public void unregisterCancelsOnServerAndOpensLogin() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Keep the current server token so the test can see it was replaced after unregistering.
        String token = GameServer.state().token;
        openDialog(settings, R.id.unregister_account, "UnregisterDialogFragment").contentView.findViewById(R.id.agree).performClick();
        Host.waitFor(() -> ApiClient.getInstance().getUserToken().isEmpty());
        assertNotEquals(token, GameServer.state().token);
        assertEquals(LoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }
}
