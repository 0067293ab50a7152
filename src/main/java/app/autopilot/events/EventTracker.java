/*
 * Singleton entry point that builds event JSON for app, ad-network and topic events and passes it
 * to an EventDispatcher. init must run before any tracking, because it creates the dispatcher and
 * registers session listeners that call onAppOpen at session start and onAppClose at session end.
 * trackEvent, trackAdNetworkEvent and trackTopicEvent post their work to MainThread's handler,
 * which attaches case ids or topic fields and calls sendEvent. sendEvent checks consent, the
 * "active" flag and initialization state, builds the event and enqueues it.
 */
package app.autopilot.events;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.UUID;

import app.autopilot.events.util.EventStore;
import app.autopilot.events.util.ConfigUtil;
import app.autopilot.events.util.DebugLog;
import app.autopilot.events.util.Logger;

/**
 * 事件跟踪器
 */
public class EventTracker {

    /**
     * Created in init; the tracking methods dereference it, so using them before init fails.
     */
    private EventDispatcher uploader;

    public static EventTracker getInstance() {
        return InstanceHolder.get();
    }

    /**
     * The holder's static field is created when the holder class is initialized, so all callers
     * share one instance.
     */
    public static class InstanceHolder {
        public static final EventTracker instance = new EventTracker();

        public static EventTracker get() {
            return instance;
        }
    }

    private EventTracker() {
    }

    /**
     * Session start calls showDeviceIdToast, which ends in onAppOpen; session end calls onAppClose
     * through handleAppClose.
     */
    public void init(final Context context) {
        uploader = new EventDispatcher(context);
        SessionManager.getInstance().addSessionStartListener(new SessionManager.SessionStartListener() {
            @Override
            public void onSessionStart() {
                showDeviceIdToast(context);
            }
        });
        SessionManager.getInstance().addSessionEndListener(new SessionManager.SessionEndListener() {
            @Override
            public void onSessionEnd() {
                handleAppClose(context);
            }
        });
    }

    public void onAdNetworkMatched(Context context) {
        trackEvent(context, "ad_network_matched", null);
    }

    public void onAdNetworkRequest(Context context) {
        trackEvent(context, "ad_network_request", null);
    }

    public void onAdShow(Context context) {
        trackEvent(context, "ad_show", null);
    }

    public void onAdAppRequest(Context context) {
        trackEvent(context, "ad_app_request", null);
    }

    /**
     * Both init hooks record the one-time "active" event; only the first call across both hooks
     * has any effect.
     */
    public void onFrameworkInit(Context context) {
        //active
        trackActive(context, false);
    }

    public void onAutopilotInit(Context context) {
        //active
        trackActive(context, false);
    }

    public void onAppClose(Context context) {
        // A session duration of 0 is sent without a value; any other duration becomes the event's
        // value.
        double sessionDuration = SessionManager.getInstance().getSessionDuration();
        if (sessionDuration == 0) {
            trackEvent(context, "main_app_close", null);
        } else {
            trackEvent(context, "main_app_close", sessionDuration);
        }

        if (ConfigUtil.isDebug(context)) {
            Boolean gdprConsent = SettingsUtil.getGdprConsent(context);
            // GDPR details are logged only in debug builds and only once consent has been decided.
            if (gdprConsent != null) {
                Logger.log("Autopilot-GDPR", "result - " + SettingsUtil.getGdprConsent(context));
                Logger.log("Autopilot-GDPR", "country - " + CountryManager.getInstance().getCountry());
            }
        }
    }

    public void onAppOpen(Context context) {
        //open
        trackEvent(context, "main_app_open", null);

        if (ConfigUtil.isDebug(context)) {
            Boolean gdprConsent = SettingsUtil.getGdprConsent(context);
            if (gdprConsent != null) {
                Logger.log("Autopilot-GDPR", "result - " + SettingsUtil.getGdprConsent(context));
                Logger.log("Autopilot-GDPR", "country - " + CountryManager.getInstance().getCountry());
            }
        }

        // Topics are refreshed on each app open unless SettingsUtil asks to skip the update.
        if (!SettingsUtil.shouldSkipTopicUpdate(context)) {
            TopicManager.getInstance().updateTopics();
        }
    }

    public void trackIap(Context context, double revenue) {
        trackEvent(context, "iap", revenue);
    }

    /**
     * Runs on the main-thread handler. An event goes out only when buildCasesJson returns cases.
     */
    public void trackEvent(final Context context, final String eventName, final Double eventValue) {
        MainThread.getHandler().post(new Runnable() {
            @Override
            public void run() {
                JsonObject casesObj = buildCasesJson(context);
                // With no usable case ids the close event itself is dropped, but the dispatcher is
                // still asked to end the session so stored events can be uploaded.
                if (casesObj == null) { // 没有 case id，跳过这一个事件的追踪
                    if (TextUtils.equals(eventName, "main_app_close")) {
                        uploader.onSessionEnd();
                    }
                } else {
                    JsonObject extraJson = new JsonObject();
                    extraJson.add("data", casesObj);

                    sendEvent(context, true, null, eventName, eventValue, extraJson);
                }

                // The session is ended for every main_app_close, whether or not the event was
                // sent.
                if (TextUtils.equals(eventName, "main_app_close")) {
                    SessionManager.getInstance().endSession();
                }
            }
        });
    }

