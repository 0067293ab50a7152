/*
 * Event hooks for red packet screens. Some methods log plain events with no topic, while others
 * log under a shared topic, so an event reaches the backend ungrouped or grouped depending on
 * which method is called. isEnabled reads a remote boolean from that same topic, with false passed
 * as the fallback.
 */
package app.stats.events;

import lib.stats.ConfigCenter;
import lib.stats.Tracker;

public class RedPacketEvents {
    public static void clickOpenPage() {
        // Logged without a topic, unlike showOpenPage, so the open-page show event and the click
        // and close events land in different groups.
        Tracker.logEvent("openpage_click");
    }

    public static void clickRedPacket() {
        Tracker.logEvent("redpacket_click");
    }

    public static void clickRedPacketWithdraw() {
        Tracker.logTopicEvent("topic-7jjh48j58", "redpacket_withdraw_click");
    }

    public static void clickRewardFloatbox() {
        Tracker.logTopicEvent("topic-7jjh48j58", "reward_click_floatbox");
    }

    public static void clickRewardPitprops() {
        Tracker.logTopicEvent("topic-7jjh48j58", "reward_click_pitprops");
    }

    public static void clickRewardUpgrade() {
        Tracker.logTopicEvent("topic-7jjh48j58", "reward_click_upgrade");
    }

    public static void clickWithdrawPage() {
        Tracker.logTopicEvent("topic-7jjh48j58", "withdrawpage_click");
    }

    public static void closeOpenPage() {
        Tracker.logEvent("openpage_close");
    }

    public static void createRedPacket() {
        Tracker.logEvent("redpacket_create");
    }

    public static boolean isEnabled() {
        return ConfigCenter.getBoolean("topic-7jjh48j58", "enabled", false);
    }

    public static void showOpenPage() {
        Tracker.logTopicEvent("topic-7jjh48j58", "openpage_show");
    }

    public static void showRedPacketAd() {
        Tracker.logEvent("rewardad_show_redpacket");
    }

    public static void showRedPacketResult() {
        Tracker.logEvent("redpacket_resultpage_show");
    }

    public static void chanceRedPacketAd() {
        Tracker.logEvent("rewardad_chance_redpacket");
    }
}
