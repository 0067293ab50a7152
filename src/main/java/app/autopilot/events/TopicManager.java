/*
 * Keeps a cache of per-topic JSON configs, keyed by topic ID, and reconciles it with the remote
 * and default topics from RemoteConfig; the cache is saved to a JSON file under the app's files
 * directory. init must run first: it sets the context, registers session hooks (fetch on start,
 * reset and save on end), reloads the saved file and prunes stale topics after an app version
 * change. The variation getters call resolveTopic, which picks the remote, cached or default topic
 * and posts updateTopic to the main-thread handler. updateTopic replaces the cached entry only
 * when isConfigChanged says so, then drops unused resources, tracks an event and schedules a save.
 * When a variation holds a "values" array, pickIndex chooses one entry by the topic's "strategy".
 */
package app.autopilot.events;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.autopilot.events.util.ResourceCache;
import app.autopilot.events.util.DebugLog;
import app.autopilot.events.util.LocaleUtil;
import app.autopilot.events.util.Logger;
import app.autopilot.events.util.ResourceUtil;
import app.autopilot.events.util.TopicUtil;
import app.autopilot.events.util.VersionUtil;
import app.autopilot.events.util.Members;
import app.autopilot.events.util.Resource;

public class TopicManager {
    /**
     * Set once by init, which returns early on every later call while this is non-null, so the
     * first context passed in wins; it is used for logging and for the tracked "test" event.
     */
    public Context context;
    /**
     * RemoteConfig singleton captured by the constructor; it is the source of remote topics,
     * default topics and case-ID lists.
     */
    public RemoteConfig localStore;
    /**
     * Topics this manager has resolved or reloaded, keyed by topic_id and saved under "topics" in
     * configPath; the concurrent map lets posted tasks and caller threads read and write it
     * without ConcurrentModificationException.
     */
    public ConcurrentHashMap<String, JsonObject> topics;
    /**
     * Stays empty until init sets it; a posted save writes to whatever path this holds when the
     * task actually runs.
     */
    public String configPath = "";

    /**
     * Holder idiom: INSTANCE is built the first time SingletonHolder is loaded, and JVM class
     * initialisation makes that creation happen once.
     */
    public static TopicManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * "random" gives floor(Math.random() * size), a value from 0 to size-1 (size 3 and a draw of
     * 0.7 give 2); "sole", "" and any other strategy give 0. With size 0 the result is 0, and the
     * caller's get(0) then throws inside its own catch.
     */
    public final int pickIndex(String strategy, int size) {
        int index = 0;
        switch (strategy) {
            case "random":
                index = (int) (Math.random() * size);
                break;
            case "sole":
                index = 0;
                break;
        }
        return index;
    }

    public TopicManager() {
        // Taking the singleton here means every manager method reads the same RemoteConfig state
        // that the session hooks fetch and reset.
        localStore = RemoteConfig.getInstance();
        topics = new ConcurrentHashMap<String, JsonObject>();  //为了保证线程安全
    }

    public static class SingletonHolder {
        public static final TopicManager INSTANCE = new TopicManager();
    }


    /**
     * Reads topic_type from the remote topic, not from the cache; returns "" and logs when the
     * topic is absent or has no type, and getTopic relies on that "" to fall through to the cache.
     */
    public final String getTopicType(String topicID) {
        JsonElement topicTypeJsonElement = null;
        JsonObject topicJsonObj = localStore.getRemoteTopic(topicID);
        if (topicJsonObj != null) {
            topicTypeJsonElement = topicJsonObj.get("topic_type");
        } else {
            DebugLog.log(context,"topicID:" + topicID + " is not existed !!!");
        }

        String topicTypeStr = topicTypeJsonElement != null ? topicTypeJsonElement.getAsString() : "";

        if (TextUtils.isEmpty(topicTypeStr)) {
            DebugLog.log(context,"topicID:" + topicID + " has no topic type !!!");
        }

        return topicTypeStr;
    }

