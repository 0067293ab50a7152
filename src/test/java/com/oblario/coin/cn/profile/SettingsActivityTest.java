package com.oblario.coin.cn.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.api.ApiClient;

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

import server.GameServer;
import testing.Host;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Before
    public void loggedInUser() {
        GameServer.start();
        GameServer.reset();
        ApiClient.getInstance().clearUser();
        GemMineActivity.startWithLoginCode(RuntimeEnvironment.getApplication(), "code");
        Host.waitFor(() -> !ApiClient.getInstance().getUserToken().isEmpty());
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    private static BaseDialogFragment openDialog(SettingsActivity settings, int button, String tag) {
        settings.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (BaseDialogFragment) settings.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void logoutClearsTokenAndOpensLogin() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        openDialog(settings, R.id.logout, "LogoutDialogFragment").contentView.findViewById(R.id.ok).performClick();
        assertEquals("", ApiClient.getInstance().getUserToken());
        assertEquals(LoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unregisterCancelsOnServerAndOpensLogin() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        String token = GameServer.state().token;
        openDialog(settings, R.id.unregister_account, "UnregisterDialogFragment").contentView.findViewById(R.id.agree).performClick();
        Host.waitFor(() -> ApiClient.getInstance().getUserToken().isEmpty());
        assertNotEquals(token, GameServer.state().token);
        assertEquals(LoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }
}
