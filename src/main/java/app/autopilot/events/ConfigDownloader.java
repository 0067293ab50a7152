/*
 * Fetches the remote config by building the base device JSON, posting it from a one-thread pool as
 * an upload request, and handing the reply to the callback on the main thread. The pending field
 * holds the callback of the latest download. deliver runs a result only while its callback is
 * still the pending one, so a later download or cancel() drops earlier replies. pending is cleared
 * before the result runs, so each callback gets at most one reply through deliver.
 */
package app.autopilot.events;

import android.content.Context;

import com.google.gson.JsonObject;

import org.json.JSONObject;

import app.autopilot.events.util.ThreadPool;
import app.autopilot.events.util.UploadRequest;
import app.commons.utils.ConnectionError;
import app.lib.http.core.HttpRequest;

/**
 * Fetches the remote config: posts the device info to RemoteConfig's request URL and hands the
 * reply to the callback on the main thread, unless cancel() came first.
 */
class ConfigDownloader {

    interface Callback {
        void onSucceeded(JsonObject json);

        void onFailed(ConnectionError error);
    }

    private final Context context;
    private final ThreadPool executor = new ThreadPool(1);
    private Callback pending;

    ConfigDownloader(Context context) {
        this.context = context;
    }

    void download(final Callback callback) {
        pending = callback;
        JSONObject body;
        try {
            // The Gson object is re-parsed into an org.json object for the request. A failure here
            // is reported at once on the caller's thread, not posted to the main thread, and no
            // request is queued.
            body = new JSONObject(JsonUtil.buildBaseJson(context).toString());
        } catch (Exception e) {
            callback.onFailed(new ConnectionError(-1, e.toString()));
            return;
        }
        UploadRequest request = new UploadRequest(context, RemoteConfig.getInstance().getRequestUrl(context),
                HttpRequest.Method.POST, body);
        request.setListener(new UploadRequest.ResponseListener() {
            @Override
            public void onSuccess(final JsonObject json) {
                deliver(callback, () -> callback.onSucceeded(json));
            }

            @Override
            public void onFailure(final ConnectionError error) {
                deliver(callback, () -> callback.onFailed(error));
            }
        });
        executor.execute(request);
    }

    void cancel() {
        // A reply already in flight then finds null in deliver and is dropped.
        pending = null;
    }

    private void deliver(final Callback callback, final Runnable result) {
        MainThread.getHandler().post(() -> {
            // This is an identity comparison. A reply from a superseded or cancelled download sees
            // another callback or null and is discarded.
            if (pending == callback) {
                pending = null;
                result.run();
            }
        });
    }
}
