package lib.config;

import android.content.res.AssetManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads a JSON config into plain Maps, Lists, Strings, Numbers and Booleans; whole numbers come
 * back as Integer (or Long).
 */
public class AssetConfigReader {

    /**
     * The config file from the assets, or null when it can't be read.
     */
    public static Map read(AssetManager assets, String file) {
        try (InputStream in = assets.open(file)) {
            return parseMap(in, getBaseUrl(file));
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * The JSON object in the stream, or null when it is no JSON object. baseUrl names where the
     * config came from; values are returned as written.
     */
    public static Map parseMap(InputStream in, String baseUrl) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return (Map) toPlain(new JSONObject(out.toString("UTF-8")));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The url up to and including its last '/'.
     */
    public static String getBaseUrl(String url) {
        return url.substring(0, url.lastIndexOf('/') + 1);
    }

    private static Object toPlain(Object value) throws Exception {
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            Map<String, Object> map = new LinkedHashMap<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, toPlain(object.get(key)));
            }
            return map;
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(toPlain(array.get(i)));
            }
            return list;
        }
        return value == JSONObject.NULL ? null : value;
    }
}
