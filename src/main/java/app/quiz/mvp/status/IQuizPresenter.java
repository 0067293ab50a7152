/*
 * Declares the three calls that a quiz status presenter offers.
 */
package app.quiz.mvp.status;

public interface IQuizPresenter {

    void loadStatus();

    void shareStatus();

    void startWatchAd();
}
