package app.quiz.mvp.status;

public interface IQuizPresenter {

    void showRetry();

    void shareStatus();

    void startWatchAd();
}
