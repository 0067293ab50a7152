/*
 * Adds user identity fields to the payload. These are the client user id saved through saveUserId,
 * a pseudo id and an advertising id each taken from a new UuidManager, and a segment number
 * derived from the pseudo id. The user id is kept in AnalyticsPrefs and stays until saveUserId
 * stores another.
 */
package app.report.info;

import app.analytics.AnalyticsPrefs;
import app.uuid.UuidManager;

import app.util.Preferences;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo
{
    public void attach(JSONObject postObject)
    {
        try
        {
            postObject.put("user_info_id", getUserId());
            postObject.put("user_info_pseudo_id", getPseudoId());
            postObject.put("user_info_advertising_id", getAdvertisingId());
            postObject.put("user_segment", getUserSegment());
        }
        catch (JSONException e)
        {
            String message = "attach exception: " + e.getMessage();
        }
    }

    /**
     * Takes the absolute value of the pseudo id's hash and keeps the remainder by 10000. A hash of
     * -123456789 becomes 123456789 and then 6789.
     */
    public int getUserSegment()
    {
        int hashcode = getPseudoId().hashCode();
        return (hashcode > 0 ? hashcode : -hashcode) % 10000;
    }

    public final String getUserId()
    {
        Preferences prefs = AnalyticsPrefs.getPrefs();
        // Returns an empty string when no id has been saved.
        return prefs.getString("PREF_KEY_CLIENT_USER_ID", "");
    }

    public static void saveUserId(String userId)
    {
        // A null id leaves the previously saved id in place.
        if (userId != null)
        {
            AnalyticsPrefs.getPrefs().putString("PREF_KEY_CLIENT_USER_ID", userId);
        }
    }

    public final String getPseudoId()
    {
        UuidManager uuidManager = new UuidManager();
        return uuidManager.generate();
    }

    public final String getAdvertisingId()
    {
        UuidManager uuidManager = new UuidManager();
        return uuidManager.generate();
    }
}
