/*
 * Tests the invitation-code screen for a user logged in through
 * GemMineActivity.startWithLoginCode, waiting for the token before building the screen. submit()
 * types a code and presses submit. The tests then read the latest toast and the server's invitedBy
 * to see whether the code reached the server.
 */
package com.oblario.coin.cn.profile;

import android.widget.Toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import app.api.ApiClient;

import com.oblario.coin.cn.R;
import com.oblario.coin.cn.farm.GemMineActivity;

import app.util.ToastUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.GameServer;
import server.GameState;
import testing.Host;

@RunWith(RobolectricTestRunner.class)
public class InvitationCodeActivityTest {

    private InvitationCodeActivity activity;

    @Before
    public void loggedInUser() {
        GameServer.start();
        GameServer.reset();
        ToastUtils.toast = new Toast(RuntimeEnvironment.getApplication());
        ApiClient.getInstance().clearUser();
        // The screen is built only once the token is set, so its requests carry the logged-in
        // user.
        GemMineActivity.startWithLoginCode(RuntimeEnvironment.getApplication(), "code");
        Host.waitFor(() -> !ApiClient.getInstance().getUserToken().isEmpty());
        activity = Robolectric.buildActivity(InvitationCodeActivity.class).setup().get();
    }

    private void submit(String code) {
        ((EditText) activity.findViewById(R.id.edit)).setText(code);
        activity.findViewById(R.id.submit).performClick();
    }

    @Test
    public void shortCodeIsNotSent() throws Exception {
        // Seven characters, one fewer than the eight-character code accepted below, so the
        // incomplete-code toast is expected.
        submit("AB12345");
        Host.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.settings_invitecode_incomplete), ShadowToast.getTextOfLatestToast());
        // A short pause gives any request that was sent time to reach the server before checking
        // that no inviter was recorded.
        Thread.sleep(200);
        assertNull(GameServer.state().invitedBy);
    }

    @Test
    public void validCodeIsSentAndRewarded() {
        submit("IV654321");
        Host.waitFor(() -> activity.isFinishing() && ShadowToast.getTextOfLatestToast() != null);
        assertEquals("IV654321", GameServer.state().invitedBy);
        // Result code 1 is what the screen sets on success before finishing.
        assertEquals(1, shadowOf(activity).getResultCode());
        // The toast only has to mention the reward amount; the rest of its text is not checked.
        assertTrue(ShadowToast.getTextOfLatestToast().contains(String.valueOf(GameState.INVITE_CODE_REWARD)));
    }
}
