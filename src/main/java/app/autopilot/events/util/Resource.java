package app.autopilot.events.util;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * A file a topic variation names: a URL to download (type 1) or a file in the app's assets (type 2).
 */
public class Resource {

    private final String url;
    private String checksum = "";
    private String filePath;

    private Resource(String url) {
        this.url = url;
    }

    // {"value": url or asset name, "checksum": md5}; null without a value.
    public static Resource createResource(JsonObject json) {
        JsonElement value = json.get("value");
        Resource resource = value == null ? null : createResource(value.getAsString());
        if (resource != null && json.has("checksum")) {
            resource.checksum = json.get("checksum").getAsString();
        }
        return resource;
    }

    public static Resource createResource(String value) {
        return TextUtils.isEmpty(value) ? null : new Resource(value);
    }

    public int getFilePathType() {
        return url.startsWith("http://") || url.startsWith("https://") ? 1 : 2;
    }

    public String getUrl() {
        return url;
    }

    public String getChecksum() {
        return checksum;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