    public void trackAdNetworkEvent(final Context context, final String eventName, final Double eventValue, final String adNetwork) {
        MainThread.getHandler().post(new Runnable() {
            @Override
            public void run() {
                JsonObject casesObj = buildCasesJson(context);

                if (casesObj == null) { // 没有 case id，跳过这一个事件的追踪
                    return;
                }

                JsonObject extraJson = new JsonObject();
                extraJson.add("data", casesObj);
                // ad_network is placed at the event's top level, because sendEvent copies every
                // extraJson key onto the event.
                extraJson.addProperty("ad_network", adNetwork);

                sendEvent(context, true, null, eventName, eventValue, extraJson);
            }
        });
    }

    public void trackTopicEvent(final Context context, final String topicId, final String eventName, final Double eventValue, final JsonObject extraJson) {
        MainThread.getHandler().post(new Runnable() {
            @Override
            public void run() {
                JsonObject topicJson = TopicManager.getInstance().getTopic(topicId);
                Boolean isCountryAllowed = SettingsUtil.isCountryAllowed(context);
                if (topicJson == null) {
                    DebugLog.logError(context, "topicJson is null");
                    return;
                }

                // The filter applies only when the country is explicitly disallowed: a topic
                // without case_id, or with a restricted case_id, is dropped.
                if (isCountryAllowed != null && !isCountryAllowed) {
                    if (!topicJson.has("case_id")) {
                        return;
                    } else {
                        if (ConfigUtil.isRestrictedCase(topicJson.get("case_id").getAsString())) {
                            return;
                        }
                    }
                }

                Logger.log("Aptest", "topicID :" + topicId + ",eventName :" + eventName + ",eventValue :" + String.valueOf(eventValue));
                sendEvent(context, false, topicJson, eventName, eventValue, extraJson);
            }
        });
    }

    /**
     * Sends "active" once, guarded by a flag stored through SettingsUtil.
     */
    public void trackActive(Context context, boolean isByFramework) {
        if (isByFramework) {
            Logger.log("Autopilot-Active", "active by Framework");
        } else {
            Logger.log("Autopilot-Active", "active by EventManager ");
        }

        boolean isActive = SettingsUtil.isActiveTracked(context);
        // The flag is set right after posting, before the event is built. Because of this, the
        // trackActive call inside sendEvent for later events does not post "active" again.
        if (!isActive) {
            trackEvent(context, "active", null);
            SettingsUtil.setActiveTracked(context);
        }
    }

