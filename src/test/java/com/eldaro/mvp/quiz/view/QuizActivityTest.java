/*
 * Tests the quiz play screen. setUp opens it without an ad and waits for the start request's
 * failure dialog. Each test then either acts on that dialog, or dismisses it and loads a fixed
 * two-question quiz straight into the presenter. Time moves only through idle, so answer feedback,
 * timers and dialogs appear after idle calls. Scoring is checked by reading the presenter's
 * progress and per-question correctness directly.
 */
package com.eldaro.mvp.quiz.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import app.quiz.QuizManager;
import app.quiz.mvp.play.QuizPlayPresenter;
import app.quiz.ui.WatchAdDialog;

import com.eldaro.R;
import com.eldaro.http.api.bean.QuizStartBean;
import com.google.gson.Gson;

import java.time.Duration;
import java.util.concurrent.locks.LockSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.GameServer;
import testing.Host;
import testing.Session;

@RunWith(RobolectricTestRunner.class)
public class QuizActivityTest {

    /**
     * Worked answers: in the first question "2" sits at index 1, and in the second "4" sits at
     * index 0, which decides whether option(0) or option(1) is right in each test.
     */
    private static final String QUIZ = "{\"code\":0,\"data\":{\"quiz_id\":\"q1\",\"questions\":["
            + "{\"question_id\":\"q1-1\",\"body\":\"1 + 1 = ?\",\"options\":[\"1\",\"2\",\"3\"],\"answer\":\"2\"},"
            + "{\"question_id\":\"q1-2\",\"body\":\"2 + 2 = ?\",\"options\":[\"4\",\"5\"],\"answer\":\"4\"}]}}";

    private QuizActivity quiz;
    private QuizPlayPresenter presenter;

    @Before
    public void setUp() {
        GameServer.start();
        GameServer.reset();
        QuizManager.Companion.getInstance().init("token", null, null, null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuizActivity.class).putExtra("watchAd", false);
        quiz = Robolectric.buildActivity(QuizActivity.class, intent).setup().get();
        presenter = quiz.presenter;
        // POST /quiz/start never leaves the app: the token header's name is blanked.
        Host.waitFor(() -> title(ShadowDialog.getLatestDialog()) != null);
    }

    @Test
    public void startStopsAtTheHiddenHeaderNameWithRetryOrClose() {
        Dialog failed = ShadowDialog.getLatestDialog();
        assertEquals("网络请求失败", title(failed));
        assertEquals(0, GameServer.state().quizPlays);
        // The negative button is the close choice, and pressing it finishes the activity.
        failed.findViewById(R.id.button_negative).performClick();
        assertTrue(quiz.isFinishing());
    }

    @Test
    public void rightAnswerCountsAndAdvances() {
        begin();
        // Index 1 is "2", the right answer, so progress becomes 1 and the first question is marked
        // correct.
        option(1).performClick();
        assertEquals(1, presenter.quizRewardRequestBean.getProgress());
        assertTrue(presenter.quizRewardRequestBean.getQuestions().get(0).isIs_corrected());
        // Two seconds of looper time let the answer feedback pass; the next title is the 1-based
        // index followed by the question body.
        idle(2);
        assertEquals("2.2 + 2 = ?", text(R.id.tv_title));
        assertEquals("2/2", text(R.id.tv_index));
    }

    @Test
    public void wrongAnswerOffersContinueThroughAnAdOrGiveUp() {
        begin();
        // Index 0 is "1", a wrong answer, so progress stays 0 and the watch-ad offer shows after
        // the pause.
        option(0).performClick();
        assertEquals(0, presenter.quizRewardRequestBean.getProgress());
        idle(2);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer instanceof WatchAdDialog);
        offer.findViewById(R.id.btn_watch_ad).performClick();
        // playAd completes the rewarded ad, and idle(0) runs the callbacks it posted that are
        // already due.
        Session.playAd();
        idle(0);
        // The rewarded ad revives the question: it counts, and the next one comes.
        assertEquals(1, presenter.quizRewardRequestBean.getProgress());
        assertEquals("2.2 + 2 = ?", text(R.id.tv_title));

        // In the second question index 1 is "5", not the answer "4", so the offer returns, and
        // giving up sends the reward request.
        option(1).performClick();
        idle(2);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_give_up).performClick();
        // POST /quiz/reward stops at the same blank header name: the retry offer shows.
        Host.waitFor(() -> "领取奖励失败，是否重试？".equals(title(ShadowDialog.getLatestDialog())));
    }

    @Test
    public void timerEndsTheQuestionAsAWrongAnswer() {
        begin();
        // 20 s pass (the time limit's config path is blanked, so its default holds); the timer's
        // next tick finds the time up.
        SystemClock.setCurrentTimeMillis(SystemClock.uptimeMillis() + 20_000);
        idle(0);
        assertEquals("0", text(R.id.circle_count_down));
        assertFalse(presenter.quizRewardRequestBean.getQuestions().get(0).isIs_corrected());
        idle(2);
        assertTrue(ShadowDialog.getLatestDialog() instanceof WatchAdDialog);
    }

    /** The quiz as POST /quiz/start would give it, then the count-down animation up to question 1. */
    private void begin() {
        // Closes setUp's failure dialog so that any later latest dialog is one the quiz itself
        // opened.
        ShadowDialog.getLatestDialog().dismiss();
        // Puts QUIZ into the presenter in the shape of a start response, then starts the
        // count-down.
        presenter.bean = new Gson().fromJson(QUIZ, QuizStartBean.class);
        presenter.startCompletion();
        // The animation loads on a background thread, then plays on the main looper's clock.
        for (int i = 0; i < 200 && presenter.currentIndex < 0; i++) {
            idle(0.1);
            LockSupport.parkNanos(10_000_000);
        }
        assertEquals("1.1 + 1 = ?", text(R.id.tv_title));
        assertEquals("1/2", text(R.id.tv_index));
    }

    private TextView option(int index) {
        return ((RecyclerView) quiz.findViewById(R.id.recycler)).getChildAt(index).findViewById(R.id.tv_option);
    }

    private String text(int id) {
        return ((TextView) quiz.findViewById(id)).getText().toString();
    }

    private static String title(Dialog dialog) {
        // Returns null for no dialog, a hidden dialog or one without a title view, so waiting
        // loops can call it at any moment.
        TextView title = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(R.id.title);
        return title == null ? null : title.getText().toString();
    }

    private static void idle(double seconds) {
        // Seconds become whole milliseconds, with fractions cut off; idle(0) still runs tasks that
        // are already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
    }
}
