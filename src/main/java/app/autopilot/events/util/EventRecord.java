package app.autopilot.events.util;

import com.google.gson.JsonObject;

/**
 * One stored autopilot event: its JSON, its row id and the device time it was made at.
 */
public class EventRecord {
    public JsonObject json;
    public long countId;
    public long localTimestamp;
}
