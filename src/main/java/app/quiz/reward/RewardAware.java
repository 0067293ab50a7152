/*
 * Empty interface with no methods; RewardPresenter implements it.
 */
package app.quiz.reward;

public interface RewardAware {
}
