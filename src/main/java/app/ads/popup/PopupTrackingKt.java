/*
 * Reports popup show and click events through one shared PopupTracker. Each static method calls
 * the matching tracker method, which passes a fixed event name to reportEvent. reportEvent sends
 * that same name to two tracking topics and to AnalyticsLogger.
 */
package app.ads.popup;

import app.stats.tracker.AnalyticsLogger;

import lib.stats.Tracker;

public final class PopupTrackingKt {
    /**
     * The tracker has no fields, so every static call can share this one instance.
     */
    public static final PopupTrackingKt.PopupTracker tracker = new PopupTrackingKt.PopupTracker();


    public final static void offlinePopShow() {
        tracker.reportOfflinePopShow();
    }

    public final static void offlinePopClick() {
        tracker.reportOfflinePopClick();
    }

    public final static void  freeScorePopShow() {
        tracker.reportFreeScorePopShow();
    }


    public final static void freeScorePopClick() {
        tracker.reportFreeScorePopClick();
    }

    public final static void boostPopShow(){
        tracker.reportBoostPopShow();
    }

    public final static void boostPopClick() {
        tracker.reportBoostPopClick();
    }

    public final static void coinRewardPopShow() {
        tracker.reportCoinRewardPopShow();
    }

    public final static void coinRewardPopClick() {
        tracker.reportCoinRewardPopClick();
    }

    public static final class PopupTracker {
        // 同时上报到两个 topic 及统计
        public final void reportEvent(String event) {
            Tracker.logTopicEvent("topic-7lxnxuy86", event);
            Tracker.logTopicEvent("topic-7mbph6s7j", event);
            AnalyticsLogger.logEvent(event);
        }

        /**
         * These strings are the exact event names sent to all three destinations, so renaming one
         * changes the reported data.
         */
        public final void reportOfflinePopShow() {
            this.reportEvent("offline_pop_show");
        }

        public final void reportOfflinePopClick() {
            this.reportEvent("offline_pop_click");
        }

        public final void reportFreeScorePopShow() {
            this.reportEvent("free_score_pop_show");
        }

        public final void reportFreeScorePopClick() {
            this.reportEvent("free_score_pop_click");
        }

        public final void reportBoostPopShow(){
            this.reportEvent("boost_pop_show");
        }

        public final void reportBoostPopClick() {
            this.reportEvent("boost_pop_click");
        }
        public final void reportCoinRewardPopShow() {
            this.reportEvent("coin_reward_pop_show");
        }

        public final void reportCoinRewardPopClick() {
            this.reportEvent("coin_reward_pop_click");
        }

    }
}
