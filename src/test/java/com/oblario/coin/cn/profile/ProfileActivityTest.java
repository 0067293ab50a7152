/*
 * Checks that the profile screen shows the user data the server holds, and that its buttons open
 * settings and the help dialog. Each test logs a user in through GemMineActivity, then builds the
 * profile directly and waits for server replies with Host.waitFor. text() reads a TextView's
 * string by id.
 */
package com.oblario.coin.cn.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.api.ApiClient;

import com.oblario.coin.cn.R;
import com.oblario.coin.cn.farm.GemMineActivity;
import com.oblario.coin.cn.farm.HelpDialogFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.GameServer;
import server.GameState;
import testing.Host;

@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {

    @Before
    public void loggedInUser() {
        GameServer.start();
        GameServer.reset();
        ApiClient.getInstance().clearUser();
        GemMineActivity.startWithLoginCode(RuntimeEnvironment.getApplication(), "code");
        Host.waitFor(() -> !ApiClient.getInstance().getUserToken().isEmpty());
        // Logging in starts activities on the application; clearing that queue keeps them from
        // being mistaken for intents the profile starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    private static String text(ProfileActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsWhatTheServerHolds() {
        GameState state = GameServer.state();
        // Set before the screen opens so the server's reply carries 12345.
        state.coins = 12345;
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        // Wait for both a name and a non-zero coin count, since both arrive from the server after
        // setup().
        Host.waitFor(() -> text(profile, R.id.tv_user_name).length() > 0 && !text(profile, R.id.tv_coins).equals("0"));
        assertEquals(state.userName, text(profile, R.id.tv_user_name));
        assertEquals(profile.getString(R.string.profile_invite_code) + state.inviteCode, text(profile, R.id.tv_invite_code));
        assertEquals("12345", text(profile, R.id.tv_coins));
        // The money line is the coin count divided by CASH_RATIO, formatted to two decimals with
        // the default locale, computed here the same way.
        assertEquals(String.format("%.2f", 12345.0 / GameState.CASH_RATIO), text(profile, R.id.tv_money));
        assertNotNull(((ImageView) profile.findViewById(R.id.user_head_image_view)).getDrawable());
        // A user not yet invited may enter a code; a share reward not yet taken is offered.
        assertEquals(View.VISIBLE, profile.findViewById(R.id.iv_invite_code).getVisibility());
        // The share reward dialog is shown on its own for a user who has not taken the reward; it
        // is looked up by its tag.
        ShareRewardsDialogFragment share = (ShareRewardsDialogFragment) profile.getSupportFragmentManager()
                .findFragmentByTag("ShareRewardsDialogFragment");
        assertEquals(String.valueOf(GameState.SHARE_REWARD),
                ((TextView) share.contentView.findViewById(R.id.tv_share_reward_value)).getText().toString());
    }

    @Test
    public void buttonsOpenSettingsAndHelp() {
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        profile.findViewById(R.id.iv_settings).performClick();
        // The settings intent is consumed here. The help button opens a dialog rather than an
        // activity, so it is checked through the fragment manager.
        assertEquals(SettingsActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
        profile.findViewById(R.id.iv_play_way).performClick();
        Host.waitFor(() -> profile.getSupportFragmentManager().findFragmentByTag("HelpDialogFragment") instanceof HelpDialogFragment);
    }
}
