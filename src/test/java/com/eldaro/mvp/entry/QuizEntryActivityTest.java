/*
 * Tests the quiz entry screen in three parts. The first part is how the quiz manager launches the
 * screen with the token and parameters given to init. The second is how the presenter's
 * updateState maps availability and remaining counts onto the start button. The third is how
 * showQuizStatus fills the reward and participant views before it throws. The launch test follows
 * through to the status request and ends when the screen finishes.
 */
package com.eldaro.mvp.entry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import app.quiz.QuizConfig;
import app.quiz.QuizManager;
import app.quiz.mvp.status.QuizPresenter;

import com.eldaro.R;
import com.eldaro.http.api.bean.QuizStatusBean;
import com.google.gson.Gson;
import com.oblario.coin.cn.farm.QuizParams;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.GameServer;
import testing.Host;

@RunWith(RobolectricTestRunner.class)
public class QuizEntryActivityTest {

    @Before
    public void setUp() {
        GameServer.start();
        GameServer.reset();
    }

    @Test
    public void quizButtonOpensTheEntryScreenWhoseStatusRequestStopsAtTheHiddenHeaderName() {
        // What the main screen's quiz button runs.
        QuizManager.Companion.getInstance().init("token", new QuizParams(), null, null);
        // openQuizEntry starts the activity from the application, so the intent is read from the
        // application's shadow and not from an activity's.
        QuizManager.Companion.getInstance().openQuizEntry();

        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(QuizEntryActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("token", QuizConfig.getUserToken());
        assertEquals("default", QuizConfig.AppConfig.getRewardPlacement());
        // Building from the captured intent gives the screen exactly the extras the real launch
        // passed.
        QuizEntryActivity entry = Robolectric.buildActivity(QuizEntryActivity.class, intent).setup().get();
        // GET /quiz/status: OkHttp rejects the token header's blank name, so the screen gives up and closes.
        Host.waitFor(entry::isFinishing);
    }

    @Test
    public void startButtonFollowsTheStatusAndTheStatusViewStopsAtTheHiddenColour() {
        // Only create() runs, so the screen is neither started nor resumed; the test drives the
        // presenter directly.
        QuizEntryActivity entry = Robolectric.buildActivity(QuizEntryActivity.class).create().get();
        QuizPresenter presenter = entry.presenter;
        TextView start = entry.findViewById(R.id.btn_start);
        // Traced through the four calls: with the flag false the button is disabled, with the flag
        // true and a first count of 3 it is enabled, with the first count 0 and the second 2 it
        // switches to its video wording, and with both at 0 it is disabled again.
        presenter.updateState(false, 3, 2, 2);
        assertEquals("答题未开始", start.getText().toString());
        assertFalse(start.isEnabled());
        presenter.updateState(true, 3, 2, 2);
        assertEquals("开始答题", start.getText().toString());
        assertTrue(start.isEnabled());
        presenter.updateState(true, 0, 2, 2);
        assertEquals("看视频开始答题", start.getText().toString());
        assertEquals("每天可看视频答题2次", ((TextView) entry.findViewById(R.id.tv_left_times_notice)).getText().toString());
        presenter.updateState(true, 0, 0, 2);
        assertEquals("今日次数已用完", start.getText().toString());
        assertFalse(start.isEnabled());

        QuizStatusBean.DataBean data = new Gson().fromJson("{\"enabled\":true,\"left_normal_times\":3,\"amount\":7,"
                + "\"period_msg\":\"00:00-24:00\",\"reward_list\":[{\"reward_type\":1,\"reward_value\":500}]}", QuizStatusBean.DataBean.class);
        // The "left today" span colour is a blanked literal: Color.parseColor("") throws.
        assertThrows(StringIndexOutOfBoundsException.class, () -> entry.showQuizStatus(data));
        // These views are filled before the exception: the first reward_value and the amount field
        // are shown as text.
        assertEquals("500", ((TextView) entry.findViewById(R.id.tv_coin_only_value)).getText().toString());
        assertEquals("已有7人参与", ((TextView) entry.findViewById(R.id.tv_total_person)).getText().toString());
    }
}
