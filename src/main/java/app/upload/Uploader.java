/*
 * Sends stored events to a server as one encrypted batch. uploadPending loads stored events and
 * skips the batch when there are fewer than a threshold read from RemoteConfig. Otherwise it wraps
 * the event JSON in a ReportBuilder and calls upload with an EventUploadCallback over the same
 * events. upload encrypts the payload and posts it asynchronously to a server address from
 * RemoteConfig. The result reaches the callback, and a true result deletes the batch from the
 * store.
 */
package app.upload;

import app.analytics.AesCrypto;
import app.report.ReportBuilder;
import app.store.EventStore;
import app.store.StoredEvent;

import net.cloud.common.config.RemoteConfig;

import app.commons.connection.HttpConnection;
import app.lib.http.core.HttpRequest;
import app.commons.utils.ConnectionError;

import java.util.ArrayList;
import java.util.List;

public class Uploader
{
    public void uploadPending()
    {
        EventStore eventStore = new EventStore();
        final int threshold = RemoteConfig.getInt(10, new String[]{});
        eventStore.load(150, new EventStore.LoadCallback()
        {
            @Override
            public void onLoaded(ArrayList<StoredEvent> events)
            {
                // Below the threshold the events stay stored and are counted again on the next
                // run: a threshold of 10 with 7 stored events sends nothing.
                if (events == null || events.isEmpty() || events.size() < threshold)
                {
                    return;
                }
                List<String> eventJsons = new ArrayList<>();
                StringBuilder ids = new StringBuilder("");
                for (StoredEvent event : events)
                {
                    eventJsons.add(event.getJson());
                    ids.append(event.getId()).append(", ");
                }
                String pendingSize = "pending size: " + eventJsons.size();
                ids.toString();

                final ReportBuilder report = new ReportBuilder(eventJsons);
                // The callback gets the StoredEvent list itself, so success deletes exactly the
                // records that were sent.
                upload(report, new EventUploadCallback(events));
            }
        });
    }

    public final void upload(ReportBuilder report, final UploadCallback callback)
    {
        String reportJson = report.toJson().toString();
        final String encryptReportJson = AesCrypto.encrypt(reportJson);
        // When encryption returns null, no request is sent and the callback is never called, so
        // the events stay stored.
        if (encryptReportJson == null)
        {
            return;
        }
        String server = RemoteConfig.getString("", new String[]{});
        String serverMessage = "server: " + server;
        HttpConnection uploadRequest = new HttpConnection(server, HttpRequest.Method.POST);
        uploadRequest.setBody(encryptReportJson);
        uploadRequest.setConnectionFinishedListener(new HttpConnection.OnConnectionFinishedListener()
        {
            @Override
            public void onConnectionFinished(HttpConnection request)
            {
                handleResponse(request, callback);
            }

            @Override
            public void onConnectionFailed(HttpConnection request, ConnectionError hsError)
            {
                // On connection failure the callback gets false, so the batch stays stored for a
                // later run.
                String message = hsError != null ? hsError.getMessage() : "Server connection fail";
                if (callback != null)
                {
                    String errorMessage = "upload error: " + message;
                    callback.onUploadResult(false);
                }
            }
        });
        // startAsync returns at once, and the outcome arrives through the listener.
        uploadRequest.startAsync();
    }

    public final void handleResponse(HttpConnection request, UploadCallback callback)
    {
        // Without a callback the response is ignored.
        if (callback == null)
        {
            return;
        }
        if (request == null)
        {
            callback.onUploadResult(false);
            return;
        }

        int responseCode = request.getResponseCode();
        String responseMessage = "responseCode: " + responseCode;

        // Only status 200 counts as success. Any other status reports no result to the callback
        // and deletes nothing, so the events wait for a later run.
        if (responseCode == 200)
        {
            callback.onUploadResult(true);
        }
        else
        {
            String failContent = request.getBodyString();
            if (failContent != null)
            {
                String failMessage = "upload fail: " + AesCrypto.decrypt(failContent);
            }
        }
    }

    /**
     * Receives the outcome of one upload. handleResponse passes true only for HTTP 200.
     */
    public interface UploadCallback
    {
        void onUploadResult(boolean success);
    }
}
