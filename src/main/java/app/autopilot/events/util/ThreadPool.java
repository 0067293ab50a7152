package app.autopilot.events.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A fixed pool of worker threads for the autopilot requests.
 */
public class ThreadPool {

    private final ExecutorService executor;

    public ThreadPool(int threads) {
        executor = Executors.newFixedThreadPool(threads);
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
