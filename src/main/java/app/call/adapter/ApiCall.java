/*
 * Wraps a Retrofit Call as an AsyncCall: enqueue hands the request to Retrofit, and each response
 * or failure is re-dispatched through callbackExecutor before the ResultCallback sees it. Both
 * paths check the callback for null inside the executor task, so a null callback still sends the
 * request and simply drops the result.
 */
package app.call.adapter;

import app.net.api.AsyncCall;
import app.net.api.ResultCallback;

import java.util.concurrent.Executor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Main-stack call returned by ApiService. The result reaches the callback on the callback
 * executor; a null callback (the push calls) still sends the request.
 */
public final class ApiCall<T> implements AsyncCall<T> {
    public final Executor callbackExecutor;
    public final Call<T> delegate;

    public ApiCall(Executor callbackExecutor, Call<T> delegate) {
        this.callbackExecutor = callbackExecutor;
        this.delegate = delegate;
    }

    @Override
    public void enqueue(final ResultCallback<T> callback) {
        delegate.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, final Response<T> response) {
                callbackExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (callback == null) {
                            return;
                        }
                        // isSuccessful means a 2xx status. Other statuses pass only the HTTP
                        // reason phrase from response.message(), not the error body.
                        if (response.isSuccessful()) {
                            callback.onSuccess(response.body());
                        } else {
                            callback.onFailure(response.message());
                        }
                    }
                });
            }

            @Override
            public void onFailure(Call<T> call, final Throwable t) {
                callbackExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            // Network or conversion failures pass the throwable's message, which
                            // may be null.
                            callback.onFailure(t.getMessage());
                        }
                    }
                });
            }
        });
    }
}
