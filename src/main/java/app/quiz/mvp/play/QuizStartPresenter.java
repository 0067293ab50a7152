/*
 * A model that forwards the quiz fetch and result submission to the shared API client singleton;
 * the caller's callbacks receive the responses directly.
 */
package app.quiz.mvp.play;

import app.quiz.api.QuizApiClient;
import app.net.api.ResultCallback;

import com.eldaro.http.api.bean.QuizRewardBean;
import com.eldaro.http.api.bean.QuizStartBean;

public final class QuizStartPresenter implements PlayModel {
    public void fetchQuizStart(ResultCallback<QuizStartBean> callback) {
        QuizApiClient.Companion.getInstance().requestStart(callback);
    }

    public void submitRewards(String jsonBody, ResultCallback<QuizRewardBean> callback) {
        QuizApiClient.Companion.getInstance().requestReward(jsonBody, callback);
    }

}
