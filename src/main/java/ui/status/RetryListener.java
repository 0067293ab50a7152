/*
 * Callback that StatusViewHelper calls after the error view is tapped and hidden.
 */
package ui.status;

public interface RetryListener {
    void onRetry();
}