    public void init(Context context) {
        if(this.context != null ) {
            return;
        }
        this.context = context;

        SessionManager.getInstance().addSessionStartListener(new SessionManager.SessionStartListener() {
            @Override
            public void onSessionStart() {
                // Every session start triggers a remote fetch; resolveTopic later picks up
                // whatever the fetch stored.
                RemoteConfig.getInstance().fetchRemoteConfig();
            }
        });

        SessionManager.getInstance().addSessionEndListener(new SessionManager.SessionEndListener() {
            @Override
            public void onSessionEnd() {
                // The fetch state is reset before the cache is queued for saving, so the next
                // session start fetches again.
                RemoteConfig.getInstance().resetFetchState();
                saveCurrentConfig();
            }
        });

        // The file lives at <filesDir>/autopilot/current_config.json, the same path
        // saveCurrentConfig writes.
        configPath = context.getFilesDir() + "/autopilot/" + "current_config.json";

        File currentConfig = new File(configPath);

        // 加载 /current_config.json 里的内容到topics里
        if (currentConfig.exists()) {
            // Expected shape is {"topics":{<key>:{"topic_id":...}}}; a "topics" value that is not
            // an object leaves the cache empty, and entries are re-keyed by their own topic_id.
            JsonElement topicsJsonEle = JsonUtil.readJsonFile(configPath).get("topics");
            JsonObject topicsObj = null;
            if (topicsJsonEle instanceof JsonObject) {
                topicsObj = (JsonObject) topicsJsonEle;
            }
            if(topicsObj != null) {
                for (Map.Entry<String, JsonElement> entry : topicsObj.entrySet()) {
                    // A non-object entry makes getAsJsonObject throw; there is no catch here, so
                    // the exception leaves init with the context already set.
                    JsonObject topicJsonObj = entry.getValue().getAsJsonObject();
                    if (topicJsonObj.has("topic_id")) {
                        topics.put(topicJsonObj.get("topic_id").getAsString(), topicJsonObj);//将保存的json数据读取到内存
                    }
                }
            }
        }

        // Pruning runs only when the current app version code differs from the last recorded one;
        // its errors are logged, not thrown.
        int currentVersionCode = SettingsUtil.getCurrentVersionCode(context);
        int lastVersionCode = VersionUtil.getLastVersionCode(context);
        if(currentVersionCode != lastVersionCode) {
            try {
                removeUnusedTopics();
            } catch (Exception e) {
                DebugLog.log("do upgrade err :" + e.getMessage());
            }
        }
    }

    /*
     * 清理遗留实验
     */
    public void removeUnusedTopics() {
        // ConcurrentHashMap iterators are weakly consistent, so removing entries inside this loop
        // does not throw; a topic is dropped when RemoteConfig returns an empty object for its ID.
        for (Iterator<Map.Entry<String, JsonObject>> it = topics.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, JsonObject> item = it.next();
            if (localStore.getRemoteTopic(item.getKey()).size() == 0) {
                topics.remove(item.getKey());
            }
        }
        // Queues a save so the pruned map replaces the file's previous contents.
        saveCurrentConfig();
    }

    /**
     * A null, JSON-null or empty new topic means no change, so the cached one is kept. No cached
     * topic means changed. For one_time topics it is changed exactly when the new case_id is
     * non-empty, whatever the old one was. Otherwise case_ids are compared, with a missing one
     * counting as "": old "a", new "b" is true; both missing is false. Exceptions are logged and
     * give false.
     */
    public final boolean isConfigChanged(JsonObject oldTopic, JsonObject newTopic) {
        boolean changed = false;
        try {
            if (newTopic == null || newTopic.isJsonNull() || newTopic.size() == 0) {
                return false;
            } else if (oldTopic == null) {
                return true;
            } else if (newTopic.has("topic_type") && newTopic.get("topic_type").getAsString().equals("one_time")) {
                if (newTopic.has("case_id")  && !TextUtils.isEmpty(newTopic.get("case_id").getAsString())) {
                    return true;
                }
            } else {
                String newCaseId = "";
                if(newTopic.get("case_id") != null) {
                    newCaseId =  newTopic.get("case_id").getAsString();
                }
                JsonObject oldTopicJson = oldTopic.getAsJsonObject();
                String oldCaseId = oldTopicJson.get("case_id") != null ? oldTopicJson.get("case_id").getAsString() : "";
                if(!TextUtils.equals(newCaseId, oldCaseId)) {
                    return true;
                }
            }
        } catch (Exception e) {
            DebugLog.log(context,"check isUpdateCoonfig err occur : " + e.toString());
        }

        // Every path that means "changed" returns early, so reaching here means false.
        return changed;
    }

