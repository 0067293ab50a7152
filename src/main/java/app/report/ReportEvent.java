/*
 * Holds one analytics event in one of three shapes: alternating name/value strings, a single key
 * with a long value, or a map. It turns the event into a JSON object through toJson, or into
 * ContentValues for storage. toJson always writes event_name and a fresh event_id first, then the
 * properties that kind selects, then the time fields from EventInfo. The id and the time fields
 * are made at call time, so each call gives a different object.
 */
package app.report;

import android.content.ContentValues;

import app.report.info.EventInfo;

import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportEvent
{
    private static final int KIND_NAMING_ONLY = 0;

    private static final int KIND_INT_PARAM = 1;

    private static final int KIND_MAP_PARAMS = 2;

    /**
     * Set by the constructor, it decides which of paramArray, key/value or params toJson reads.
     * The fields of the other shapes stay unset.
     */
    public int kind;

    public String eventName;
    public String[] paramArray;

    public String key;
    public long value;

    public Map<String, Object> params;

    public ReportEvent(String eventName, String key, long value)
    {
        this.kind = KIND_INT_PARAM;
        this.eventName = eventName;
        this.key = key;
        this.value = value;
    }

    public ReportEvent(String eventName, Map<String, Object> params)
    {
        this.kind = KIND_MAP_PARAMS;
        this.eventName = eventName;
        this.params = params;
    }

    /**
     * The varargs are read as name, value, name, value and so on, and toJson pairs them in that
     * order.
     */
    public ReportEvent(String eventName, String... eventPropNameAndValues)
    {
        this.kind = KIND_NAMING_ONLY;
        this.eventName = eventName;
        this.paramArray = eventPropNameAndValues;
    }

    /**
     * Joins the current epoch milliseconds and a random suffix from 0 to 999999 with an
     * underscore. A new Random is created on each call.
     */
    public final String generateEventId()
    {
        Random random = new Random();
        int suffix = random.nextInt(1000000);
        return System.currentTimeMillis() + "_" + suffix;
    }

    public ContentValues toContentValues()
    {
        ContentValues contentValues = new ContentValues();
        contentValues.put("eventName", eventName);
        // The stored string is the full toJson output, so the event's id and timestamps are fixed
        // when it is stored, not when it is uploaded.
        contentValues.put("event", this.toJson().toString());
        return contentValues;
    }

    public final JSONObject toJson()
    {
        JSONObject jsonObject = new JSONObject();
        try
        {
            jsonObject.put("event_name", eventName);
        }
        catch (JSONException e)
        {
            String message = "add eventName exception: " + e.getMessage();
        }
        try
        {
            jsonObject.put("event_id", generateEventId());
        }
        catch (JSONException e)
        {
            String message = "add eventID exception: " + e.getMessage();
        }

        switch (kind)
        {
            case KIND_NAMING_ONLY:
                if (paramArray == null)
                {
                    break;
                }
                // Each even index is a property name and the next element is its value. Stopping
                // before length - 1 drops an unpaired last element: {"a","1","b"} adds only a="1".
                for (int i = 0; i < paramArray.length - 1; i += 2)
                {
                    try
                    {
                        jsonObject.put(paramArray[i], paramArray[i + 1]);
                    }
                    catch (JSONException e)
                    {
                        String message = "add params exception: " + e.getMessage();
                    }
                }
                break;
            case KIND_INT_PARAM:
                // With no key, only the name, id and time fields are written.
                if (key == null)
                {
                    break;
                }
                try
                {
                    jsonObject.put(key, value);
                }
                catch (JSONException e)
                {
                    String message = "add key/value exception: " + e.getMessage();
                }
                break;
            // Handles KIND_MAP_PARAMS and also any other kind value.
            default:
                if (params == null)
                {
                    break;
                }
                // One try wraps the whole loop, so an entry that fails stops the entries after it,
                // while the entries already added stay.
                try
                {
                    for (Map.Entry<String, Object> entry : params.entrySet())
                    {
                        jsonObject.put(entry.getKey(), entry.getValue());
                    }
                }
                catch (Exception e)
                {
                    String message = "add key/value exception: " + e.getMessage();
                }
                break;
        }

        jsonObject.toString();
        // The time fields are added last, so a property that uses the same key as an event_info_
        // field is overwritten.
        new EventInfo().attach(jsonObject);
        return jsonObject;
    }
}
