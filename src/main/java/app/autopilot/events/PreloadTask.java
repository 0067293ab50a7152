/*
 * Preloads the resources of one topic from the merged working config. run checks the topic id and
 * the topic's case id, gathers the resources the visitor receives, and hands them to
 * ResourceCache.preload with a PreloadCallback. The callback reads this task's package-visible
 * fields to send the per-topic fetch-finished broadcast.
 */
package app.autopilot.events;

import android.text.TextUtils;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import app.autopilot.events.util.ResourceCache;
import app.autopilot.events.util.Logger;
import app.autopilot.events.util.ResourceUtil;
import app.autopilot.events.util.TopicUtil;
import app.autopilot.events.util.Resource;

public class PreloadTask implements Runnable {

    final String topicId;
    final RemoteConfig remoteConfig;

    public PreloadTask(RemoteConfig remoteConfig, String topicId) {
        this.remoteConfig = remoteConfig;
        this.topicId = topicId;
    }

    @Override
    public void run() {
        if (TextUtils.isEmpty(topicId)) {
            return;
        }

        JsonObject topicJson = remoteConfig.getRemoteTopic(topicId);
        // A topic without a case id is logged and skipped, so no fetch-finished broadcast follows
        // for it.
        if (TextUtils.isEmpty(TopicUtil.getCaseId(topicJson))) {
            Logger.log("Autopilot-Preload", "CaseId of topic(" + topicId + ") is empty");
            return;
        }

        final List<Resource> resources = new ArrayList<>();
        ResourceUtil.forEachResource(topicJson, new ResourceUtil.ResourceVisitor() {
            @Override
            public boolean visit(Resource res) {
                resources.add(res);
                return false;
            }
        });

        // With no resources nothing is preloaded and the callback never runs.
        if (resources.isEmpty()) {
            return;
        }

        ResourceCache.getInstance().preload(resources,
                topicId,
                new PreloadCallback(this));
    }
}
