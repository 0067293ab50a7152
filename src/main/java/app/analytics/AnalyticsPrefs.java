/*
 * Exposes one shared Preferences store, named for inter-process analytics data, through a static
 * getter.
 */
package app.analytics;

import app.util.Preferences;

import com.tormerio.app.framework.HSApplication;

public class AnalyticsPrefs {

    public static Preferences prefs = Preferences.getInstance("data_analytics_inter_process");

    public static Preferences getPrefs() {
        return prefs;
    }
}
