/*
 * Events go to the autopilot EventTracker with HSApplication's context, so calls only work once
 * that context is set.
 */
package lib.stats;

import app.autopilot.events.EventTracker;

import com.tormerio.app.framework.HSApplication;

/**
 * Autopilot events: hands each one to the autopilot EventTracker.
 */
public class Tracker {

    public static void logEvent(String event) {
        EventTracker.getInstance().trackEvent(HSApplication.getContext(), event, null);
    }

    public static void logTopicEvent(String topic, String event) {
        EventTracker.getInstance().trackTopicEvent(HSApplication.getContext(), topic, event, null, null);
    }

    public static void logValue(String event, Double value) {
        // value may be null, which is the same as logEvent.
        EventTracker.getInstance().trackEvent(HSApplication.getContext(), event, value);
    }
}