    /**
     * True only when case_type is present, not JSON null, and equals "text_rtot" exactly.
     */
    public final boolean isTextRtotCase(JsonObject jSONObjectResponse) {
        boolean isTextRtotCase = false;
        JsonElement caseType = jSONObjectResponse.get("case_type");
        if (caseType != null && !caseType.isJsonNull()) {
            String caseTypeStr = caseType.getAsString();
            if (TextUtils.equals(caseTypeStr, "text_rtot")) {
                isTextRtotCase = true;
            }
        }
        return  isTextRtotCase;

    }

    /**
     * Compares the device language from LocaleUtil with case_lan by exact string match; a missing
     * or JSON-null case_lan gives false.
     */
    public final boolean matchesCaseLanguage(JsonObject jSONObjectResponse) {
        String locale = LocaleUtil.getLanguage();
        boolean matchesCaseLanguage = false;
        JsonElement caseLan = jSONObjectResponse.get("case_lan");
        if(caseLan != null && !caseLan.isJsonNull()) {
            matchesCaseLanguage = TextUtils.equals(locale, caseLan.getAsString());
        }

        return matchesCaseLanguage;
    }

    public final boolean isLocalTopic(String topicID) {
        return RemoteConfig.getInstance().isSpLanTopicId(topicID);
    }

    /**
     * True only when RemoteConfig supports languages, the topic is a text_rtot case, and
     * RemoteConfig lists the ID as a language topic.
     */
    public final boolean needsRefresh(String topicID, JsonObject newTopic) {
        if(RemoteConfig.getInstance().isSupportLanguages()) {
            if(isTextRtotCase(newTopic) && isLocalTopic(topicID)) {
                return true;
            }
        }

        return false;
    }

    /**
     * A missing "strategy" becomes "", which pickIndex maps to index 0.
     */
    public final String getStrategy(JsonObject sempValueObj) {
        JsonElement customType = sempValueObj.get("strategy");
        return customType == null ? "" : customType.getAsString();
    }

    /**
     * Returns language.<locale> as a string, or null when either the "language" object or that
     * locale key is absent.
     */
    public final String getLanguageValue(JsonObject sempValueObj, String locale) {
        JsonObject languageJsonObj = sempValueObj.getAsJsonObject("language");
        if(languageJsonObj != null) {
            JsonElement langEle = languageJsonObj.get(locale);
            if (langEle != null) {
                return langEle.getAsString();
            }
        }
        return null;
    }

