/*
 * Reads two remote settings for the award feature and logs each step of its flow under one shared
 * topic. Every method is a single static call.
 */
package app.stats.events;

import lib.stats.ConfigCenter;
import lib.stats.Tracker;

public class AwardEvents {
    public static int getAwardTimes() {
        // The remote value is a double and the cast truncates toward zero, so 6.9 becomes 6. The
        // literal 6.0 is passed as the fallback argument.
        return ((int) ConfigCenter.getDouble("topic-7n9s6n04f", "award_times", 6.0d));
    }

    public static boolean isAwardSwitchOn() {
        return ConfigCenter.getBoolean("topic-7n9s6n04f", "award_switch", false);
    }

    public static void showChanceAward() {
        Tracker.logTopicEvent("topic-7n9s6n04f", "rewardad_chance_award");
    }

    public static void clickAwardAd() {
        Tracker.logTopicEvent("topic-7n9s6n04f", "rewardad_click_award");
    }

    public static void rewardAward() {
        Tracker.logTopicEvent("topic-7n9s6n04f", "rewardad_reward_award");
    }

    public static void showAwardAd() {
        Tracker.logTopicEvent("topic-7n9s6n04f", "rewardad_show_award");
    }

    public static void clickAward() {
        Tracker.logTopicEvent("topic-7n9s6n04f", "award_click");
    }

    public static void completeAward() {
        Tracker.logTopicEvent("topic-7n9s6n04f", "award_complete");
    }

    public static void openAward() {
        Tracker.logTopicEvent("topic-7n9s6n04f", "award_open");
    }

    public static void openDogRaise() {
        Tracker.logTopicEvent("topic-7n9s6n04f", "dograise_open");
    }
}
