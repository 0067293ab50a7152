/*
 * Finds the resources named by a topic's variations and passes each to a visitor until the visitor
 * returns true. In each variation, members_type marks which members hold URLs. Their values come
 * from a values array of objects, where each member is a {value, checksum} object. Without that
 * array, they come from a value string of JSON in which each member is a plain string.
 */
package app.autopilot.events.util;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;

/**
 * Walks the "url" members of a topic's variations, in both layouts TopicManager reads.
 */
public class ResourceUtil {

    public interface ResourceVisitor {
        // Returning true stops the walk.
        boolean visit(Resource resource);
    }

    public static void forEachResource(JsonObject topic, ResourceVisitor visitor) {
        // A topic without a variations object has nothing to visit.
        if (topic == null || !(topic.get("variations") instanceof JsonObject)) {
            return;
        }
        for (Map.Entry<String, JsonElement> variationEntry : topic.getAsJsonObject("variations").entrySet()) {
            JsonObject variation = variationEntry.getValue().getAsJsonObject();
            JsonObject types = variation.getAsJsonObject("members_type");
            if (types == null) {
                // A variation without members_type has no URL members and is skipped.
                continue;
            }
            JsonArray values = variation.getAsJsonArray("values");
            for (Map.Entry<String, JsonElement> type : types.entrySet()) {
                if (!"url".equals(type.getValue().getAsString())) {
                    continue;
                }
                if (values != null) {
                    for (JsonElement value : values) {
                        // In the array layout the member object is passed whole, so its checksum
                        // is kept.
                        JsonObject field = value.getAsJsonObject().getAsJsonObject(type.getKey());
                        Resource resource = field == null ? null : Resource.createResource(field);
                        if (resource != null && visitor.visit(resource)) {
                            // Returns from the whole walk, not only from this variation.
                            return;
                        }
                    }
                } else if (variation.has("value")) {
                    // Here the member is a bare string, so the resource keeps the empty default
                    // checksum.
                    JsonObject value = JsonParser.parseString(variation.get("value").getAsString()).getAsJsonObject();
                    Resource resource = value.has(type.getKey()) ? Resource.createResource(value.get(type.getKey()).getAsString()) : null;
                    if (resource != null && visitor.visit(resource)) {
                        return;
                    }
                }
            }
        }
    }
}
