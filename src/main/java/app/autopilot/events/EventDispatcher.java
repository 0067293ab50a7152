/*
 * Queues tracked events on a dedicated handler thread, stores them in an EventStore, and uploads
 * them in POST batches of at most 20 on a thread pool. Callers reach it through enqueue and
 * onSessionEnd; both post work to the handler, so storing, upload scheduling and timestamp fixing
 * run one message at a time. Message 1 stores an event and may schedule an upload, message 2
 * uploads stored events and then fixes flagged ones, and message 3 only fixes flagged ones.
 * pendingEvents is shared with the network callbacks and holds records already sent in a request,
 * so they are not sent again before their response arrives.
 */
package app.autopilot.events;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import app.lib.http.core.HttpRequest.Method;
import app.autopilot.events.util.UploadRequest;
import app.autopilot.events.util.EventRecord;
import app.autopilot.events.util.EventStore;
import app.autopilot.events.util.ThreadPool;
import app.autopilot.events.util.ConfigUtil;
import app.commons.utils.ConnectionError;
import app.autopilot.events.util.DebugLog;
import app.autopilot.events.util.Logger;

/**
 * 事件队列
 */
public class EventDispatcher {

    /**
     * Runs each UploadRequest off the handler thread; its pool size is the number of available
     * processors.
     */
    private ThreadPool executor;
    private Context appContext;
    /**
     * Handler bound to the "uploadThread" looper; every store access in this class except those in
     * the network callbacks goes through it, one message at a time.
     */
    private Handler handler;

    /**
     * Local store of events waiting for upload, created from the application context.
     */
    private EventStore eventStore;

