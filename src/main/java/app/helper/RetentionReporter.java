/*
 * Logs a day-one retention event at most once, from the main process only, when it is called
 * during the UTC day after the install day.
 */
package app.helper;

import app.stats.tracker.AnalyticsLogger;
import app.util.Preferences;
import lib.stats.Tracker;

import java.util.concurrent.TimeUnit;

public class RetentionReporter {

    public static void checkRetentionDay1() {
        boolean logged = Preferences.getInstance().getBoolean("pref_gem_mine_retention_day1", false);
        if (logged) {
            return;
        }
        if (!AppStateUtils.isMainProcess()) {
            return;
        }
        long installedTime = AppStateUtils.getInstallTime();
        long dayLength = TimeUnit.DAYS.toMillis(1);
        // Milliseconds from install to the next UTC midnight; an install at 22:00 UTC gives 2
        // hours, so the event fires only between 2 and 26 hours after install.
        long delayFromZeroClock = dayLength - installedTime % dayLength;

        long installedDuration = System.currentTimeMillis() - installedTime;
        if (installedDuration > delayFromZeroClock && installedDuration < delayFromZeroClock + dayLength) {
            Preferences.getInstance().putBoolean("pref_gem_mine_retention_day1", true);
            AnalyticsLogger.logEvent("Dograise_Retention_Day1");
            Tracker.logEvent("dograise_retention_day1");
        }
    }
}
