package app.quiz.reward;

/**
 * Marker interface with no members.
 */
public interface RewardTracker {
}
