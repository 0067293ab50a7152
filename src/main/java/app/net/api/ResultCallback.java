/*
 * Receives either the parsed result or a failure reason string.
 */
package app.net.api;

public interface ResultCallback<T> {
    void onSuccess(T result);
    void onFailure(String reason);
}
