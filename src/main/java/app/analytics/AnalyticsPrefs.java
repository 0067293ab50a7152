package app.analytics;

import app.lib.util.PreferenceHelper;

import com.tormerio.app.framework.HSApplication;

public class AnalyticsPrefs {

    public static PreferenceHelper prefs = PreferenceHelper.create(HSApplication.getContext(), "data_analytics_inter_process");

    public static PreferenceHelper getPrefs() {
        return prefs;
    }
}
