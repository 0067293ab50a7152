/*
 * Adds the app's first-launch time, date and UTC timestamp to the payload, together with the
 * version name and code. The three first-launch getters follow one rule against AnalyticsPrefs. On
 * the first launch each records the current value, replacing any stored one. On later launches
 * each returns the stored value, or records and returns the current value if none is stored yet.
 * So each value is written once and then reused on every report.
 */
package app.report.info;

import android.text.TextUtils;

import app.analytics.AnalyticsPrefs;
import app.analytics.TimeUtils;

import lib.app.info.AppVersionProvider;
import app.util.Preferences;

import org.json.JSONObject;

public class FirstLaunchInfo
{
    public void attach(JSONObject postObject)
    {
        try
        {
            postObject.put("app_info_first_launch_time", getFirstLaunchTime());
            postObject.put("app_info_first_launch_date", getFirstLaunchDate());
            postObject.put("app_info_first_launch_timestamp", getFirstLaunchTimestamp());
            postObject.put("app_info_version_name", AppVersionProvider.getVersionName());
            postObject.put("app_info_version_code", AppVersionProvider.getVersionCode());
        }
        catch (Exception e)
        {
            String message = "attach exception: " + e.getMessage();
        }
    }

    public final long getFirstLaunchTime()
    {
        // Each of the three getters calls isFirstLaunch itself rather than sharing one result.
        if (AppVersionProvider.isFirstLaunch())
        {
            Preferences prefs = AnalyticsPrefs.getPrefs();
            long dateTime = TimeUtils.getDateTimeLong();
            prefs.putLong("PREF_KEY_FIRST_LAUNCH_TIME", dateTime);
            return dateTime;
        }
        else
        {
            Preferences prefs = AnalyticsPrefs.getPrefs();
            long dateTime = prefs.getLong("PREF_KEY_FIRST_LAUNCH_TIME", 0L);
            // 0 is the read default and so marks a missing value. An install with no recorded
            // first launch gets the time of its first report instead.
            if (dateTime == 0)
            {
                dateTime = TimeUtils.getDateTimeLong();
                prefs.putLong("PREF_KEY_FIRST_LAUNCH_TIME", dateTime);
            }
            return dateTime;
        }
    }

    public final String getFirstLaunchTimestamp()
    {
        if (AppVersionProvider.isFirstLaunch())
        {
            String timestamp = TimeUtils.getUtcTimestamp();
            AnalyticsPrefs.getPrefs().putString("PREF_KEY_FIRST_LAUNCH_TIMESTAMP", timestamp);
            return timestamp;
        }
        else
        {
            Preferences prefs = AnalyticsPrefs.getPrefs();
            String timestamp = prefs.getString("PREF_KEY_FIRST_LAUNCH_TIMESTAMP", "");
            // An empty string is the read default and marks a missing timestamp, handled the same
            // way as a missing time.
            if (TextUtils.isEmpty(timestamp))
            {
                timestamp = TimeUtils.getUtcTimestamp();
                prefs.putString("PREF_KEY_FIRST_LAUNCH_TIMESTAMP", timestamp);
            }
            return timestamp;
        }
    }

    public final int getFirstLaunchDate()
    {
        if (AppVersionProvider.isFirstLaunch())
        {
            int date = TimeUtils.getDateInt();
            AnalyticsPrefs.getPrefs().putInt("PREF_KEY_FIRST_LAUNCH_DATE", date);
            return date;
        }
        else
        {
            Preferences prefs = AnalyticsPrefs.getPrefs();
            int date = prefs.getInt("PREF_KEY_FIRST_LAUNCH_DATE", 0);
            // A date of 0 is the read default and marks a missing date, handled the same way as a
            // missing time.
            if (date == 0)
            {
                date = TimeUtils.getDateInt();
                prefs.putInt("PREF_KEY_FIRST_LAUNCH_DATE", date);
            }
            return date;
        }
    }
}