    /**
     * Keeps only the application context, so the dispatcher does not hold a reference to a
     * shorter-lived Activity.
     */
    public EventDispatcher(Context context) {
        this.appContext = context.getApplicationContext();
        this.eventStore = new EventStore(appContext);
        executor = new ThreadPool(Runtime.getRuntime().availableProcessors());
        HandlerThread uploadThread = new HandlerThread("uploadThread");
        uploadThread.start();
        // Message codes: 1 = store a new event (obj is the event JsonObject), 2 = upload (obj is
        // the reason string), 3 = fix flagged events only (obj is the reason string).
        handler = new Handler(uploadThread.getLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        // The reason is chosen by the last assignment that applies: a one_time
                        // topic event gives "one_time", an app close that ends the session
                        // overrides it with "session_end", and a store holding 20 or more events
                        // overrides both with "storage_20". An empty reason means the event is
                        // only stored.
                        JsonObject arg1Json = (JsonObject) msg.obj;

                        String eventName = JsonUtil.getString(arg1Json, "name");
                        String topicType = null;
                        if (arg1Json.has("data") && arg1Json.get("data").getAsJsonObject().has("topic_type")) {
                            topicType = arg1Json.get("data").getAsJsonObject().get("topic_type").getAsString();
                        }
                        try {
                            String caseName = "";
                            if (!TextUtils.isEmpty(topicType) && topicType.equals("one_time")) {
                                caseName = "one_time";
                            }

                            // shouldEndSession runs before the insert below, so the "last event"
                            // it reads is the one stored before this close event.
                            if (eventName.equals("main_app_close")) {
                                if (shouldEndSession()) {
                                    caseName = "session_end";
                                }
                            }

                            //写入db
                            eventStore.insert((JsonObject) msg.obj);

                            //判断是否要上传
                            if (eventStore.count() >= 20) {
                                // Example: if the store already holds 19 events, inserting a
                                // one_time event makes the count 20, so the upload reason becomes
                                // "storage_20" rather than "one_time".
                                caseName = "storage_20";
                            }

                            // Any exception while storing or scheduling is swallowed, so a bad
                            // event does not stop the handler thread.
                            if (!TextUtils.isEmpty(caseName)) {
                                scheduleUpload(caseName);
                            }
                        } catch (Exception e) {
                        }
                        break;
                    case 2:
                        // The in-flight list is passed to the query so records already sent in a
                        // request are handled with that in mind; the flagged-event fix then runs
                        // with the same reason.
                        String sendTimeFlag = (String) msg.obj;
                        dispatchUpload(eventStore.queryEvents(pendingEvents), sendTimeFlag);
                        fixNeedFixEvents(sendTimeFlag);
                        break;
                    case 3:
                        // Sent by the init-complete receiver below, so events recorded before user
                        // initialization can be repaired and uploaded.
                        fixNeedFixEvents((String) msg.obj);
                        break;
                }
                // Returning false lets the Handler also run its own handleMessage, which does
                // nothing here because this Handler is not subclassed.
                return false;
            }
        });

        // The receiver is registered only while the user is not yet initialized; once initialized,
        // upload messages alone run the flagged-event fix.
        if (!SettingsUtil.isUserInitialized(appContext)) {
            BroadcastReceiver changeStateRec = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (TextUtils.equals("net.appcloudbox.autopilot.USER_INIT_COMPLETE", intent.getAction())) {
                        handler.sendMessage(handler.obtainMessage(3, "initial_completed"));
                        // Unregistering inside onReceive makes the receiver handle the
                        // init-complete broadcast at most once.
                        context.unregisterReceiver(this);
                    }
                }
            };
            IntentFilter filter = new IntentFilter();
            filter.addAction("net.appcloudbox.autopilot.USER_INIT_COMPLETE");
            // The permission from ConfigUtil restricts which senders can deliver this broadcast to
            // the receiver.
            appContext.registerReceiver(changeStateRec, filter, ConfigUtil.getBroadcastPermission(appContext), null);
        }
    }

    /**
     * Replaces the event's case ids with the local ids RemoteConfig returns, and keeps the
     * original id when the lookup is empty. A "cases" array takes precedence over a single
     * "case_id"; events without "data" are left unchanged.
     */
    private void attachCaseIds(JsonObject eventJson) {
        JsonObject dataJson = eventJson.getAsJsonObject("data");
        if (dataJson == null) {
            return;
        }
        if (dataJson.has("cases")) {
            JsonArray casesJson = dataJson.getAsJsonArray("cases");
            for (int i = 0; i < casesJson.size(); i++) {
                String eventCaseId = casesJson.get(i).getAsString();
                String locCaseId = RemoteConfig.getInstance().getLocalInfo(eventCaseId);
                if (!TextUtils.isEmpty(locCaseId)) {
                    casesJson.set(i, new JsonPrimitive(locCaseId));
                }
            }
        } else if (dataJson.has("case_id")) {
            String eventCaseId = dataJson.get("case_id").getAsString();
            String locCaseId = RemoteConfig.getInstance().getLocalInfo(eventCaseId);
            if (!TextUtils.isEmpty(locCaseId)) {
                dataJson.addProperty("case_id", locCaseId);
            }
        }
    }

    /**
     * Sends one batch. Nothing is sent unless GDPR consent is explicitly true (null counts as no
     * consent) and a submit URL is configured.
     */
    private void uploadEvents(final JsonObject base, final List<EventRecord> eventsSubList, final String caseName) {
        String submitUrl = RemoteConfig.getInstance().getSubmitUrl(appContext);

        Boolean gdprConsent = SettingsUtil.getGdprConsent(appContext);
        if (gdprConsent == null || !gdprConsent) {
            return;
        }

        DebugLog.logInfo("Upload event url:" + submitUrl);
        if (TextUtils.isEmpty(submitUrl)) {
            DebugLog.log("getRemoteUploadUrl is Empty:" + submitUrl);
            return;// there's no url to upload this event!!
        }

        //加入事件
        JsonArray eventDataArray = new JsonArray();
        for (EventRecord eventRecord : eventsSubList) {
            try {
                // Writes count_id into the record's own json, so the record object is changed as
                // well as the request body.
                JsonObject eventJson = eventRecord.json;
                //发送的时候把 countId 加进去
                eventJson.addProperty("count_id", eventRecord.countId);
                eventDataArray.add(eventJson);
            } catch (Throwable ignoreErr) {
            }
        }

        // req_meta records why the upload happened and how many events the batch holds, for
        // example {"request_reason":"storage_20","request_event_count":20}.
        JsonObject reqMeJson = new JsonObject();
        reqMeJson.addProperty("request_reason", caseName);
        reqMeJson.addProperty("request_event_count", eventsSubList.size());
        base.add("req_meta", reqMeJson);

        base.add("events", eventDataArray);

        JSONObject postData = null;
        try {
            // base is shared by every batch of one dispatchUpload call, and req_meta and events
            // are replaced on each call; converting it to a string here captures this batch before
            // the next call overwrites those fields.
            postData = new JSONObject(base.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (DebugLog.enabled) {
            DebugLog.log("EventMgr.upload Json:" + JsonUtil.formatJson(base.toString()));
        }

        Logger.log("Autopilot-Submit", "request - " + JsonUtil.formatJson(postData.toString()));

        //发起 POST 请求
        UploadRequest uploadRequest = new UploadRequest(appContext, submitUrl, Method.POST, postData);
        // Both callbacks remove the batch from pendingEvents, so rows that are not deleted from
        // the store become eligible for the next upload.
        uploadRequest.setListener(new UploadRequest.ResponseListener() {
            @Override
            public void onSuccess(JsonObject bodyJson) {
                DebugLog.logInfo("EventMgr.uploadEvents onConnectionSuccess!");
                if (DebugLog.enabled) {
                    DebugLog.log("uploadEvents bodyJson:" + JsonUtil.toPrettyString(bodyJson));
                }

                String metaCode = null;
                if (bodyJson.has("meta") && bodyJson.getAsJsonObject("meta").has("code")) {
                    metaCode = bodyJson.getAsJsonObject("meta").get("code").getAsString();
                }


                // 从数据库中删除此数据
                if (!TextUtils.isEmpty(metaCode) && TextUtils.equals("200", metaCode)) {
                    // Only a meta.code of "200" in the body deletes the batch; any other code
                    // keeps the rows for a later retry.
                    eventStore.delete(eventsSubList);
                }

                // 从等待上传的列表中删除
                pendingEvents.removeAll(eventsSubList);

                if (Logger.isEnabled()) {
                    for (EventRecord event : eventsSubList) {
                        Logger.log("Autopilot-Submit", "success - " + event.json.toString());
                    }
                }
            }

            @Override
            public void onFailure(ConnectionError err) {
                // 服务器响应异常的请求直接从数据库删除
                if (err.getCode() > 200 && err.getCode() < 300) {
                    // Error codes 201 to 299 also delete the batch, so those events are not
                    // retried.
                    eventStore.delete(eventsSubList);
                }

                // 从等待上传的列表中删除
                pendingEvents.removeAll(eventsSubList);

                DebugLog.log("EventMgr.onConnectionFailed:" + err);
                Logger.log("Autopilot-Submit", "failed - " + err);
            }
        });
        // The request runs on the pool, so the callbacks above can run while the handler thread is
        // working; this is why pendingEvents must allow concurrent access.
        executor.execute(uploadRequest);
    }

    /**
     * Records currently inside an upload request. CopyOnWriteArrayList allows the handler thread
     * and network callbacks to add and remove without extra locking.
     */
    private List<EventRecord> pendingEvents = new CopyOnWriteArrayList<>();

    /**
     * Repairs events recorded before user initialization and then uploads them. It does nothing
     * until SettingsUtil reports the user as initialized.
     */
    private void fixNeedFixEvents(String caseName) {
        boolean isInitialCompleted = SettingsUtil.isUserInitialized(appContext);

        if (!isInitialCompleted) {
            return;
        }

        List<EventRecord> needFixedEvents = eventStore.queryNeedFixEvents(pendingEvents);
        if (needFixedEvents.size() == 0) {
            return;
        }

        DebugLog.log("start fixNeedFixEventsAndUpload");

        for (EventRecord eventRecord : needFixedEvents) {
            // The stored server-time offset is subtracted from the local time, for example
            // 1,000,000 − 5,000 = 995,000 written as the timestamp.
            long correctTS = eventRecord.localTimestamp - SettingsUtil.getServerTimeOffset(appContext);
            eventRecord.json.addProperty("timestamp", correctTS);
            attachCaseIds(eventRecord.json);
        }

        //按 case 过滤事件
        List<EventRecord> eventsList = new ArrayList<>();
        List<EventRecord> muiltCaseEvents = new ArrayList<>();
        // Splits the repaired events into events that may be uploaded and events whose case ids
        // are all restricted.
        partitionByCase(needFixedEvents, eventsList, muiltCaseEvents);

        DebugLog.logInfo("fix finished dispatchUpload");

        // Restricted events are deleted from the store, and the repaired ones are written back
        // before upload, so a failed upload still keeps the corrected timestamps.
        eventStore.delete(muiltCaseEvents);
        eventStore.update(eventsList);
        dispatchUpload(eventsList, caseName);
    }

    /**
     * Marks the records as in flight, builds the shared base body, and splits the records into
     * requests of 20. An empty list does nothing.
     */
    private void dispatchUpload(List<EventRecord> eventsList, String caseName) {
        if (eventsList.size() == 0) {
            return;
        }

        //添加到缓存队列
        pendingEvents.addAll(eventsList);

        //组合基础数据
        JsonObject baseJsonObj;
        try {
            baseJsonObj = JsonUtil.buildBaseJson(appContext);
        } catch (Exception ignore) {
            DebugLog.log("EventMgr.err:" + ignore.getMessage());
            // If the base body cannot be built, the in-flight mark is removed again, so the
            // records stay available for a later upload.
            pendingEvents.removeAll(eventsList);
            return;
        }

        //分段上传
        List<EventRecord> eventsSubList = new ArrayList<>();
        // Example: 45 events are sent as three requests of 20, 20 and 5.
        for (EventRecord eventRecord : eventsList) {
            eventsSubList.add(eventRecord);
            if (eventsSubList.size() >= 20) {
                uploadEvents(baseJsonObj, eventsSubList, caseName);

                //重新创建新的集合
                eventsSubList = new ArrayList<>();
            }
        }

        //处理剩余未达到20个的数据
        if (eventsSubList.size() > 0) {
            uploadEvents(baseJsonObj, eventsSubList, caseName);
        }
    }

    /**
     * Sorts records into caseOneList (upload) or multiCaseList (records the caller deletes). When
     * the country is not allowed, this also removes restricted case ids from the events' json.
     */
    private void partitionByCase(List<EventRecord> orig, List<EventRecord> caseOneList,
                                 List<EventRecord> multiCaseList) {
        Boolean isCountryAllowed = SettingsUtil.isCountryAllowed(appContext);

        // A null country decision counts as allowed, so every record is kept.
        boolean allowEU = true;
        if (isCountryAllowed != null) {
            allowEU = isCountryAllowed;
        }

        if (allowEU) {
            caseOneList.addAll(orig);
        } else {
            for (EventRecord eventRecord : orig) {
                JsonObject dataJson = eventRecord.json.getAsJsonObject("data");
                boolean validEvent = false;
                if (dataJson != null) {
                    if (dataJson.has("cases")) {
                        // multi case format
                        JsonArray casesJson = dataJson.getAsJsonArray("cases");
                        // The iterator removes empty or restricted ids from the event's own
                        // "cases" array; the event stays valid only if at least one id remains.
                        Iterator<JsonElement> it = casesJson.iterator();
                        while (it.hasNext()) {
                            JsonElement caseIdJson = it.next();
                            String caseId = caseIdJson.getAsString();
                            if (TextUtils.isEmpty(caseId) || ConfigUtil.isRestrictedCase(caseId)) {
                                it.remove();
                            }
                        }
                        validEvent = casesJson.size() > 0;
                    } else if (dataJson.has("case_id")) {
                        // single case format
                        String caseId = dataJson.get("case_id").getAsString();
                        validEvent = !TextUtils.isEmpty(caseId) && !ConfigUtil.isRestrictedCase(caseId);
                    }
                }

                if (validEvent) {
                    caseOneList.add(eventRecord);
                } else {
                    // Events without "data", or without either case field, also land here and are
                    // deleted.
                    multiCaseList.add(eventRecord);
                }
            }
        }
    }

    /**
     * A session ends if it lasted at least the configured minimum. A shorter session still ends
     * unless the most recent stored event is main_app_open; an empty store counts as not open, so
     * the result is true.
     */
    private boolean shouldEndSession() {
        if (SessionManager.getInstance().getSessionDuration() >= SettingsUtil.getMinSessionDuration(appContext)) {
            return true;
        }

        EventRecord lastEventRecord = eventStore.queryLastEvent();
        String lastEventName = lastEventRecord != null ? JsonUtil.getString(lastEventRecord.json, "name") : "";
        return !TextUtils.equals(lastEventName, "main_app_open");
    }

    public void onSessionEnd() {
        if (shouldEndSession()) {
            scheduleUpload("session_end");
        }
    }

    /**
     * Storing is asynchronous: the event goes to the handler thread as message 1.
     */
    public void enqueue(JsonObject event) {
        handler.sendMessage(handler.obtainMessage(1, event));
    }

    /**
     * Debounce: a pending upload message is dropped before a new one is posted 200 ms later, so
     * several triggers close together cause one upload that uses the latest reason.
     */
    private void scheduleUpload(String caseName) {
        handler.removeMessages(2);
        handler.sendMessageDelayed(handler.obtainMessage(2, caseName), 200l);
    }
}
