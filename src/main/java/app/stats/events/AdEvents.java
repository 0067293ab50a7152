/*
 * Static helpers that send fixed ad-related event names under one shared topic, plus one numeric
 * metric for withdrawals.
 */
package app.stats.events;

import java.math.BigDecimal;
import java.math.RoundingMode;

import lib.stats.Tracker;

public class AdEvents {
    public static void clickNativeAd() {
        Tracker.logTopicEvent("topic-7iz5t4mi9", "native_ad_click");
    }

    public static void clickWatchRewardButton() {
        Tracker.logTopicEvent("topic-7iz5t4mi9", "watch_reward_button_click");
    }

    public static void clickClose() {
        Tracker.logTopicEvent("topic-7iz5t4mi9", "close_click");
    }

    public static void collectWithdraw(double d) {
        // new BigDecimal(d) keeps the exact binary value, and HALF_UP at five places then rounds
        // it. For example, 0.123456 is logged as 0.12346.
        Tracker.logValue("withdraw_collection", Double.valueOf(new BigDecimal(d).setScale(5, RoundingMode.HALF_UP).doubleValue()));
    }

    public static void showRewardAd() {
        Tracker.logTopicEvent("topic-7iz5t4mi9", "reward_ad_show");
    }

    public static void showNativeAd() {
        Tracker.logTopicEvent("topic-7iz5t4mi9", "native_ad_show");
    }

    public static void showAlert() {
        Tracker.logTopicEvent("topic-7iz5t4mi9", "alert_show");
    }

    public static void showWatchRewardButton() {
        Tracker.logTopicEvent("topic-7iz5t4mi9", "watch_reward_button_show");
    }
}
