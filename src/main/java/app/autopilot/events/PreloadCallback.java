/*
 * Runnable given to ResourceCache.preload; when run, it broadcasts a successful fetch-finished for
 * its task's single topic.
 */
package app.autopilot.events;

import java.util.Collections;

public class PreloadCallback implements Runnable{
    private PreloadTask task;

    PreloadCallback(PreloadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.remoteConfig.sendFetchFinishedBroadcast(Collections.singletonList(task.topicId), true);
    }
}
