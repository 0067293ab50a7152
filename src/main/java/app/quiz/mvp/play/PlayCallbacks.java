/*
 * Empty interface with no methods, implemented by the quiz play presenter.
 */
package app.quiz.mvp.play;

public interface PlayCallbacks {

}
