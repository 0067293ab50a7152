/*
 * Two shared static executors: one main-thread Handler for delayed tasks and one thread pool for
 * work that runs at once.
 */
package app.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs tasks later on the main thread, or now on a background thread.
 */
public class DelayScheduler {

    /**
     * Bound to the main looper, so delayed tasks run on the main thread whichever thread posts
     * them.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * A cached pool makes threads as needed and reuses idle ones.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    public static void postDelayed(Runnable task, long delayMillis) {
        mainHandler.postDelayed(task, delayMillis);
    }

    public static void removeCallbacks(Runnable task) {
        // Removes only the pending posts of this same Runnable instance.
        mainHandler.removeCallbacks(task);
    }

    public static void execute(Runnable task) {
        executor.execute(task);
    }
}
