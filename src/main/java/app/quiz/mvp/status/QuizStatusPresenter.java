package app.quiz.mvp.status;

import app.quiz.api.QuizApiClient;
import app.net.api.ResultCallback;

import com.eldaro.http.api.bean.QuizStatusBean;

/**
 * Fetches quiz status by handing the caller's callback straight to the shared API client
 * singleton.
 */
public final class QuizStatusPresenter implements StatusApi {
    public void fetchQuizStatus(ResultCallback<QuizStatusBean> callback) {
        QuizApiClient.Companion.getInstance().requestStatus(callback);
    }
}
