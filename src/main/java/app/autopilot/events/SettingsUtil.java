package app.autopilot.events;

import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.UUID;

import app.autopilot.events.util.AppUtil;
import app.util.Preferences;

/**
 * The autopilot's stored state, in the "autopilot" preferences file. Settings this app never
 * changes answer their fixed value.
 */
class SettingsUtil {

    private static Preferences prefs() {
        return Preferences.getInstance("autopilot");
    }

    // The app shows no consent screen for the autopilot and runs where none is required.
    static Boolean getGdprConsent(Context context) {
        return Boolean.TRUE;
    }

    static Boolean isCountryAllowed(Context context) {
        return Boolean.TRUE;
    }

    static boolean shouldSkipTopicUpdate(Context context) {
        return false;
    }

    static boolean isKeepCaseEnabled(Context context) {
        return false;
    }

    static String getOverrideKey(Context context) {
        return null;
    }

    static int getApSegment(Context context) {
        return 0;
    }

    static int getLocalCaseVersion(Context context) {
        return 0;
    }

    // The app keeps device time; the server sends none.
    static long getServerTimeOffset(Context context) {
        return 0;
    }

    static long getServerTime(Context context) {
        return System.currentTimeMillis() - getServerTimeOffset(context);
    }

    static String getDeviceId(Context context) {
        String id = prefs().getString("device_id", "");
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString();
            prefs().putString("device_id", id);
        }
        return id;
    }

    static int getCurrentVersionCode(Context context) {
        return AppUtil.getAppVersion(context);
    }

    // The app version whose asset config was last merged in (-1 before the first); each call
    // records the current one.
    static int getConfigVersion(Context context) {
        int version = prefs().getInt("config_version", -1);
        prefs().putInt("config_version", AppUtil.getAppVersion(context));
        return version;
    }

    static boolean isActiveTracked(Context context) {
        return prefs().getBoolean("active_tracked", false);
    }

    static void setActiveTracked(Context context) {
        prefs().putBoolean("active_tracked", true);
    }

    static boolean isUserInitialized(Context context) {
        return prefs().getBoolean("user_initialized", false);
    }

    static void setUserInitialized(Context context) {
        prefs().putBoolean("user_initialized", true);
    }

    static void markConfigFetched(Context context) {
        prefs().putInt("config_fetches", prefs().getInt("config_fetches", 0) + 1);
    }

    static boolean isRemoteConfigFetched(Context context) {
        return prefs().getInt("config_fetches", 0) > 0;
    }

    // The value of the get_remote_config event: the number of fetches so far.
    static double getConfigEventValue(Context context) {
        return prefs().getInt("config_fetches", 0);
    }

    static void setSessionDuration(Context context, int seconds) {
        prefs().putInt("session_duration", seconds);
    }

    // A session shorter than this (seconds) ends without an upload when it logged nothing.
    static double getMinSessionDuration(Context context) {
        return prefs().getInt("session_duration", 10);
    }

    static Boolean getSampleUser(Context context) {
        return prefs().contains("sample_user") ? prefs().getBoolean("sample_user", false) : null;
    }

    static void setSampleUser(Context context, boolean sampleUser) {
        prefs().putBoolean("sample_user", sampleUser);
    }

    static void setRpTopicFlag(Context context, boolean flag) {
        prefs().putBoolean("rp_topic_flag", flag);
    }

    static JsonObject getAudienceProperties(Context context) {
        return JsonParser.parseString(prefs().getString("audience_properties", "{}")).getAsJsonObject();
    }

    static void saveAudienceProperties(Context context, JsonObject properties) {
        prefs().putString("audience_properties", properties.toString());
    }

    static JsonObject getLocalInfo(Context context) {
        return JsonParser.parseString(prefs().getString("local_info", "{}")).getAsJsonObject();
    }

    static void saveLocalInfo(Context context, JsonObject localInfo) {
        prefs().putString("local_info", localInfo.toString());
    }
}