    /**
     * Builds the event, fills its fields and enqueues it. App events must be known to
     * RemoteConfig; topic events take topic_id, topic_type and case_id from the topic.
     */
    private void sendEvent(final Context context, boolean isAppEvent, JsonObject topicJson, String eventName, Double eventValue, JsonObject extraJson) {
        Boolean gdprConsent = SettingsUtil.getGdprConsent(context);
        // Consent that is explicitly false wipes the stored events and drops this one; undecided
        // (null) consent still records events, but they are uploaded only after consent becomes
        // true.
        if (gdprConsent != null && !gdprConsent) {
            EventStore eventStore = new EventStore(context);
            eventStore.clear();
            return;
        }

        eventName = eventName.trim();
        Logger.log("Autopilot-Event", "eventName=" + eventName + " eventValue=" + eventValue + " topicJson=" + topicJson + " extraJson=" + extraJson);

        if (!TextUtils.equals(eventName, "active")) {
            trackActive(context, false);
        }

        // Events recorded before user initialization get needToFix; the dispatcher later
        // recomputes their timestamp from local_timestamp and the offset.
        boolean isNeedFixState = !SettingsUtil.isUserInitialized(context);// initial completed 之前，need fix flag为true

        DebugLog.log("isNeedFixState:" + isNeedFixState + " isAppEvent:" + isAppEvent + " eventName:" + eventName + " eventValue:" + eventValue);

        // 构造事件结构
        JsonObject event = new JsonObject();
        event.addProperty("id", UUID.randomUUID().toString());
        event.addProperty("name", eventName);
        event.addProperty("timestamp", SettingsUtil.getServerTime(context));

        //sessionId
        String sessionId = String.valueOf(SessionManager.getInstance().getSessionId());
        if (!TextUtils.isEmpty(sessionId)) {
            event.addProperty("session_id", sessionId);
        }

        if (eventValue != null) {
            event.addProperty("value", eventValue);
        }

        if (isNeedFixState) {
            event.addProperty("needToFix", true);
        }

        // 构造事件数据
        JsonObject data = new JsonObject();
        data.addProperty("local_timestamp", System.currentTimeMillis());
        data.addProperty("local_ServerTime_Offset", SettingsUtil.getServerTimeOffset(context));

        // An app event unknown to RemoteConfig is dropped. The error is logged only if the event
        // is not an "other app event" either.
        if (isAppEvent) {
            if (!RemoteConfig.getInstance().isAppEvent(eventName)) {
                if (!RemoteConfig.getInstance().isOtherAppEvent(eventName)) {
                    DebugLog.logError(context, "app event:" + eventName + " not found");
                }

                return;
            }
        } else {
            if (topicJson == null) {
                DebugLog.logError(context, "currentTopicJson is null");
                return;
            }

            //加入事件数据 topic_id
            if (topicJson.has("topic_id")) {
                data.add("topic_id", topicJson.get("topic_id"));

                if (ConfigUtil.isDebug(context)) {
                    //非合规性检查:topic 下是否有相同 eventname,无的话打印出来
                    boolean isTopicSame = false;
                    try {
                        if (topicJson.has("events")) {
                            JsonArray topicEventNames = topicJson.getAsJsonArray("events");
                            JsonObject sendEventNameObj = new JsonObject();
                            sendEventNameObj.addProperty("name", eventName);
                            // contains compares whole JSON objects, so it matches only an events
                            // entry that equals {"name": eventName} exactly.
                            if (topicEventNames.contains(sendEventNameObj)) {
                                isTopicSame = true;
                            }
                        }
                    } catch (Exception e) {
                        DebugLog.log("err:" + e.getMessage());
                    }

                    DebugLog.reportIfFalse(context, isTopicSame, "LogTopicEvent Error:  TopicID:" + topicJson.get("topic_id") + "TopicEventName:" + eventName + " not found");
                }

                if (topicJson.has("topic_type")) {
                    data.addProperty("topic_type", topicJson.get("topic_type") != null ? topicJson.get("topic_type").getAsString() : "");
                } else {
                    DebugLog.logError(context, "topic_type not found");
                }

                if (topicJson.has("case_id")) {
                    data.add("case_id", topicJson.get("case_id"));
                }
            } else {
                DebugLog.logError(context, "topic_id not found");
            }
        }

        if (extraJson != null) {
            if (extraJson.has("data")) {
                JsonObject extraDataJson = extraJson.getAsJsonObject("data");
                // Base data keys are copied into the caller's data object and overwrite keys with
                // the same name, while keys only the caller set, such as "cases", are kept.
                for (Map.Entry<String, JsonElement> entry : data.entrySet()) {
                    extraDataJson.add(entry.getKey(), entry.getValue());
                }
            } else {
                extraJson.add("data", data);
            }

            if (extraJson.size() > 0) {
                // Every key from extraJson is copied onto the event, so a caller key such as
                // "name" or "id" would replace the value set above.
                for (Map.Entry<String, JsonElement> entry : extraJson.entrySet()) {
                    event.add(entry.getKey(), entry.getValue());
                }
            }
        } else {
            event.add("data", data);
        }

        // 添加到队列[异步]
        uploader.enqueue(event);
    }

    /**
     * Returns all case ids when the country decision is null or allowed. Otherwise it keeps only
     * ids without "rule-" and returns null if none remain, which makes the caller skip the event.
     */
    private JsonObject buildCasesJson(Context context) {
        JsonObject cntObject = null;
        JsonArray caseIds = TopicManager.getInstance().getAllCaseIds();
        Boolean isCountryAllowed = SettingsUtil.isCountryAllowed(context);
        JsonArray newCases = new JsonArray();
        if (isCountryAllowed == null || isCountryAllowed) {
            cntObject = new JsonObject();
            cntObject.add("cases", caseIds);
        } else {
            if (caseIds != null) {
                for (JsonElement js : caseIds) {
                    String caseId = js.getAsString();
                    if (!caseId.contains("rule-")) {
                        newCases.add(js);
                    }
                }
            }

            if (newCases.size() != 0) {
                cntObject = new JsonObject();
                cntObject.add("cases", newCases);
            }
        }

        return cntObject;
    }

    private void handleAppClose(Context context) {
        onAppClose(context);
    }

    /**
     * Only debug builds show the toast; onAppOpen runs in every build.
     */
    private void showDeviceIdToast(final Context context) {
        if (ConfigUtil.isDebug(context)) {
            final String deviceId = SettingsUtil.getDeviceId(context);
            Handler mainHandler = new Handler(context.getMainLooper());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Only the first two characters of the device id are shown.
                    String s = "device_id前两位为: " + deviceId.substring(0, 2) + "...";
                    Toast.makeText(context, s, Toast.LENGTH_SHORT).show();
                }
            });
        }

        // open
        onAppOpen(context);
    }
}
