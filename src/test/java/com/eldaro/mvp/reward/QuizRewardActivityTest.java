/*
 * Tests the quiz reward screen, opened with one reward item and a success flag. Success and
 * failure show different titles over the same value. The double button goes through a rewarded ad,
 * but its follow-up request never reaches the server, so the double offer stays visible and no
 * doubled event is recorded.
 */
package com.eldaro.mvp.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.quiz.QuizManager;
import app.quiz.reward.RewardItem;

import com.eldaro.R;
import com.oblario.coin.cn.farm.QuizParams;

import java.util.ArrayList;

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
public class QuizRewardActivityTest {

    @Before
    public void setUp() {
        GameServer.start();
        GameServer.reset();
        QuizManager.Companion.getInstance().init("token", new QuizParams(), null, null);
    }

    @Test
    public void doubleGoesThroughTheRewardedAdAndStopsAtTheHiddenHeaderName() {
        QuizRewardActivity reward = open(true);
        assertEquals("恭喜你全部答对", text(reward, R.id.tv_title));
        assertEquals("300金币", text(reward, R.id.tv_value));
        // The ad container turns visible asynchronously, so the test waits before pressing double.
        Host.waitFor(() -> reward.findViewById(R.id.ad_container_view).getVisibility() == View.VISIBLE);

        reward.findViewById(R.id.btn_double).performClick();
        // Right after the click the latest dialog is the loading dialog, kept so the test can see
        // it close once the request fails.
        Dialog loading = ShadowDialog.getLatestDialog();
        Session.playAd();
        // The ad stand-in rewards; POST /quiz/reward/double then fails in OkHttp on the
        // blank token header name, so the loading dialog goes and the offer stays.
        Host.waitFor(() -> !loading.isShowing());
        assertEquals(View.VISIBLE, reward.findViewById(R.id.btn_double).getVisibility());
        // doubledEvents holds what the server recorded for double requests, so an empty list means
        // none arrived.
        assertTrue(GameServer.state().doubledEvents.isEmpty());
    }

    @Test
    public void failedQuizShowsItsRewardWithTheFailArt() {
        QuizRewardActivity reward = open(false);
        assertEquals("答题结束", text(reward, R.id.tv_title));
        assertEquals("300金币", text(reward, R.id.tv_value));
    }

    private static QuizRewardActivity open(boolean success) {
        ArrayList<RewardItem> rewards = new ArrayList<>();
        // The single item's value of 300 is what both tests expect in the value view.
        rewards.add(new RewardItem("ev1", 1, 300));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuizRewardActivity.class)
                .putExtra(QuizRewardActivity.EXTRA_QUIZ_REWARD_SHOW_LIST, rewards)
                .putExtra(QuizRewardActivity.EXTRA_QUIZ_SUCCESS, success);
        // setup() runs create, start and resume, so the views are filled from the extras before
        // the test reads them.
        return Robolectric.buildActivity(QuizRewardActivity.class, intent).setup().get();
    }

    private static String text(QuizRewardActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
