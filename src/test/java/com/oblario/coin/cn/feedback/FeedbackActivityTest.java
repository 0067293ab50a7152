/*
 * Tests the feedback form against the local game server. A submit with no content must show a
 * toast, keep the page open and send nothing. A submit with content must reach the server with the
 * email trimmed, show a thank-you toast and finish the page.
 */
package com.oblario.coin.cn.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.Toast;

import com.oblario.coin.cn.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.util.ToastUtils;
import server.GameServer;
import testing.Host;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    private FeedbackActivity activity;

    @Before
    public void open() {
        GameServer.start();
        // Starting and then resetting gives each test an empty server feedback list, which the
        // empty-content test asserts.
        GameServer.reset();
        // ToastUtils reuses one toast; one made by makeText has no view on this host, which it needs
        ToastUtils.toast = new Toast(RuntimeEnvironment.getApplication());
        // setup() takes the activity through create, start and resume, so its views can be
        // clicked.
        activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
    }

    @Test
    public void emptyContentIsRefused() {
        ((EditText) activity.findViewById(R.id.feedback_email)).setText("a@b.c");
        activity.findViewById(R.id.feedback_submit_btn).performClick();
        // Runs the main-looper tasks the click posted, so the toast exists before its text is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请填写反馈内容", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertTrue(GameServer.state().feedback.isEmpty());
    }

    @Test
    public void contentIsSentToTheServer() {
        ((EditText) activity.findViewById(R.id.feedback_content)).setText("转盘转不动");
        ((EditText) activity.findViewById(R.id.feedback_email)).setText(" a@b.c ");
        activity.findViewById(R.id.feedback_submit_btn).performClick();
        // Submission is asynchronous, so the test waits on the server list rather than on the
        // click.
        Host.waitFor(() -> !GameServer.state().feedback.isEmpty());
        assertEquals("转盘转不动", GameServer.state().feedback.get(0).get("content").getAsString());
        assertEquals("a@b.c", GameServer.state().feedback.get(0).get("email").getAsString());
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
        // Finishing comes only after a successful send; the empty-content case asserts the
        // opposite.
        assertTrue(activity.isFinishing());
    }
}
