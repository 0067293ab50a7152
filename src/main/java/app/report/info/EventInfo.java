/*
 * Stamps a JSON object with the current date, date-time and UTC timestamp from TimeUtils.
 * ReportEvent.toJson calls it last for every event, so each event carries its own creation time.
 */
package app.report.info;

import app.analytics.TimeUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class EventInfo
{
    public void attach(JSONObject postObject)
    {
        try
        {
            postObject.put("event_info_date", TimeUtils.getDateInt());
            postObject.put("event_info_time", TimeUtils.getDateTimeLong());
            postObject.put("event_info_timestamp", TimeUtils.getUtcTimestamp());
        }
        catch (JSONException e)
        {
            String message = "attach exception: " + e.getMessage();
        }

    }
}
