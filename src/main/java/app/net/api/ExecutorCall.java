/*
 * Runs a Retrofit call asynchronously and turns its outcome into a ResultCallback success or
 * failure. A successful HTTP response is serialized back to JSON with Gson so its code field and
 * the stored user token can be checked, and the body is passed on only when both checks pass.
 * Otherwise the token is cleared, the client's pending task runs and a failure is reported. Both
 * outcomes are posted to callbackExecutor, so the callback runs on that executor.
 */
package app.net.api;

import android.text.TextUtils;

import com.google.gson.Gson;
import app.quiz.QuizConfig;
import app.quiz.api.QuizApiClient;

import java.util.concurrent.Executor;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class ExecutorCall<T> implements AsyncCall<T> {
    public final Executor callbackExecutor;
    public final Call<T> delegate;

    public ExecutorCall(Executor callbackExecutor, Call<T> delegate) {
        this.callbackExecutor = callbackExecutor;
        this.delegate = delegate;
    }

    @Override
    public void enqueue(final ResultCallback<T> callback) {
        delegate.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                try {
                    if (response.isSuccessful()) {
                        String json = (new Gson()).toJson(response.body());
                        // Code 40000 or a missing user token clears the token and reports a failure.
                        if (new JSONObject(json).getInt("code") != 40000
                                && !TextUtils.isEmpty(QuizConfig.getUserToken())) {
                            dispatchSuccess(response.body());
                            return;
                        }
                        // Clearing the token before the pending task runs means that task sees no
                        // token.
                        QuizConfig.setUserToken("");
                        Runnable pendingTask = QuizApiClient.Companion.getInstance().getPendingTask();
                        if (pendingTask != null) {
                            pendingTask.run();
                        }
                    }
                    // Reached for non-2xx responses and after the token-clearing branch, so both
                    // report the HTTP status message.
                    dispatchFailure(response.message());
                } catch (Throwable thrown) {
                    // A body that can't be read as JSON with a code is reported as a failure.
                    dispatchFailure(thrown.getMessage());
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                // Transport errors such as a lost connection arrive here with no response.
                dispatchFailure(t.getMessage());
            }

            // Posts the body to callbackExecutor, which decides the thread that runs onSuccess.
            public final void dispatchSuccess(final T data) {
                Executor cbExe = callbackExecutor;
                cbExe.execute((new Runnable() {
                    @Override
                    public final void run() {
                        callback.onSuccess(data);
                    }
                }));
            }

            public final void dispatchFailure(final String reason) {
                Executor cbExe = callbackExecutor;
                cbExe.execute((new Runnable() {
                    @Override
                    public final void run() {
                        callback.onFailure(reason);
                    }
                }));
            }
        });
    }
}
