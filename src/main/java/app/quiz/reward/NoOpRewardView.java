/*
 * Empty RewardTracker implementation with no members; it adds no behaviour.
 */
package app.quiz.reward;

public final class NoOpRewardView implements RewardTracker {
}
