/*
 * Base screen contract that presenters call to toggle loading and close the screen.
 */
package app.quiz.mvp;

public interface MvpView {

    void hideLoading();

    void showLoading();

    void close();

}
