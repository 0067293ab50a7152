package app.autopilot.events.util;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Picks a local case for a local_life_time topic from its testset {"cases": [{case_id, variations}, ...]}.
 * The result is empty when the testset has no cases, never null.
 */
public class LocalCaseGenerator {

    // Dev mode: the case the order lists at the local case version (the version itself without an order).
    public static JsonObject generateOrdered(Context context, JsonObject testsets, JsonArray order, int localCaseVersion) {
        int index = order == null || order.size() == 0 ? localCaseVersion
                : order.get(localCaseVersion % order.size()).getAsInt();
        return pick(testsets, index);
    }

    // Release: a case fixed by the device, so one device always gets the same one.
    public static JsonObject generate(Context context, JsonObject localInfo, JsonObject testsets) {
        return pick(testsets, localInfo.get("device_id").getAsString().hashCode() & Integer.MAX_VALUE);
    }

    private static JsonObject pick(JsonObject testsets, int index) {
        JsonArray cases = testsets.getAsJsonArray("cases");
        if (cases == null || cases.size() == 0) {
            return new JsonObject();
        }
        return cases.get(index % cases.size()).getAsJsonObject().deepCopy();
    }
}
