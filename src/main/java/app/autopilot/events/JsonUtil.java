package app.autopilot.events;

import android.content.Context;
import android.os.Build;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import app.autopilot.events.util.AppUtil;
import app.autopilot.events.util.LocaleUtil;

/**
 * JSON helpers of the autopilot: files, assets, copies and the device info sent with requests.
 */
class JsonUtil {

    // "" when the key is absent or null.
    static String getString(JsonObject json, String key) {
        JsonElement value = json.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    static String formatJson(String json) {
        return toPrettyString(JsonParser.parseString(json).getAsJsonObject());
    }

    static String toPrettyString(JsonObject json) {
        return new GsonBuilder().setPrettyPrinting().create().toJson(json);
    }

    static String toJson(Object object) {
        return new Gson().toJson(object);
    }

    static JsonObject deepCopy(JsonObject json) {
        return json.deepCopy();
    }

    // The device the local cases are chosen for.
    static JsonObject buildLocalInfo(Context context) {
        JsonObject info = new JsonObject();
        info.addProperty("device_id", SettingsUtil.getDeviceId(context));
        info.addProperty("app_version", AppUtil.getAppVersion(context));
        info.addProperty("os_version", Build.VERSION.RELEASE);
        info.addProperty("language", LocaleUtil.getLanguage());
        info.addProperty("country", CountryManager.getInstance().getCountry());
        return info;
    }

    // The part every config request and event upload starts with.
    static JsonObject buildBaseJson(Context context) {
        JsonObject base = buildLocalInfo(context);
        base.addProperty("platform", "android");
        base.addProperty("autopilot_id", RemoteConfig.getInstance().getAutopilotId());
        base.addProperty("json_id", RemoteConfig.getInstance().getJsonId());
        return base;
    }

    // An empty object when the asset is missing or not JSON.
    static JsonObject loadAssetJson(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            return new JsonObject();
        }
    }

    // An empty object when the file is missing or not JSON.
    static JsonObject readJsonFile(String path) {
        try (InputStream in = new FileInputStream(path)) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            return new JsonObject();
        }
    }

    static void writeJsonFile(JsonObject json, String path) throws IOException {
        new File(path).getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(path)) {
            out.write(json.toString().getBytes(StandardCharsets.UTF_8));
        }
    }
}
