/*
 * Builds the upload payload. toJson starts an empty JSONObject and lets the first-launch, device,
 * user and channel info classes each add their keys to it. It then adds the stored event JSON
 * strings as an "events" array. The info classes and the events all write into the same flat
 * object, so their key names must stay distinct.
 */
package app.report;

import app.report.info.ChannelInfo;
import app.report.info.DeviceInfo;
import app.report.info.FirstLaunchInfo;
import app.report.info.UserInfo;

import com.tormerio.app.framework.HSApplication;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportBuilder
{
    /**
     * Raw JSON text of each event, one string per event, as Uploader reads it from the event
     * store.
     */
    public List<String> events;

    public ReportBuilder(List<String> eventList)
    {
        events = eventList;
    }

    public JSONObject toJson()
    {
        JSONObject postObject = new JSONObject();
        attachBaseInfo(postObject);
        attachEvents(postObject);
        return postObject;
    }

    public final void attachBaseInfo(JSONObject postObject)
    {
        new FirstLaunchInfo().attach(postObject);
        new DeviceInfo().attach(postObject);
        new UserInfo().attach(postObject);
        new ChannelInfo(HSApplication.getContext()).attach(postObject);
    }

    public final void attachEvents(JSONObject postObject)
    {
        // With no events the payload has no "events" key at all and carries only the base info.
        if (events == null || events.isEmpty())
        {
            return;
        }

        JSONArray eventArray = new JSONArray();
        // Each string is parsed on its own. A string that fails to parse is dropped and the rest
        // keep their order: three strings with a malformed middle one give a two-element array.
        for (String eventStr : events)
        {
            try
            {
                JSONObject eventObj = new JSONObject(eventStr);
                eventArray.put(eventObj);
            }
            catch (JSONException e)
            {
                String message = "jsonStr to jsonObject exception: " + e.getMessage();
            }
        }

        try
        {
            postObject.put("events", eventArray);
        }
        catch (JSONException e)
        {
            String message = "addEvents exception: " + e.getMessage();
        }
    }
}
