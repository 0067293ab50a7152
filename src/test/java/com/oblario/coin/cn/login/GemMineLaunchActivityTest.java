/*
 * Tests what the launch screen does on each path. A new user first sees the privacy page.
 * Disagreeing shows a toast and stays. Agreeing asks for permissions, and when none are granted
 * the permission page shows. Agreeing with permissions already granted opens login. A stored token
 * goes straight to the main screen. The two privacy links open the web page activity. Before each
 * test the user, the privacy consent flag and the permission flag are cleared, so each launch
 * starts as a fresh install.
 */
package com.oblario.coin.cn.login;

import android.widget.Toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import app.api.ApiClient;
import app.util.Preferences;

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

@RunWith(RobolectricTestRunner.class)
public class GemMineLaunchActivityTest {

    @Before
    public void newUser() {
        // Removes the stored token, so only the test that sets one reaches the main screen.
        ApiClient.getInstance().clearUser();
        Preferences.getInstance().remove("pref_user_is_agree_privacy");
        // Gives ToastUtils a toast created directly, so the disagree test can read its text.
        ToastUtils.toast = new Toast(RuntimeEnvironment.getApplication());
        Preferences.getInstance().remove("pref_request_permission");
    }

    private static GemMineLaunchActivity launch() {
        // Launched with ACTION_MAIN, as the launcher starts it.
        return Robolectric.buildActivity(GemMineLaunchActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
    }

    private static void grantBasicPermissions() {
        // Grants only these two permissions, which is enough for agree to skip the request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void firstStartShowsPrivacyPage() {
        GemMineLaunchActivity activity = launch();
        assertNotNull(activity.findViewById(R.id.privacy_root_view));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void disagreeShowsToastAndStays() {
        GemMineLaunchActivity activity = launch();
        activity.findViewById(R.id.button_disagree).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.privacy_force_agree_text), ShadowToast.getTextOfLatestToast());
        assertNotNull(activity.findViewById(R.id.privacy_root_view));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void agreeWithoutPermissionsAsksForThem() {
        GemMineLaunchActivity activity = launch();
        activity.findViewById(R.id.button_agree).performClick();
        // Without granted permissions, agreeing must make a permission request.
        assertNotNull(shadowOf(activity).getLastRequestedPermission());
        // The system dialog answers: nothing granted, so the permission page shows.
        activity.onRequestPermissionsResult(1002, new String[0], new int[0]);
        assertNotNull(activity.findViewById(R.id.button_permission_authorize));
        // The permission page replaces the privacy page, so the privacy root is gone.
        assertNull(activity.findViewById(R.id.privacy_root_view));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void agreeWithPermissionsOpensLogin() {
        grantBasicPermissions();
        GemMineLaunchActivity activity = launch();
        activity.findViewById(R.id.button_agree).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void storedTokenOpensMainScreen() {
        // Set after the Before step cleared consent, so the token alone sends the user to the main
        // screen, past the privacy page.
        ApiClient.getInstance().setUserToken("token");
        GemMineLaunchActivity activity = launch();
        assertEquals(GemMineActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void privacyLinksOpenConfiguredPages() {
        GemMineLaunchActivity activity = launch();
        TextView text = activity.findViewById(R.id.privacy_content_part5_with_link);
        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        // Exactly two clickable spans; the loop below pairs them in text order with the terms page
        // and then the privacy page.
        assertEquals(2, links.length);
        String[] urls = {"http://127.0.0.1:18080/pages/terms.html", "http://127.0.0.1:18080/pages/privacy.html"};
        for (int i = 0; i < 2; i++) {
            links[i].onClick(text);
            // getNextStartedActivity consumes the intent, so each round sees only the page its own
            // click started.
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(WebLoadActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(urls[i], intent.getStringExtra("WEB_LOAD_URL"));
        }
    }
}
