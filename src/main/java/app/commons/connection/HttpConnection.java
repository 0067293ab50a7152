/*
 * Performs a single HTTP exchange and keeps its status and body for later reads. connect() sends
 * the optional UTF-8 body and streams the reply into memory or into the output file, reporting
 * each chunk to the data listener. It ends by calling onConnectionFailed or onConnectionFinished
 * when that listener is set. The setters must be called before connect or startAsync, and the
 * getters are meaningful only after connect returns.
 */
package app.commons.connection;

import app.commons.utils.ConnectionError;
import app.lib.http.core.HttpRequest;
import app.util.DelayScheduler;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * One HTTP request over HttpURLConnection. connect() blocks; startAsync() runs it on a
 * background thread. The listeners are called on the thread that runs the request.
 */
public class HttpConnection {

    public interface OnDataReceivedListener {
        void onDataReceived(HttpConnection connection, byte[] data, long received, long total);
    }

    public interface OnConnectionFinishedListener {
        void onConnectionFinished(HttpConnection connection);

        void onConnectionFailed(HttpConnection connection, ConnectionError error);
    }

    private final String url;
    private final HttpRequest.Method method;
    private String body;
    private File outputFile;
    private OnDataReceivedListener dataReceivedListener;
    private OnConnectionFinishedListener connectionFinishedListener;
    private int responseCode;
    private byte[] responseBody;

    /**
     * Defaults to GET.
     */
    public HttpConnection(String url) {
        this(url, HttpRequest.Method.GET);
    }

    public HttpConnection(String url, HttpRequest.Method method) {
        this.url = url;
        this.method = method;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setOutputFile(File file) {
        outputFile = file;
    }

    public void setDataReceivedListener(OnDataReceivedListener listener) {
        dataReceivedListener = listener;
    }

    public void setConnectionFinishedListener(OnConnectionFinishedListener listener) {
        connectionFinishedListener = listener;
    }

    public void startAsync() {
        DelayScheduler.execute(this::connect);
    }

    public void connect() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Gives up after 15 s without a connection, or after 30 s without data while reading.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setRequestMethod(method.name());
            // Without a body no output stream is opened, so a plain GET sends only headers.
            if (body != null) {
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            responseCode = connection.getResponseCode();
            // Non-2xx replies are read from the error stream, which may be null; in that case the
            // body stays empty.
            InputStream in = isSucceeded() ? connection.getInputStream() : connection.getErrorStream();
            // getContentLength is -1 when the server sends no length, and total is passed to the
            // listener as is.
            long total = connection.getContentLength();
            ByteArrayOutputStream memory = new ByteArrayOutputStream();
            // With an output file the bytes go to the file and memory stays empty, so getBody
            // afterwards returns an empty array rather than the file contents.
            try (OutputStream out = outputFile != null ? new FileOutputStream(outputFile) : memory) {
                if (in != null) {
                    byte[] buffer = new byte[8192];
                    long received = 0;
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        received += n;
                        if (dataReceivedListener != null) {
                            // The chunk is a copy because the next read overwrites buffer. If each
                            // read fills the buffer, a 20000-byte reply gives calls with received
                            // 8192, 16384 and 20000.
                            byte[] chunk = new byte[n];
                            System.arraycopy(buffer, 0, chunk, 0, n);
                            dataReceivedListener.onDataReceived(this, chunk, received, total);
                        }
                    }
                    in.close();
                }
            }
            responseBody = memory.toByteArray();
        } catch (Exception e) {
            // On an exception responseCode keeps its last value, so the error code is 0 when the
            // failure came before a status was read.
            notifyFailed(new ConnectionError(responseCode, e.getMessage()));
            return;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        // Runs after the finally has disconnected. A non-2xx status fails with a message such as
        // "HTTP 404" for code 404, while getBody still holds the error text read above.
        if (!isSucceeded()) {
            notifyFailed(new ConnectionError(responseCode, "HTTP " + responseCode));
        } else if (connectionFinishedListener != null) {
            connectionFinishedListener.onConnectionFinished(this);
        }
    }

    private void notifyFailed(ConnectionError error) {
        if (connectionFinishedListener != null) {
            connectionFinishedListener.onConnectionFailed(this, error);
        }
    }

    /**
     * True only for 2xx, so it is false while the code is still 0 before connect has read a
     * status.
     */
    public boolean isSucceeded() {
        return responseCode >= 200 && responseCode < 300;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public byte[] getBody() {
        return responseBody;
    }

    public String getBodyString() {
        return responseBody == null ? null : new String(responseBody, StandardCharsets.UTF_8);
    }

    /**
     * Returns null whenever parsing throws, including when no body has been read or the body is a
     * JSON array.
     */
    public JSONObject getBodyJson() {
        try {
            return new JSONObject(getBodyString());
        } catch (Exception e) {
            return null;
        }
    }
}
