/*
 * Posts a JSON body over HttpURLConnection when run() is called and reports the outcome through a
 * two-method listener. run() writes the body as UTF-8 and reads the whole reply stream into text.
 * It then chooses the listener method from the status code. setListener must be called before run,
 * because every outcome, including an exception, is handed to the listener.
 */
package app.autopilot.events.util;

import android.content.Context;

import app.commons.utils.ConnectionError;
import app.lib.http.core.HttpRequest;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Sends a JSON body to an autopilot URL when run, and hands the JSON reply (HTTP 200) or the
 * error to the listener, on the thread that runs it.
 */
public class UploadRequest implements Runnable {

    /**
     * onSuccess gets the parsed reply only for status 200. onFailure gets either the status with
     * the reply text, or -1 with the exception text.
     */
    public interface ResponseListener {
        void onSuccess(JsonObject body);

        void onFailure(ConnectionError error);
    }

    private final String url;
    private final HttpRequest.Method method;
    private final JSONObject body;
    private ResponseListener listener;

    public UploadRequest(Context context, String url, HttpRequest.Method method, JSONObject body) {
        this.url = url;
        this.method = method;
        this.body = body;
    }

    public void setListener(ResponseListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method.name());
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            // Output must be enabled before getOutputStream can be opened to write the body.
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            int code = connection.getResponseCode();
            // Statuses of 400 and above arrive on the error stream, which can be null, hence the
            // null checks below; lower codes use the normal input stream.
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            try {
                if (in != null) {
                    byte[] buffer = new byte[4096];
                    // Copies 4 KB at a time until read returns no more bytes.
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        text.write(buffer, 0, n);
                    }
                }
            } finally {
                if (in != null) {
                    in.close();
                }
                // The connection is released in finally, before any listener runs.
                connection.disconnect();
            }
            String reply = text.toString("UTF-8");
            // Only 200 counts as success, so a 204 or 302 reply still goes to onFailure with its
            // code and text; for example, code 204 arrives with an empty reply.
            if (code == 200) {
                // A 200 reply that is not a JSON object makes parsing throw, and the catch below
                // reports it as code -1.
                listener.onSuccess(JsonParser.parseString(reply).getAsJsonObject());
            } else {
                listener.onFailure(new ConnectionError(code, reply));
            }
        } catch (Exception e) {
            // Any exception, from opening the URL through parsing, becomes code -1 with the
            // exception text.
            listener.onFailure(new ConnectionError(-1, e.toString()));
        }
    }
}
