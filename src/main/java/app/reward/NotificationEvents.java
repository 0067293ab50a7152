/*
 * Gives reward screens static helpers for posting and observing six named events through
 * NotificationCenter, so callers do not repeat the raw strings. Senders post under an event name,
 * some with an HSBundle of reward values. Receivers register one observer for all six names with
 * addObservers and drop it with removeObserver. The event names and bundle keys used here are the
 * contract that observers read against.
 */
package app.reward;

import app.framework.commons.notification.NotificationCenter;
import app.framework.commons.notification.NotificationObserver;
import app.framework.commons.data.HSBundle;

public class NotificationEvents {

    public static void notifyDismissLoading() {
        NotificationCenter.post("dismiss_loading");
    }

    public static void notifyTaskFinished() {
        NotificationCenter.post("task_finished");
    }

    /**
     * One observer is registered under every event name posted by this class, so that single
     * handler receives all six events.
     */
    public static void addObservers(final NotificationObserver observer) {
        NotificationCenter.addObserver("dismiss_loading", observer);
        NotificationCenter.addObserver("task_finished", observer);
        NotificationCenter.addObserver("notification_red_packet_dismiss", observer);
        NotificationCenter.addObserver("notification_reward_dismiss", observer);
        NotificationCenter.addObserver("notification_back_from_red_packet_rain", observer);
        NotificationCenter.addObserver("notification_refresh_level_reward_view", observer);
    }

    /**
     * Called with no event name, using the same observer object that was given to addObservers.
     */
    public static void removeObserver(final NotificationObserver observer) {
        NotificationCenter.removeObserver(observer);
    }

    /**
     * The red-packet reward travels as a float under its own key, while notifyRewardDismiss sends
     * a double plus a type int, so receivers must read the matching type and key.
     */
    public static void notifyRedPacketDismiss(final float reward) {
        HSBundle bundle = new HSBundle();
        bundle.putFloat("hs_bundle_red_packet_reward_value", reward);
        NotificationCenter.post("notification_red_packet_dismiss", bundle);
    }

    /**
     * The reward type int is passed through unchanged; TreasureRewardManager produces 1 for coins
     * and 2 for wealth value.
     */
    public static void notifyRewardDismiss(final double reward, final int rewardType) {
        HSBundle bundle = new HSBundle();
        bundle.putDouble("hs_bundle_reward_value", reward);
        bundle.putInt("hs_bundle_reward_type", rewardType);
        NotificationCenter.post("notification_reward_dismiss", bundle);
    }

    public static void notifyBackFromRedPacketRain() {
        NotificationCenter.post("notification_back_from_red_packet_rain");
    }

    public static void notifyRefreshLevelRewardView() {
        NotificationCenter.post("notification_refresh_level_reward_view");
    }

}
