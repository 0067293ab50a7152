/*
 * Serializable value holding a reward's event id, type code and amount in final fields;
 * RewardPresenter reads it to show rewards and to build the double-reward request.
 */
package app.quiz.reward;

import java.io.Serializable;

/**
 * 奖励项，包含了奖励的事件Id、类型和奖励的数值
 *
 */
public final class RewardItem implements Serializable {

    public final String eventId;

    public final int rewardType;

    public final double rewardValue;

    public RewardItem(String eventId, int rewardType, double rewardValue) {
        this.eventId = eventId;
        this.rewardType = rewardType;
        this.rewardValue = rewardValue;
    }

    public final String getEventId() {
        return eventId;
    }

    public final int getRewardType() {
        return rewardType;
    }

    public final double getRewardValue() {
        return rewardValue;
    }
}
