package app.quiz.mvp.status;

import app.quiz.mvp.MvpView;

import com.eldaro.http.api.bean.QuizStatusBean;

/**
 * Declares what a quiz status screen shows: status data, a disabled start, and an ad-based or free
 * start.
 */
public interface QuizStatusView extends MvpView {

    void showQuizStatus(QuizStatusBean.DataBean data); // Show quiz status

    void disableStart(boolean notStarted);

    void showAdStart(int maxAdTimes);

    void showFreeStart();

}
