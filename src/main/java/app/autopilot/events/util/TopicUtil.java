package app.autopilot.events.util;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Reads of a topic JSON object.
 */
public class TopicUtil {

    // "" when the topic has no case.
    public static String getCaseId(JsonObject topic) {
        JsonElement caseId = topic == null ? null : topic.get("case_id");
        return caseId == null || caseId.isJsonNull() ? "" : caseId.getAsString();
    }

    public static boolean isLocalTopic(JsonObject topic) {
        JsonElement type = topic.get("topic_type");
        return type != null && "local_life_time".equals(type.getAsString());
    }

    // A usable topic names itself and has its variations.
    public static boolean isValid(JsonObject topic) {
        return topic.has("topic_id") && topic.get("variations") instanceof JsonObject;
    }
}
