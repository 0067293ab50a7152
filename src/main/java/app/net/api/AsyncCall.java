/*
 * An asynchronous call whose result is delivered to a ResultCallback.
 */
package app.net.api;

public interface AsyncCall<T> extends CallAdapter {
    void enqueue(ResultCallback<T> resultCallback);
}
