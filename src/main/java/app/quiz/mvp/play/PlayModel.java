/*
 * Empty interface with no methods, implemented by the quiz start presenter.
 */
package app.quiz.mvp.play;

public interface PlayModel {

}