    public final JsonObject resolveTopic(String topicID) {
        JsonObject topic = localStore.getRemoteTopic(topicID);

        // Remote topic is present but fails TopicUtil.isValid: a valid cached topic is returned as
        // is and no update is posted; otherwise the default topic is used.
        if (topic.size() > 0 && !TopicUtil.isValid(topic)) {
            JsonObject topicVaue = topics.get(topicID);
            if (topicVaue == null || !TopicUtil.isValid(topicVaue)) {
                topic = localStore.getDefaultTopic(topicID);
                final JsonObject finalTopic = topic;
                MainThread.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked when the task runs, so a topic cached in the meantime, even an
                        // invalid one, is not replaced by the default.
                        if(!topics.containsKey(topicID)) {
                            updateTopic(topicID, finalTopic);
                        }
                    }
                });
            } else {
                return topicVaue;
            }

        } else {
            // A text_rtot case is kept only when needsRefresh holds and case_lan matches the
            // device language. For example, a language topic with case_lan "en" stays on an "en"
            // device but falls back to the default on a "fr" device; any text_rtot topic failing
            // needsRefresh always falls back.
            if (needsRefresh(topicID, topic)) {
                if(!matchesCaseLanguage(topic)) { //不需要去请求   已经是别的语言案例了。
                    topic = localStore.getDefaultTopic(topicID);
                }
            } else {
                if (isTextRtotCase(topic)) {
                    topic = localStore.getDefaultTopic(topicID);
                }
            }

            // The update is posted unconditionally; updateTopic decides through isConfigChanged,
            // which ignores an empty remote topic, so the cache keeps its entry.
            final JsonObject finalTopic3 = topic;
            MainThread.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    updateTopic(topicID, finalTopic3);
                }
            });
        }

        // The caller gets the topic chosen now; the cache only changes later, when the posted
        // update runs.
        return topic;
    }

    public final JsonObject getVariationJson(String topicID, String variationName) {
        JsonObject jsonObject = null;
        // Only warns before the first successful remote fetch; resolution still proceeds with
        // whatever RemoteConfig holds.
        if (!SettingsUtil.isRemoteConfigFetched(context)) {
            Logger.w("Autopilot-Warning", "Topic: " + topicID + ", variation: " + variationName + ", gets variation before the SDK successfully fetched the remote config.");
        }
        try {
            JsonObject obj = resolveTopic(topicID);
            // A missing "variations" or variation name makes this throw or return null; either way
            // the caller gets null after a log.
            jsonObject = obj.getAsJsonObject("variations").getAsJsonObject(variationName);
        } catch (Exception e) {
            DebugLog.log(context,"getVariationJson err occur, topicID:" + topicID + " variationName:" + variationName + " msg:" + e.toString());
        }

        return jsonObject;
    }

    public void putString(String key, String value) {
        // The put methods only forward to RemoteConfig properties and touch no state in this
        // class.
        localStore.setStringProperty(key, value);
    }

    public void putDouble(String key, double value) {
        localStore.setNumberProperty(key, value);
    }

    public void putBoolean(String key, boolean value) {
        localStore.setBooleanProperty(key, value);
    }


    /**
     * 获取变量
     *
     * @param topicID 实验ID
     * @param type    变体名称
     * @return 返回对象
     */
    public Members getVariationMembers(final String topicID, final String type) {
        // Created before the try, so any exception below returns whatever fields were added up to
        // that point.
        final Members members = new Members(topicID, type);
        try {
            JsonObject jsonContent = getVariationJson(topicID, type);
            if (jsonContent == null) {
                // A missing variation falls back to the whole default topic, which then has to
                // carry its own member type and value nodes.
                jsonContent = localStore.getDefaultTopic(topicID);
            }
            //获取变量类型
            JsonObject memberType = jsonContent.getAsJsonObject("members_type");
            if (memberType == null) {
                memberType = new JsonParser().parse(jsonContent.get("member_type").getAsString()).getAsJsonObject();
            }
            if (memberType == null) {
                DebugLog.log(context,"getVariationToTestNow err occur, topicID:" + topicID + " variationName:" + type + " msg: node \"members_type\" is missing");
                return members;
            }

            // Two shapes: a "values" array of candidates whose fields are objects with "value", or
            // a single "value" string that holds a JSON object of raw fields.
            JsonArray values = jsonContent.getAsJsonArray("values");
            if (values != null) {
                int size = values.size();
                String strategy = getStrategy(jsonContent);
                // One index is picked for all fields, so every member comes from the same
                // candidate.
                int index = pickIndex(strategy, size);
                jsonContent = values.get(index).getAsJsonObject();
                for (Map.Entry<String, JsonElement> entry : memberType.entrySet()) {
                    final String memberTypeStr = entry.getValue().getAsString();
                    final String fieldName = entry.getKey();
                    JsonObject fieldObj = jsonContent.getAsJsonObject(fieldName);
                    JsonElement fieldValue = fieldObj.get("value");
                    // Types other than string, double, url and boolean are skipped; a url field
                    // becomes a Resource with its cached file path, and a null Resource is left
                    // out.
                    switch (memberTypeStr) {
                        case "string":
                            members.putString(fieldName, fieldValue.getAsString());
                            break;
                        case "double":
                            members.putDouble(fieldName, fieldValue.getAsDouble());
                            break;
                        case "url":
                            final Resource resource = Resource.createResource(fieldObj);
                            if (resource != null) {
                                resource.setFilePath(ResourceCache.getInstance().getFilePath(resource, topicID));
                                members.putResource(entry.getKey(), resource);
                            }
                            break;
                        case "boolean":
                            members.putBoolean(entry.getKey(), fieldValue.getAsBoolean());
                            break;
                    }
                }
            } else {
                // For example "value" "{\"title\":\"Hi\",\"count\":2}" with member types
                // {"title":"string","count":"double"} yields putString("title","Hi") and
                // putDouble("count",2.0); url members here are built from the raw string, not from
                // an object.
                JsonObject sempValue = new JsonParser().parse(jsonContent.get("value").getAsString()).getAsJsonObject();
                for (Map.Entry<String, JsonElement> entry : memberType.entrySet()) {
                    String memberTypeStr = entry.getValue().getAsString();
                    JsonElement fieldValue = sempValue.get(entry.getKey());
                    switch (memberTypeStr) {
                        case "string":
                            members.putString(entry.getKey(), fieldValue.getAsString());
                            break;
                        case "double":
                            members.putDouble(entry.getKey(), fieldValue.getAsDouble());
                            break;
                        case "url":
                            final Resource resource = Resource.createResource(fieldValue.getAsString());
                            if (resource != null) {
                                resource.setFilePath(ResourceCache.getInstance().getFilePath(resource, topicID));
                                members.putResource(entry.getKey(), resource);
                            }
                            break;
                        case "boolean":
                            members.putBoolean(entry.getKey(), fieldValue.getAsBoolean());
                            break;
                    }
                }
            }
        } catch (Exception e) {
            DebugLog.log(context,"getVariationToTestNow err occur, topicID:" + topicID + " variationName:" + type + " msg:" + e.toString());
        }
        return members;
    }

    /**
     * The local store's one-day ids are cleared immediately on the caller's thread, before the
     * posted cache cleanup runs. Inside the post, topics without topic_type are skipped.
     */
    public void clearOneDayCases() {
        MainThread.getHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Removing case_id in place makes isConfigChanged compare "" with the next
                    // incoming case_id, so a new one_day case is accepted; it also alters any of
                    // these objects already returned by getTopic.
                    if (!topics.isEmpty()) {
                        for (Map.Entry<String, JsonObject> item : topics.entrySet()) {
                            JsonObject tmp = item.getValue();
                            if (tmp.get("topic_type") != null && tmp.get("topic_type").getAsString().equals("one_day")) {
                                if (tmp.has("case_id")) {
                                    tmp.remove("case_id");
                                }
                            }
                        }
                        // Saved only when some topics exist; the catch below discards any failure
                        // silently.
                        saveCurrentConfig();
                    }
                } catch (Exception e) {

                }
            }
        });
        localStore.clearOneDayCaseIds();
    }

    public void saveCurrentConfig() {
        // Serialization runs on the same main-thread handler as the posted updates, and it writes
        // {"topics":{...}}, the shape init reads back.
        MainThread.getHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    JsonObject resultConfig = new JsonObject();
                    JsonObject topicSubConfig = new Gson().fromJson(JsonUtil.toJson(topics), JsonObject.class);
                    resultConfig.add("topics", topicSubConfig);
                    JsonUtil.writeJsonFile(resultConfig, configPath);
                    Logger.d("Autopilot-Current- ", "Current Save Success");
                } catch (Exception e) {
                    Logger.d("Autopilot-Current- ", "Current Save faille");
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Collects the case_id elements of cached one_day topics; an exception returns the IDs
     * gathered up to that point.
     */
    public JsonArray getOneDayCaseIds() {
        JsonArray caseIds = new JsonArray();
        if (topics.isEmpty()) {
            return caseIds;
        }
        try {
            for (Map.Entry<String, JsonObject> item : topics.entrySet()) {
                JsonObject tmp = item.getValue();
                if (tmp != null && tmp.get("topic_type") != null && TextUtils.equals("one_day", tmp.get("topic_type").getAsString())) {
                    if (tmp.has("case_id")) {
                        caseIds.add(tmp.get("case_id"));
                    }
                }
            }
        }catch (Exception e){
            //忽略
        }
        return caseIds;
    }

    public JsonArray getAllCaseIds() {
        // One-day IDs from the cache come first, then lifetime IDs from RemoteConfig, with no
        // de-duplication.
        JsonArray jsonArray = getOneDayCaseIds();
        jsonArray.addAll(RemoteConfig.getInstance().getLifeTimeCaseIds());
        return jsonArray;
    }

    public final String getLangS(JsonObject sempValueObj, String locale) {
        // Picks one entry from langs.<locale> by strategy and returns null when that locale has no
        // array; a missing "langs" would throw, but the only caller checks has("langs") first.
        JsonArray langsArray = sempValueObj.getAsJsonObject("langs").getAsJsonArray(locale);
        if(langsArray != null) {
            int size = langsArray.size();
            String strategy = getStrategy(sempValueObj);
            int index = pickIndex(strategy, size);
            return langsArray.get(index).getAsString();
        }

        return  null;
    }

    /**
     * Tries a localized string first (a "langs" array is preferred over a "language" map), then a
     * strategy pick from "values", then "value". With locale "fr", langs {"fr":["a","b"]} and
     * "random", the result is "a" or "b". A null variation or a missing node is logged and returns
     * null.
     */
    public String getVariationString(String topicID, String type) {
        try {
            JsonObject obj = getVariationJson(topicID, type);
            if (RemoteConfig.getInstance().isSupportLanguages() && isLocalTopic(topicID)) {
                String locale = LocaleUtil.getLanguage();
                String localeStr = obj.has("langs") ? getLangS(obj, locale) : getLanguageValue(obj, locale);
                if (localeStr != null) {
                    return localeStr;
                }
            }
            JsonArray values = obj.getAsJsonArray("values");
            if (values != null) {
                int size = values.size();
                String strategy = getStrategy(obj);
                int index = pickIndex(strategy, size);
                obj = values.get(index).getAsJsonObject();
            }
            return obj.get("value").getAsString();
        } catch (Exception e) {
            DebugLog.log(context,"getVariationToTestNow err occur, topicID:" + topicID + " variationName:" + type + " msg:" + e.toString());
        }
        return null;
    }

    public Resource getVariationResource(String topicID, String type) {
        try {
            // The Resource is built from the chosen "values" entry, or from the variation object
            // itself when there is no array, and its path is resolved per topic.
            JsonObject obj = getVariationJson(topicID, type);
            JsonArray values = obj.getAsJsonArray("values");
            if (values != null) {
                int size = values.size();
                String strategy = getStrategy(obj);
                int index = pickIndex(strategy, size);
                obj = values.get(index).getAsJsonObject();
            }
            Resource resource = Resource.createResource(obj);
            if (resource != null)
                resource.setFilePath(ResourceCache.getInstance().getFilePath(resource, topicID));
            return resource;
        } catch (Exception e) {
            DebugLog.log(context,"getVariationResourceToTestNow err occur, topicID:" + topicID + " variationName:" + type + " msg:" + e.toString());
        }
        return null;
    }

    public JsonObject getTopic(String topicID) {
        // life_time and local_life_time topics are read straight from the remote config and bypass
        // the cache.
        String topicType = getTopicType(topicID);
        //life_time 类实验直接取远端配置
        if(TextUtils.equals(topicType, "local_life_time") || TextUtils.equals(topicType, "life_time")) {
            return RemoteConfig.getInstance().getRemoteTopic(topicID);
        }

        // Other topics come only from the cache, which resolveTopic fills through its posted
        // update, so this is null until a variation of the topic has been requested.
        JsonObject currentTopic = topics.get(topicID);
        if(currentTopic == null) {
            DebugLog.log(context,"PLEASE CALL (getStringToTestNow/getDoubleToTestNow/getBooleanToTestNow/getStringListToTestNow/getVariationMemberType) WITH topicID:" + topicID + " FIRST!!!");
        }
        return currentTopic;
    }

    /**
     * Re-resolves every cached topic against the current config; resolveTopic posts the update.
     */
    public void updateTopics() {
        // Iterates a weakly consistent view; the updates that resolveTopic posts run later and may
        // add or replace entries.
        for (String topicID : topics.keySet()) {
            resolveTopic(topicID);
        }
    }

    /**
     * On a change: store the new topic, drop resources the old one used, track a "test" event when
     * the new case_id is non-empty and the ID does not start with "topic-rp", then save. With no
     * change nothing happens, not even a save.
     */
    public final void updateTopic(String topicID, JsonObject newTopic) {
        JsonObject oldTopic = topics.get(topicID);
        if(isConfigChanged(oldTopic, newTopic)) {
            topics.put(topicID, newTopic);
            handleRemovedResources(topicID, oldTopic, newTopic);
            if (!TextUtils.isEmpty(TopicUtil.getCaseId(newTopic))) {
                if (!TextUtils.isEmpty(topicID) && !topicID.startsWith("topic-rp")) {
                    EventTracker.getInstance().trackTopicEvent(context, topicID,"test",null,null);
                }
            }
            saveCurrentConfig();
        }
    }

    // 收集旧实验中有、新实验中已不再使用的资源
    public final void handleRemovedResources(String topicID, JsonObject oldTopic, JsonObject newTopic) {
        // Collects the URLs of the old topic's resources whose file path type is 1, removes any
        // URL still used by the new topic, and passes the rest to ResourceCache; an old {u1,u2}
        // and a new {u2} remove u1.
        Map<String, Resource> urls = new HashMap<>();

        ResourceUtil.forEachResource(oldTopic, new ResourceUtil.ResourceVisitor() {
            @Override
            public boolean visit(Resource resource) {
                if (resource.getFilePathType() == 1) {
                    String url = resource.getUrl();
                    if (!TextUtils.isEmpty(url)) {
                        urls.put(url, resource);
                    }
                }
                return false;
            }
        });

        // With no type-1 URLs in the old topic there is nothing to remove, so the walk over the
        // new topic is skipped.
        if (urls.isEmpty()) {
            return;
        }

        ResourceUtil.forEachResource(newTopic, new ResourceUtil.ResourceVisitor() {
            @Override
            public boolean visit(Resource resource) {
                if (resource.getFilePathType() == 1) {
                    String url = resource.getUrl();
                    if (TextUtils.isEmpty(url) == false) {
                        urls.remove(url);
                    }
                }
                return urls.isEmpty();
            }
        });

        ResourceCache.getInstance().removeResources(urls.values(), topicID);

    }

    /**
     * Checks the cache only, not the remote config; ConcurrentHashMap.get(null) throws
     * NullPointerException, which the catch turns into false.
     */
    public boolean hasTopic(String topicID) {
        try {
            if (topics.isEmpty() == false) {
                if (topics.get(topicID) != null) {
                    return true;
                }
            }
        } catch (Throwable e) {

        }
        return false;
    }

}
