/*
 * Holds the topic configuration as a process-wide singleton with two parts: a bundled asset config
 * (defaultConfig) and a working config (pilotConfig) saved as last_config.json under the app's
 * files directory. initialize must run first. It loads the saved copy, folds in asset changes when
 * the app version changes, generates local cases and parses audience-property definitions.
 * fetchRemoteConfig then schedules a download that is merged topic by topic into pilotConfig,
 * saved, and announced through broadcasts that split topics into ones to preload and ones ready
 * now. Locked rebuilds work on a copy and swap it in whole, and disk writes are posted to the
 * MainThread handler.
 */
package app.autopilot.events;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.autopilot.events.util.ResourceCache;
import app.autopilot.events.util.AppUtil;
import app.autopilot.events.util.ChecksumUtil;
import app.autopilot.events.util.ConfigUtil;
import app.commons.utils.ConnectionError;
import app.autopilot.events.util.DebugLog;
import app.autopilot.events.util.LocalCaseGenerator;
import app.autopilot.events.util.Logger;
import app.autopilot.events.util.ResourceUtil;
import app.autopilot.events.util.ServerUrls;
import app.autopilot.events.util.TopicUtil;
import app.autopilot.events.util.Resource;

public class RemoteConfig {

    /**
     * Lazy holder idiom: the JVM initializes InstanceHolder, and so builds the single
     * RemoteConfig, on the first getInstance call. Class-initialization locking makes that
     * creation happen once across threads.
     */
    private static class InstanceHolder {
        @SuppressLint("StaticFieldLeak")
        private static final RemoteConfig instance = new RemoteConfig();

        private static RemoteConfig getInstance() {
            return instance;
        }
    }

    /**
     * Returns the shared instance; most methods need initialize to have stored a context and
     * loaded defaultConfig first.
     */
    public static RemoteConfig getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Asset file name given to initialize; buildApiUrl compares it with the autotest file name to
     * choose the dev endpoint.
     */
    private String configFileName;
    /**
     * Path of the saved working config; it stays empty until initialize sets it, so
     * saveLastConfigAsync needs initialize to have run.
     */
    private String localConfigPath = "";
    /**
     * Config parsed from the bundled asset; it is the read-only source for upgrades, local cases,
     * app event names and sp-lan topic ids.
     */
    private JsonObject defaultConfig;

    /**
     * Guards the copy-modify-swap rebuilds of pilotConfig so two rebuilds cannot interleave and
     * lose each other's changes.
     */
    private final Object lock = new Object();
    /**
     * Audience property declarations parsed from custom_audience_properties, keyed by field name.
     * String and number entries map each allowed value to its key; boolean entries are always
     * empty objects.
     */
    private final JsonObject stringProperties = new JsonObject();
    private final JsonObject numberProperties = new JsonObject();
    private final JsonObject booleanProperties = new JsonObject();
    /**
     * The locked rebuild paths assign a whole new object here instead of editing it, so volatile
     * lets readers on other threads see either the old or the new config completely.
     */
    private volatile JsonObject pilotConfig = new JsonObject();
    /**
     * Cache of the stored local info, loaded lazily by getLocalSettings; on a user's first fetch,
     * saveLocalInfo replaces it with the case id map built during the merge.
     */
    private JsonObject localSettings = null;
    /**
     * When null, getOverrideKey falls back to the value stored through SettingsUtil.
     */
    private String overrideKey;
    private Context context;
    private ConfigDownloader configDownloader;
    private boolean supportsLanguages = false;

    /**
     * Filled by initialize from defaultConfig and null before that, so isSpLanTopicId must not be
     * called earlier; the two event sets are parsed lazily on first query.
     */
    private Set<String> spLanTopicIds;
    private Set<String> appEvents;
    private Set<String> otherAppEvents;

    /**
     * Set by every fetch-finished broadcast, success or failure, and cleared by resetFetchState.
     */
    private boolean fetchFinished;
    /**
     * Keeps the 30-second delayed first fetch to one schedule per process; later fetchRemoteConfig
     * calls refresh immediately.
     */
    private boolean delayedRefreshScheduled;

    // Waits for the network to come back during the first session, then refreshes the config
    private BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            DebugLog.log("broadcastReceiver--------->:" + intent.getAction());

            // Only connectivity changes are handled. The receiver acts only in session 1 and only
            // once the network is up, and it unregisters itself first so later connectivity
            // changes trigger no further refreshes.
            switch (intent.getAction()) {
                case ConnectivityManager.CONNECTIVITY_ACTION:
                    if (SessionManager.getInstance().getSessionId() == 1
                            && ConfigUtil.isNetworkConnected(context)) {
                        try {
                            // unregisterReceiver throws IllegalArgumentException when the receiver
                            // is not registered, hence the catch.
                            context.unregisterReceiver(this);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        refreshRemotePilotConfigNow();
                    }
                    break;
            }
        }
    };

    /**
     * Private so the only instance comes from InstanceHolder; all real setup happens in
     * initialize.
     */
    private RemoteConfig() {

    }

    /**
     * Looks the key up in the local info map and returns null when it is absent. Because
     * mergeCaseId stores old case id to new case id, passing an old case id returns its
     * replacement.
     */
    public String getLocalInfo(String key) {
        JsonElement value = getLocalSettings().get(key);
        if (value == null) {
            return null;
        }
        return value.getAsString();
    }

    /**
     * Reads the field once into a local so the null check and the return see the same value.
     */
    public String getOverrideKey() {
        String key = overrideKey;
        return key == null ? SettingsUtil.getOverrideKey(context) : key;
    }

    /**
     * Returns the topics object taken from the JsonUtil.deepCopy result of pilotConfig. A missing
     * topics key gives an empty object, and so does a failure, which is only logged.
     */
    public JsonObject getTopics() {
        JsonObject json = new JsonObject();
        try {
            JsonObject config = JsonUtil.deepCopy(pilotConfig);
            if (config != null) {
                if (config.has("topics")) {
                    json = config.getAsJsonObject("topics");
                }
            }
        } catch (Exception e) {
            DebugLog.logError(context, "err:" + e.getMessage());
        }
        return json;
    }

    /**
     * 获取topic对象
     */
    private JsonObject getTopicObject(JsonObject json, String topicId) {
        // Never returns null. A missing topics node, a missing topic, or a topic that is not an
        // object (getAsJsonObject then throws ClassCastException) all give a fresh empty object,
        // so callers can call has and get directly.
        JsonObject topic = null;
        if (json.has("topics")) {
            try {
                topic = json.getAsJsonObject("topics").getAsJsonObject(topicId);
            } catch (Exception e) {
            }
        }

        if (topic == null) {
            topic = new JsonObject();
        }
        return topic;
    }

    /**
     * Reads the merged working config, so PreloadTask and the fetch handler see topics after
     * remote values were merged.
     */
    public JsonObject getRemoteTopic(String topicId) { //获取推送的topic对象
        return getTopicObject(pilotConfig, topicId);
    }

    /**
     * Reads the bundled asset config, which initialize must already have loaded.
     */
    public JsonObject getDefaultTopic(String topicId) { //获取本地的topic对象
        return getTopicObject(defaultConfig, topicId);
    }

    /**
     * The value is saved even when it is not one of the declared select values; the mismatch is
     * only logged, and an empty declaration accepts any value without logging. Unknown keys are
     * logged and not saved. Example: field 'plan' declared with names 'free' and 'pro'; setting
     * 'trial' logs an error but still stores plan=trial.
     */
    public void setStringProperty(String key, String value) {
        if (stringProperties.has(key)) {
            JsonObject stringProperty = stringProperties.getAsJsonObject(key);
            if (stringProperty.size() > 0 && !stringProperty.has(value)) {
                DebugLog.logError(context, "StringProperty '" + key
                        + "': value '" + value + "' is not found");
            }
            // Read-modify-write of the whole audience property object: each setter reloads it,
            // adds one key and saves it back.
            JsonObject localSettings = SettingsUtil.getAudienceProperties(context);
            localSettings.addProperty(key, value);
            SettingsUtil.saveAudienceProperties(context, localSettings);
        } else {
            DebugLog.logError(context, "StringProperty '" + key + "' is not found");
        }
    }

    /**
     * Declared number values are keyed by the double's string form, so the check uses
     * String.valueOf(value). A select name '3' is stored as '3.0' by
     * parseCustomAudienceProperties, and setNumberProperty(key, 3) looks up '3.0' and matches.
     */
    public void setNumberProperty(String key, double value) {
        if (numberProperties.has(key)) {
            JsonObject numberProperty = numberProperties.getAsJsonObject(key);
            if (numberProperty.size() > 0 && !numberProperty.has(String.valueOf(value))) {
                DebugLog.logError(context, "NumberProperty '" + key
                        + "': value '" + value + "' is not found");
            }
            JsonObject localSettings = SettingsUtil.getAudienceProperties(context);
            localSettings.addProperty(key, value);
            SettingsUtil.saveAudienceProperties(context, localSettings);
        } else {
            DebugLog.logError(context, "NumberProperty '" + key + "' is not found");
        }
    }

    /**
     * Boolean declarations carry no value list, so only the key is checked.
     */
    public void setBooleanProperty(String key, boolean value) {
        if (booleanProperties.has(key)) {
            JsonObject localSettings = SettingsUtil.getAudienceProperties(context);
            localSettings.addProperty(key, value);
            SettingsUtil.saveAudienceProperties(context, localSettings);
        } else {
            DebugLog.logError(context, "BooleanProperty '" + key + "' is not found");
        }
    }

    /**
     * Both URLs append the action name to buildApiUrl's base, which ends in a slash in every
     * branch.
     */
    public String getSubmitUrl(Context context) {
        return buildApiUrl(context) + "submit";
    }

    public String getRequestUrl(Context context) {
        return buildApiUrl(context) + "get";
    }

    /**
     * Dev mode picks a test endpoint: a fixed one for the autotest config file, otherwise
     * console_url from pilotConfig (copied from the asset only by the dev-mode upgrade) or a fixed
     * fallback. Outside dev mode the base is ServerUrls.getBaseUrl() plus the v4 path.
     */
    private String buildApiUrl(Context context) {
        String base = null;
        if (ConfigUtil.isDevMode(context)) {
            if (TextUtils.equals(configFileName, "dev_console_autotest.json")) {
                base = "https://dev-console.example/api/v3/test/";
            } else {
                if (!pilotConfig.has("console_url")) {
                    base = "https://console.example/api/v3/test/";
                } else {
                    base = pilotConfig.get("console_url").getAsString()
                            + "/api/v3/test/";
                }
            }
        } else {
            base = ServerUrls.getBaseUrl() + "/autopilot/v4/";
        }
        return base;
    }

    /**
     * Returns an empty string when json_id is absent or cannot be read as a string.
     */
    public String getJsonId() {
        try {
            if (pilotConfig.has("json_id")) {
                return pilotConfig.get("json_id").getAsString();
            }
        } catch (Exception e) {
            DebugLog.logError(context, "err:json_id " + e.getMessage());
        }
        return "";
    }

    /**
     * A missing autopilot_id makes get return null, so getAsInt throws NullPointerException; that
     * case and any non-numeric value are logged and 0 is returned.
     */
    public int getAutopilotId() {
        try {
            return pilotConfig.get("autopilot_id").getAsInt();
        } catch (Exception e) {
            DebugLog.logError(context, "err:autopilot_id " + e.getMessage());
        }
        return 0;
    }

    /**
     * Announces the topics whose resources should be preloaded, only to this app's package. An
     * empty list sends nothing.
     */
    private void sendPreloadTopicsBroadcast(List<String> list) {
        if (list.size() == 0) {
            return;
        }

        try {
            Intent intent = new Intent("net.appcloudbox.autopilot.TOPICS_READY_TO_PRELOAD_RESOURCE");
            intent.setPackage(context.getPackageName());
            intent.putExtra("EXTRA_UPDATE_TOPICS", list.toArray(new String[0]));
            ConfigUtil.sendBroadcast(context, intent);
        } catch (Exception e) {
            Logger.print("RemoteConfig.exception:" + e.getMessage());
        }
    }

    /**
     * Sets fetchFinished before building the intent, so the flag is set even when sending then
     * fails. PreloadCallback calls this with one topic after its preload; the fetch handler calls
     * it with the local topics, or with an empty list and false on failure.
     */
    protected void sendFetchFinishedBroadcast(List<String> list, boolean result) {
        try {
            fetchFinished = true;
            Intent intent = new Intent("net.appcloudbox.autopilot.CONFIG_FETCH_FINISHED");
            intent.setPackage(context.getPackageName());
            intent.putExtra("EXTRA_UPDATE_TOPICS", list.toArray(new String[0]));
            intent.putExtra("EXTRA_RESULT", result);
            ConfigUtil.sendBroadcast(context, intent);
            DebugLog.logInfo("RemoteConfig.sendBroadcast:--------------->" +
                    "ACTION_CONFIG_FETCH_FINISHED thread:" + Thread.currentThread().getName());
        } catch (Exception e) {
            DebugLog.log("RemoteConfig.exception:" + e.getMessage());
        }
    }

    //------------解析 & 初始化-------------
    private Set<String> parseSpLanTopics(JsonObject config) {
        // Collects the topic_id field of each sp-lan topic, not the map key, and returns an
        // unmodifiable set; a missing topics node gives an empty set.
        JsonObject topicsJson = config.getAsJsonObject("topics");
        Set<String> result = new HashSet<>();
        if (topicsJson != null) {
            for (Map.Entry<String, JsonElement> entry : topicsJson.entrySet()) {
                JsonObject topicJson = entry.getValue().getAsJsonObject();
                if (isSpLanTopic(topicJson)) {
                    result.add(topicJson.get("topic_id").getAsString());
                }
            }
        }
        return Collections.unmodifiableSet(result);
    }

    /**
     * Gathers the name field of each object in the named array. A null config or a missing array
     * gives an empty set, and entries without a name are logged and skipped. A non-object entry or
     * a non-array node stops parsing but keeps the names read so far.
     */
    private Set<String> parseNames(JsonObject jsonObject, String arrayName) {
        Set<String> result = new HashSet<>();
        if (jsonObject == null) {
            return result;
        }
        try {
            JsonArray arrayNode = jsonObject.getAsJsonArray(arrayName);
            if (arrayNode == null) {
                return result;
            }
            for (JsonElement jsonElement : arrayNode) {
                JsonElement nameField = jsonElement.getAsJsonObject().get("name");
                if (nameField == null) {
                    DebugLog.logError(context, arrayName + " json is invalid");
                    continue;
                }
                result.add(nameField.getAsString());
            }
        } catch (ClassCastException | IllegalStateException e) {
            DebugLog.logError(context, arrayName + " json is invalid");
        }
        return result;
    }

    /**
     * A topic counts as sp-lan only when is_sp_lan is present and true.
     */
    private boolean isSpLanTopic(JsonObject topicJson) {
        return topicJson.has("is_sp_lan")
                && topicJson.get("is_sp_lan").getAsBoolean();
    }

    /**
     * Reads declarations from pilotConfig, not defaultConfig, so initialize calls it after the
     * upgrade step has had the chance to copy custom_audience_properties into pilotConfig.
     */
    private void parseCustomAudienceProperties() {
        if (!pilotConfig.has("custom_audience_properties")) {
            return;
        }
        JsonArray properties = pilotConfig.getAsJsonArray("custom_audience_properties");

        for (int i = 0; i < properties.size(); ++i) {
            JsonObject property = properties.get(i).getAsJsonObject();

            // A missing select_value becomes an empty array. The declaration is then empty, so the
            // setters accept any value without logging.
            JsonArray selectValueArr = property.getAsJsonArray("select_value");
            if (null == selectValueArr) {
                selectValueArr = new JsonArray();
            }

            if (property.get("content_type").getAsString().
                    equals("string")) {

                // Maps each select value's name to its key for this field.
                JsonObject stringProperty = new JsonObject();
                for (int j = 0; j < selectValueArr.size(); ++j) {
                    JsonObject object = selectValueArr.get(j).getAsJsonObject();
                    stringProperty.addProperty(
                            object.get("name").getAsString(),
                            object.get("key").getAsString());
                }
                stringProperties.add(property.get("field").getAsString(), stringProperty);

            } else if (property.get("content_type").getAsString().
                    equals("number")) {

                // Keys are the double rendering of name, for example '5' becomes '5.0', mapped to
                // an int key. An entry whose name or key cannot be parsed is logged and skipped.
                // Content types other than string, number and boolean are ignored.
                JsonObject numberProperty = new JsonObject();
                for (int j = 0; j < selectValueArr.size(); ++j) {
                    JsonObject object = selectValueArr.get(j).getAsJsonObject();
                    double value = 0;
                    try {
                        value = object.get("name").getAsDouble();
                        numberProperty.addProperty(
                                value + "",
                                object.get("key").getAsInt());
                    } catch (Exception e) {
                        DebugLog.logError(context, "select_value "
                                + object.get("name") + "in RemoteJsonConfig "
                                + "custom_audience_properties format is wrong");
                    }
                }
                numberProperties.add(property.get("field").getAsString(), numberProperty);

            } else if (property.get("content_type").getAsString().
                    equals("boolean")) {

                // Booleans need no value list; the empty object only marks the field as declared.
                JsonObject booleanProperty = new JsonObject();
                booleanProperties.add(property.get("field").getAsString(), booleanProperty);
            }
        }
    }

    private void verifyAssetResources(final Context context, JsonObject defaultConfig) {
        // Dev-mode check of bundled resources. For each asset topic, resources of file path type 2
        // are opened from assets under ResourceCache's asset file name and their checksum is
        // compared with the config's; mismatches and missing files are logged.
        JsonObject topics = defaultConfig.getAsJsonObject("topics");
        if (topics == null) {
            return;
        }

        for (Map.Entry<String, JsonElement> entry : topics.entrySet()) {
            final String topicId = entry.getKey();
            JsonObject jsonObject = entry.getValue().getAsJsonObject();
            ResourceUtil.forEachResource(jsonObject, new ResourceUtil.ResourceVisitor() {
                @Override
                public boolean visit(Resource resource) {
                    if (resource.getFilePathType() == 2) {
                        String fileName = ResourceCache.getInstance().getAssetFileName(resource, topicId);
                        InputStream inputStream = null;
                        try {
                            Context assetContext = context;
                            inputStream = assetContext.getAssets().open(fileName);
                            String assetChecksum = resource.getChecksum();
                            // An empty checksum in the config skips the comparison and is treated
                            // like a match.
                            if (!TextUtils.isEmpty(assetChecksum)
                                    && !TextUtils.equals(ChecksumUtil.computeChecksum(inputStream), assetChecksum)) {
                                DebugLog.logError(assetContext,
                                        "err : the checksum of file in asserts filder does not match the checksum in config, topicID: " + topicId + ", fileName: " + fileName);
                            } else {
                                return true;// 有效校验文件
                            }
                        } catch (IOException e) {
                            DebugLog.logError(context, "err :  file is not found in assets folder, topicID: " + topicId + " fileName: " + fileName);
                            return true;
                        } finally {
                            // The stream is closed on every path, including the returns inside
                            // try.
                            try {
                                if (inputStream != null) {
                                    inputStream.close();
                                }
                            } catch (IOException e) {
                                // ignored ...
                            }
                        }
                    }
                    return false;// 非assets资源或校验和不匹配
                }
            });
        }
    }

    /**
     * Runs once, because a non-null context means it already ran. An empty config file name
     * returns before context is stored, so a later call with a valid name can still initialize.
     */
    public void initialize(Context context, String configFileName) {
        DebugLog.log("SafeBox Log RemoteConfig initialize :" + System.currentTimeMillis());
        if (this.context != null) {
            return;
        }

        if (TextUtils.isEmpty(configFileName)) {
            return;
        }

        this.context = context;
        this.configFileName = configFileName;

        // The downloader must exist before any refresh, because refreshRemotePilotConfig uses it
        // without a null check.
        configDownloader = new ConfigDownloader(context);

        defaultConfig = JsonUtil.loadAssetJson(context, this.configFileName); //解析文件

        // Makes sure the autopilot directory exists before last_config.json is read or written.
        File file = new File(context.getFilesDir() + "/autopilot");
        if (!file.exists()) {
            file.mkdirs();
        }
        localConfigPath = context.getFilesDir() + "/autopilot/last_config.json";

        // An empty object is the fallback for a missing or unreadable saved config, so the upgrade
        // below starts from nothing.
        pilotConfig = ConfigUtil.orDefault(JsonUtil.readJsonFile(localConfigPath), new JsonObject()); //从localConfigPath 解析本地的缓存配置

        boolean fileExists = new File(localConfigPath).exists();
        // The full asset upgrade runs on first install (no saved file) or when the stored config
        // version differs from the app version. Otherwise only dev mode refreshes the basic
        // identity fields.
        if (!fileExists
                || SettingsUtil.getConfigVersion(context) != AppUtil.getAppVersion(context)) { //获取配置版本和appVersion 对比
            if (DebugLog.debugEnabled) {
                DebugLog.log("ConfigVersion:" + SettingsUtil.getConfigVersion(context)
                        + " AppVersion:" + AppUtil.getAppVersion(context) + " "
                        + localConfigPath + " exists:" + new File(localConfigPath).exists());
            }

            try {
                upgradePilotConfigFromAsset();
            } catch (Exception e) {
                DebugLog.log("do upgrade err :" + e.getMessage());
            }

            // Outside dev mode, local cases are generated only on first install; a version change
            // alone does not regenerate them.
            if (!ConfigUtil.isDevMode(context) && !fileExists) {
                generateLocalCases(defaultConfig, pilotConfig);
            }
            saveLastConfigAsync();
        } else {
            if (ConfigUtil.isDevMode(context)) {
                try {
                    upgradeBasicInfoFromAsset();
                } catch (Exception e) {
                    DebugLog.log("do upgradeBasicInfoFromAsset err :" + e.getMessage());
                }
            }
        }
        // Dev mode regenerates local cases on every start with ordered generation and saves the
        // result.
        if (ConfigUtil.isDevMode(context)) {
            generateLocalCases(defaultConfig, pilotConfig);
            saveLastConfigAsync();
        }
        if (DebugLog.verboseEnabled) {
            DebugLog.log("RemoteConfig.initiated:" + JsonUtil.toPrettyString(pilotConfig));
        }

        // Order matters: audience properties are parsed from pilotConfig after the upgrade above,
        // while language support and sp-lan ids come from the asset config.
        parseCustomAudienceProperties();

        supportsLanguages = readSupportLanguages(defaultConfig);
        spLanTopicIds = parseSpLanTopics(defaultConfig);
        if (ConfigUtil.isDevMode(this.context)) {
            verifyAssetResources(context, defaultConfig);
        }
    }

    /**
     * Defaults to false when app_meta or its is_support_languages flag is missing.
     */
    private boolean readSupportLanguages(JsonObject defaultConfig) {
        if (defaultConfig.has("app_meta")) {
            JsonObject appMeta = defaultConfig.get("app_meta").getAsJsonObject();
            if (appMeta.has("is_support_languages")) {
                return appMeta.get("is_support_languages").getAsBoolean();
            }
        }
        return false;
    }

    //------------other-------------
    public void refreshRemotePilotConfigNow() {
        // Posts the download to the MainThread handler instead of starting it on the caller's
        // thread.
        DebugLog.log("SafeBox Log RemoteConfig refreshRemotePilotConfig :" + System.currentTimeMillis());
        MainThread.getHandler().post(new Runnable() {
            @Override
            public void run() {
                refreshRemotePilotConfig();
            }
        });
    }

    private void refreshRemotePilotConfigDelayed() {
        // Same as refreshRemotePilotConfigNow but after 30000 ms, that is 30 seconds;
        // fetchRemoteConfig uses it for a user's first fetch.
        DebugLog.log("SafeBox Log RemoteConfig refreshRemotePilotConfigDelayed :" + System.currentTimeMillis());
        MainThread.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshRemotePilotConfig();
            }
        }, 30000L);
    }

    /**
     * Drops the cached resources of one topic through ResourceCache.
     */
    public void removeTopicCache(String topicId) {
        ResourceCache.getInstance().removeTopic(topicId);
    }

    private void refreshRemotePilotConfig() {
        DebugLog.log("SafeBox Log RemoteConfig refreshRemotePilotConfig start download :" + System.currentTimeMillis());
        // The callback runs the post-download steps in order: merge and save, session and sampling
        // settings, first-user handling, event tracking, then the broadcasts.
        configDownloader.download(new ConfigDownloader.Callback() {
            @Override
            public void onSucceeded(JsonObject json) {
                DebugLog.log("SafeBox Log RemoteConfig refreshRemotePilotConfig download finish:" + System.currentTimeMillis());
                DebugLog.logInfo("ConfigMgr.downloadTask.onSucceeded, SessionId:" + SessionManager.getInstance().getSessionId());
                // A null result ends here without any fetch-finished broadcast.
                if (json == null) {
                    return;
                }

                // Any exception in this block is swallowed, and the broadcasts for this download
                // are then not sent.
                try {
                    SettingsUtil.markConfigFetched(context);

                    // Must come before the topic split below, because isLocalTopic and
                    // hasLifeTimeTopic read the merged pilotConfig through getRemoteTopic.
                    updatePilotConfigFromRemote(json); //更新 内存配置内容；以及保存到磁盘中

                    // Read before setUserInitialized so this call still knows it is the user's
                    // first successful fetch.
                    boolean userInitialized = SettingsUtil.isUserInitialized(context); //用户是否初始化；
                    if (json.has("session_duration")) {
                        //保存配置中的session_duration
                        SettingsUtil.setSessionDuration(context, json.get("session_duration").getAsInt());
                    }

                    // The sampling decision is made once: only while no sample flag is stored,
                    // using the server's sample_ratio.
                    if (SettingsUtil.getSampleUser(context) == null
                            && json.has("sample_ratio")) {
                        //读取远端config中的采样率
                        float sampleRatioFromServer = json.get("sample_ratio").getAsFloat();
                        boolean isSampleUser = ConfigUtil.isSampled(sampleRatioFromServer);
                        SettingsUtil.setSampleUser(context, isSampleUser);
                    }

                    // Topic ids come from the downloaded json, so they include topics that were
                    // not merged because the saved config lacks them.
                    List<String> updatedTopics = collectTopicIds(json);

                    // First successful fetch for this user: mark the user initialized and
                    // broadcast user-init-complete to this package.
                    if (!userInitialized) {
                        SettingsUtil.setUserInitialized(context);

                        DebugLog.logEvent("ACTION_USER_INIT_COMPLETE");
                        try {
                            DebugLog.log("SafeBox Log ConfigDownloadTask callBackOnSucceed ACTION_USER_INIT_COMPLETE :" + System.currentTimeMillis());
                            Intent intent = new Intent("net.appcloudbox.autopilot.USER_INIT_COMPLETE");
                            intent.setPackage(context.getPackageName());
                            ConfigUtil.sendBroadcast(context, intent);
                            DebugLog.logInfo("ConfigMgr.sendBroadcast:--------------->" +
                                    "ACTION_USER_INIT_COMPLETE thread:" + Thread.currentThread().getName());
                        } catch (Exception e) {
                            DebugLog.log("ConfigMgr.exception:" + e.getMessage());
                        }
                    }
                    // get_remote_config is tracked on the first fetch, or when keep-case is
                    // enabled and any downloaded topic is life_time in the merged config.
                    if ((SettingsUtil.isKeepCaseEnabled(context) && hasLifeTimeTopic(updatedTopics))
                            || !userInitialized) {
                        EventTracker.getInstance().trackEvent(context,
                                "get_remote_config",
                                Double.valueOf(SettingsUtil.getConfigEventValue(context)));
                    }

                    List<String> localTopics = new ArrayList<>();
                    List<String> remoteTopics = new ArrayList<>();
                    // Splits the downloaded topics. Local topics are reported as fetched now; the
                    // rest are announced for preloading, and preloadTopic can later send a
                    // per-topic fetch-finished through PreloadCallback.
                    if (updatedTopics != null) {
                        for (String topicId : updatedTopics) {
                            if (TopicUtil.isLocalTopic(getRemoteTopic(topicId))
                                    ) {
                                localTopics.add(topicId);
                            } else {
                                remoteTopics.add(topicId);
                            }
                        }
                    }
                    sendPreloadTopicsBroadcast(remoteTopics); //通知预缓存的
                    // Sent even when the local list is empty, so listeners still learn that the
                    // fetch succeeded.
                    sendFetchFinishedBroadcast(localTopics, true); //通知实时缓存的
                } catch (Exception ignored) {
                }
            }

            // Unknown ids resolve to an empty topic through getRemoteTopic, which has no
            // topic_type and so never matches.
            private boolean hasLifeTimeTopic(List<String> topicIds) {
                for (String topicId : topicIds) {
                    JsonObject remoteTopic = getRemoteTopic(topicId);
                    if (remoteTopic.has("topic_type")) {
                        if (TextUtils.equals("life_time",
                                remoteTopic.get("topic_type").getAsString())) {
                            return true;
                        }
                    }
                }
                return false;
            }

            // Returns an empty list, never null, when topics is missing.
            private List<String> collectTopicIds(JsonObject json) {
                List<String> topicIds = new ArrayList<>();
                if (json.has("topics")) {
                    JsonObject topics = json.getAsJsonObject("topics");
                    if (topics != null) {
                        for (Map.Entry<String, JsonElement> entry : topics.entrySet()) {
                            topicIds.add(entry.getKey());
                        }
                    }
                }
                return topicIds;
            }

            @Override
            public void onFailed(ConnectionError error) {
                DebugLog.log("ConfigMgr.onFailed:" + error + " SessionId:" + SessionManager.getInstance().getSessionId());
                // A failure shows a toast only in dev mode, then always sends fetch-finished with
                // no topics and result false.
                if (ConfigUtil.isDevMode(context)) {
                    Toast.makeText(context, "Autopilot config fetch failed, "
                            + " please see the log with tag \"Autopilot\" for detail.", Toast.LENGTH_SHORT).show();
                }

                sendFetchFinishedBroadcast(new ArrayList<String>(), false);
            }
        });
    }

    /**
     * Merges a downloaded config into pilotConfig topic by topic. Only topics already in the saved
     * config are updated, and topics new to the remote are not added. An empty or JSON-null input
     * leaves everything unchanged.
     */
    private synchronized void updatePilotConfigFromRemote(JsonObject remoteJson) {
        DebugLog.log("SafeBox Log RemoteConfig updatePilotConfigFromRemote :" + System.currentTimeMillis());
        DebugLog.logInfo("do updatePilotConfigFromRemote");
        if (remoteJson.isJsonNull() || remoteJson.size() == 0) {
            return;
        }

        // localInfo is built only on the first fetch, while the user is not yet initialized.
        // mergeCaseId records case id replacements into it, and it then replaces the stored local
        // info.
        JsonObject localInfo = null;
        boolean userInitialized = SettingsUtil.isUserInitialized(context);
        if (!userInitialized) {
            localInfo = new JsonObject();
        }

        synchronized (lock) {
            // Works on a copy and assigns it to pilotConfig only at the end of the locked block,
            // so readers never see a half-merged config.
            JsonObject lastConfig = JsonUtil.deepCopy(pilotConfig);

            JsonObject remoteAllTopics = remoteJson.getAsJsonObject("topics");
            if (remoteAllTopics == null) {
                DebugLog.logError(context, "remoteAllTopics is null.");
                remoteAllTopics = new JsonObject();
            }

            // A remote config that contains the asset's rp topic clears the rp flag in settings.
            String rpTopicId = findRpTopicId();
            if (remoteAllTopics.has(rpTopicId)) {
                SettingsUtil.setRpTopicFlag(context, false);
            }

            JsonObject lastAllTopics = lastConfig.getAsJsonObject("topics");
            if (lastAllTopics == null) {
                DebugLog.logError(context, "lastAllTopics is null.");
                lastAllTopics = new JsonObject();
            }

            for (Map.Entry<String, JsonElement> entry : remoteAllTopics.entrySet()) {
                if (lastAllTopics.has(entry.getKey())) {
                    try {
                        JsonObject localTopic = lastAllTopics.getAsJsonObject(entry.getKey());

                        if (localTopic.has("topic_type")) {
                            String topicType = localTopic.get("topic_type").getAsString();

                            // With keep-case enabled, life_time and one_day topics that already
                            // have a case_id keep their saved contents entirely, and the remote
                            // version is skipped.
                            if (SettingsUtil.isKeepCaseEnabled(context)) {
                                if (TextUtils.equals("life_time", topicType)
                                        || TextUtils.equals("one_day", topicType)) {
                                    // 已有case_id的topic保持不变
                                    if (localTopic.has("case_id")) {
                                        continue;
                                    }
                                }
                            }
                        }
                        JsonObject remoteTopic = entry.getValue().getAsJsonObject();
                        // mergeCaseId must run before mergeTopic, which overwrites the local
                        // case_id with the remote one.
                        mergeCaseId(localInfo, localTopic, remoteTopic);
                        mergeTopic(localTopic, remoteTopic);
                        lastAllTopics.add(entry.getKey(), localTopic);
                    } catch (Exception e) {
                        // A topic that fails to merge is logged and the loop moves on to the next
                        // topic.
                        DebugLog.logError(context, "updatePilotConfigFromRemote err:" + e.getMessage());
                    }
                }
            }
            if (localInfo != null) {
                saveLocalInfo(localInfo);
            }
            pilotConfig = lastConfig;
        }
        // Saved after the lock is released; the write is posted and reads pilotConfig when it
        // runs.
        saveLastConfigAsync();
        DebugLog.logInfo("updatePilotConfigFromRemote succeed.");
        if (DebugLog.verboseEnabled) {
            DebugLog.log("ConfigMgr.updatePilotConfigFromRemote:" + JsonUtil.toPrettyString(pilotConfig));
        }
    }

    /**
     * Replaces both the cache and the stored copy, so getLocalInfo sees the new map without
     * reloading.
     */
    private void saveLocalInfo(JsonObject localInfo) {
        localSettings = localInfo;
        SettingsUtil.saveLocalInfo(context, localSettings);
    }

    /**
     * Loaded from SettingsUtil on first use, then served from the cache.
     */
    private JsonObject getLocalSettings() {
        if (localSettings == null) {
            localSettings = SettingsUtil.getLocalInfo(context);
        }
        return localSettings;
    }

    /**
     * Acts only on the first fetch (localInfo non-null) and only when both topics have a case_id.
     * If ConfigUtil.isValidCaseId rejects the saved id and accepts the downloaded one, the pair
     * old to new is recorded; for example, saved 'L1' rejected and remote '42' accepted gives
     * localInfo {'L1':'42'}.
     */
    private void mergeCaseId(JsonObject localInfo, JsonObject localTopic, JsonObject remoteTopic) {
        if (localInfo != null) {
            JsonElement localCaseIdField = localTopic.get("case_id");
            JsonElement remoteCaseIdField = remoteTopic.get("case_id");

            if (localCaseIdField != null && remoteCaseIdField != null) {
                String oldCaseId = localCaseIdField.getAsString();
                String newCaseId = remoteCaseIdField.getAsString();
                if (!ConfigUtil.isValidCaseId(oldCaseId) && ConfigUtil.isValidCaseId(newCaseId)) {
                    localInfo.addProperty(oldCaseId, newCaseId);
                }
            }
        }
    }

    /**
     * Overlays remoteTopic onto localTopic in place. Variations merge by key, with remote entries
     * winning and local-only ones kept. case_id always follows the remote and is removed when the
     * remote has none; case_type and case_lan are copied only when present. Example: local
     * variations {a,b} and remote {b',c} give {a,b',c}.
     */
    private void mergeTopic(JsonObject localTopic, JsonObject remoteTopic) {
        if (remoteTopic.has("variations")) {
            JsonObject remoteVariations = remoteTopic.getAsJsonObject("variations");
            // An empty variations object is logged and leaves the local variations untouched.
            if (remoteVariations != null && remoteVariations.size() > 0) {
                JsonObject localVariations = localTopic.getAsJsonObject("variations");
                if (localVariations == null) {
                    localVariations = new JsonObject();
                }

                for (Map.Entry<String, JsonElement> entry : remoteVariations.entrySet()) {
                    localVariations.add(entry.getKey(), entry.getValue());
                }
                localTopic.add("variations", localVariations);
            } else {
                DebugLog.logError(context, "remoteVariations is null, ignore ...");
            }
        }

        if (remoteTopic.has("case_id")) {
            localTopic.add("case_id",
                    remoteTopic.get("case_id"));
        } else {
            localTopic.remove("case_id");
        }

        List<String> keys = Arrays.asList(
                "case_type",
                "case_lan");

        for (String field : keys) {
            if (remoteTopic.has(field)) {
                localTopic.add(field, remoteTopic.get(field));
            }
        }
    }

    /**
     * The name set is parsed from the asset config on the first call and cached even when empty.
     * An invalid app_events node is therefore reported once, and every later lookup returns false.
     */
    public boolean isAppEvent(String appEventKey) {
        if (appEvents == null) {
            appEvents = parseNames(defaultConfig, "app_events");
            if (appEvents.isEmpty()) {
                DebugLog.logError(context, "app event json is invalid");
            }
        }
        return appEvents.contains(appEventKey);
    }

    public boolean isSpLanTopicId(String topicId) {
        return spLanTopicIds.contains(topicId);
    }

    /**
     * Lazily cached like isAppEvent, but an empty set is not reported.
     */
    public boolean isOtherAppEvent(String appEventKey) {
        if (otherAppEvents == null) {
            otherAppEvents = parseNames(defaultConfig, "other_app_events");
        }
        return otherAppEvents.contains(appEventKey);
    }

    /**
     * Returns the first asset topic id starting with 'topic-rp' in the JSON object's key order, or
     * an empty string when there is none.
     */
    public String findRpTopicId() {
        if (defaultConfig.has("topics")) {
            Set<String> topics = defaultConfig.getAsJsonObject("topics").keySet();
            for (String topicId : topics) {
                if (topicId.startsWith("topic-rp")) {
                    return topicId;
                }
            }
        }
        return "";
    }

    /**
     * Posts a PreloadTask for the topic; after ResourceCache preloads its resources,
     * PreloadCallback sends fetch-finished for that topic.
     */
    public void preloadTopic(String topicId) {
        MainThread.getHandler().post(new PreloadTask(this, topicId));
    }

    /**
     * True once a fetch-finished broadcast has been attempted since the last resetFetchState.
     */
    public boolean isFetchFinished() {
        return fetchFinished;
    }

    /**
     * Do BasicUpgrade
     */
    private void upgradeBasicInfoFromAsset() {
        // Refreshes only the identity fields (autopilot_name, autopilot_id, json_id) and
        // app_events from the asset, leaving topics and case ids untouched. With no pilotConfig it
        // falls back to the full upgrade.
        DebugLog.logInfo("upgradeBasicInfoFromAsset !!!");
        if (pilotConfig == null) {
            upgradePilotConfigFromAsset();
        } else {
            synchronized (lock) {
                JsonObject lastJson = JsonUtil.deepCopy(pilotConfig);

                if (defaultConfig.has("autopilot_name")) {
                    lastJson.add("autopilot_name", defaultConfig
                            .get("autopilot_name"));

                    if (ConfigUtil.isDevMode(context)) {
                        if (!TextUtils.equals(lastJson
                                        .get("autopilot_name").getAsString(),
                                defaultConfig
                                        .get("autopilot_name").getAsString())) {
                            DebugLog.log("Last autopilot_name:" + lastJson
                                    .get("autopilot_name") + " but default "
                                    + "autopilot_name:" + defaultConfig
                                    .get("autopilot_name"));
                        }
                    }
                }

                // A missing autopilot_id is reported as an invalid config file; the other identity
                // keys are simply skipped when absent.
                if (defaultConfig.has("autopilot_id")) {
                    lastJson.add("autopilot_id", defaultConfig
                            .get("autopilot_id"));

                    if (ConfigUtil.isDevMode(context)) {
                        if (!TextUtils.equals(lastJson
                                        .get("autopilot_id").getAsString(),
                                defaultConfig
                                        .get("autopilot_id").getAsString())) {
                            DebugLog.log("Last autopilot_id:" + lastJson
                                    .get("autopilot_id") + " but default "
                                    + "autopilot_id:" + defaultConfig
                                    .get("autopilot_id"));
                        }
                    }
                } else {
                    DebugLog.logError(context, "libAutoPilot-ConfigFile invalid: no "
                            + "KEY_AUTOPILOT_ID");
                }

                if (defaultConfig.has("json_id")) {
                    lastJson.add("json_id", defaultConfig
                            .get("json_id"));

                    if (ConfigUtil.isDevMode(context)) {
                        if (!TextUtils.equals(lastJson
                                        .get("json_id").getAsString(),
                                defaultConfig
                                        .get("json_id").getAsString())) {
                            DebugLog.log("Last json_id:" + lastJson
                                    .get("json_id") + " but default "
                                    + "json_id:" + defaultConfig
                                    .get("json_id"));
                        }
                    }
                }


                // app_events is always overwritten. When the asset lacks it, getAsJsonArray gives
                // null and Gson's add stores a JSON null.
                lastJson.add("app_events", defaultConfig
                        .getAsJsonArray("app_events"));

                pilotConfig = lastJson;
            }
            DebugLog.logInfo("upgradeBasicInfoFromAsset succeed!");
            if (DebugLog.verboseEnabled) {
                DebugLog.log("ConfigMgr upgradeBasicInfoFromAsset:" + JsonUtil.toPrettyString(pilotConfig));
            }
        }
    }

    /**
     * Do topic upgrade
     */
    private void upgradePilotConfigFromAsset() {
        // Rebuilds the working config from the asset while keeping what the saved config learned
        // remotely. Identity keys, custom_audience_properties and, in dev mode, console_url come
        // from the asset, and topics are rebuilt so that only asset topics remain.
        DebugLog.logInfo("do upgrade !!!");
        synchronized (lock) {
            JsonObject lastJson = JsonUtil.deepCopy(pilotConfig); //获取本地缓存的config

            List<String> keys = Arrays.asList(
                    "autopilot_name",
                    "autopilot_id",
                    "json_id");

            // Missing identity keys are reported but do not stop the upgrade.
            for (String key : keys) {
                if (defaultConfig.has(key)) {
                    lastJson.add(key, defaultConfig.get(key));

                    if (ConfigUtil.isDevMode(context)) {
                        if (!TextUtils.equals(lastJson.get(key).getAsString(), defaultConfig.get(key).getAsString())) {
                            DebugLog.log("Last " + key + ":" + lastJson.get(key) + " but default " + key + ":" + defaultConfig.get(key));
                        }
                    }
                } else {
                    reportMissingNode(key);
                }
            }

            if (defaultConfig.has("custom_audience_properties")) {
                lastJson.add("custom_audience_properties",
                        defaultConfig.get("custom_audience_properties"));
            }

            if (ConfigUtil.isDevMode(context)) {
                if (defaultConfig.has("console_url")) {
                    lastJson.add("console_url",
                            defaultConfig.get("console_url"));
                }
            }

            JsonObject defaultTopics = defaultConfig.getAsJsonObject("topics");// 本地配置的topics
            if (defaultTopics == null) {
                reportMissingNode("topics");
                defaultTopics = new JsonObject();
            }

            JsonObject lastTopics = lastJson.getAsJsonObject("topics");

            // fix last topics
            if (lastTopics == null) {
                lastTopics = new JsonObject();
            }

            // Resource caches are dropped for saved topics that the asset no longer lists, since
            // those topics are not carried into newTopics.
            clearMissingTopicCaches(defaultTopics, lastTopics);

            JsonObject newTopics = new JsonObject();
            boolean supportLanguages = readSupportLanguages(defaultConfig);
            for (Map.Entry<String, JsonElement> entry : defaultTopics.entrySet()) {
                String topicId = entry.getKey();
                JsonObject defaultTopicJson = entry.getValue().getAsJsonObject();

                // New asset topics are taken as they are. When languages are supported, sp-lan
                // topics are also replaced by the asset version, which drops their saved case
                // data.
                if (!lastTopics.has(topicId) || (supportLanguages && isSpLanTopic(defaultTopicJson))) {
                    newTopics.add(topicId, defaultTopicJson);
                    continue;
                }

                try {
                    JsonObject latestTopicJson = lastTopics.get(topicId).getAsJsonObject();

                    // events
                    JsonArray eventsArray;
                    // Asset events missing from the saved list are appended without duplicates;
                    // for example, asset [a,b] and saved [b,c] give [b,c,a]. If the asset has
                    // events but the saved topic does not, an exception is thrown and handled
                    // below.
                    if (defaultTopicJson.has("events")) {
                        eventsArray = defaultTopicJson.get("events").getAsJsonArray();
                        JsonArray lastEventsArray = latestTopicJson.get("events").getAsJsonArray();

                        if (eventsArray != null) {
                            for (JsonElement event : eventsArray) {
                                if (!lastEventsArray.contains(event)) {
                                    lastEventsArray.add(event);
                                }
                            }
                        }
                    }

                    // variations
                    JsonObject variationsJson;
                    // Asset variations are added only for keys the saved topic lacks; a saved
                    // variation with the same key wins.
                    if (defaultTopicJson.has("variations")) {
                        variationsJson = defaultTopicJson
                                .get("variations").getAsJsonObject();
                        JsonObject lastVariationsJson = latestTopicJson
                                .get("variations").getAsJsonObject();

                        if (variationsJson != null) {
                            for (Map.Entry<String, JsonElement> variation : variationsJson.entrySet()) {
                                if (!lastVariationsJson.has(variation.getKey())) {
                                    lastVariationsJson
                                            .add(variation.getKey(), variation.getValue());
                                }
                            }
                        }
                    }

                    newTopics.add(topicId, latestTopicJson);

                } catch (Exception e) {
                    // A topic that fails to merge is logged and left out of newTopics, so it
                    // disappears from the working config.
                    DebugLog.logError(context, "err: update topic '" + topicId + "' fail : " + e.getMessage() +
                            ", please update the SDK config file.");
                }
            }
            // Saved topics absent from the asset are dropped here, because newTopics holds only
            // asset topic ids.
            lastJson.add("topics", newTopics);
            lastJson.add("app_events", defaultConfig
                    .getAsJsonArray("app_events"));

            pilotConfig = lastJson;
        }
        DebugLog.logInfo("upgrade succeed!");
        if (DebugLog.verboseEnabled) {
            DebugLog.log("ConfigMgr upgradePilotConfigFromAsset:" + JsonUtil.toPrettyString(pilotConfig));
        }
    }

    private void reportMissingNode(String node) {
        DebugLog.logError(context, "err: Node '" + node + "' is missing, please update the SDK config file.");
    }

    private void generateLocalCases(JsonObject defaultConfig, JsonObject lastConfig) {
        // Fills the local_life_time topics of lastConfig with a locally generated case. Both
        // local_testsets and topics must exist in the asset config, and topics without a matching
        // testset entry are logged and skipped.
        Logger.log("Autopilot-localCase", "Start to generate local cases");

        JsonElement localTestsets = defaultConfig
                .getAsJsonObject("local_testsets");
        JsonObject merlinTopics = defaultConfig
                .getAsJsonObject("topics");
        if (localTestsets == null || merlinTopics == null) {
            return;
        }

        // localInfo with ap_segment feeds the non-dev generator; dev mode instead uses the asset's
        // local_testsets_order and the stored local case version.
        JsonObject localInfo = JsonUtil.buildLocalInfo(context);
        int adsUserTypeInt = SettingsUtil.getApSegment(context);
        localInfo.addProperty("ap_segment", adsUserTypeInt);

        JsonObject caseOrder = null;
        int localCaseVersion = 0;
        if (ConfigUtil.isDevMode(context)) {
            caseOrder = defaultConfig
                    .getAsJsonObject("local_testsets_order");
            localCaseVersion = SettingsUtil.getLocalCaseVersion(context);
        }

        if (caseOrder == null) {
            caseOrder = new JsonObject();
        }

        JsonObject lastMerlinTopics = lastConfig.getAsJsonObject("topics");
        for (Map.Entry<String, JsonElement> entry : merlinTopics.entrySet()) {
            String topicId = entry.getKey();

            JsonObject topicJson = entry.getValue().getAsJsonObject();
            JsonElement topicTypeElem = topicJson.get("topic_type");
            if (topicTypeElem == null) {
                continue;
            }
            String topicType = topicTypeElem.getAsString();
            // Only topics typed local_life_time get a generated case.
            if (!TextUtils.equals(topicType, "local_life_time")) {
                continue;
            }

            JsonObject localTestsetsJson = localTestsets.getAsJsonObject().getAsJsonObject(topicId);
            if (localTestsetsJson == null || localTestsetsJson.isJsonNull()) {
                Logger.log("Autopilot-localCase", "Local testsets is empty for topic '" + topicId + "'");
                continue;
            }

            JsonObject localCase; //生成本地的default case（variation）
            if (ConfigUtil.isDevMode(context)) {
                localCase = LocalCaseGenerator
                        .generateOrdered(context,
                                localTestsetsJson,
                                caseOrder.getAsJsonArray(topicId),
                                localCaseVersion);
            } else {
                localCase = LocalCaseGenerator.generate(context, localInfo, localTestsetsJson);
            }

            // An empty generated case changes nothing. Otherwise it is merged with mergeTopic, so
            // its case_id replaces the saved one (or removes it when the case has none) and its
            // variations overwrite same-named ones. The saved topic is edited in place, so when
            // initialize passes pilotConfig the live config changes directly.
            if (localCase.size() > 0) {
                if (Logger.isEnabled()) {
                    Logger.log("Autopilot-localCase",
                            "Generate local case for topic '" + topicId + "' : \n"
                                    + JsonUtil.toPrettyString(localCase));
                }

                JsonObject lastTopicJson = lastMerlinTopics.getAsJsonObject(topicId);
                if (lastTopicJson != null) {
                    mergeTopic(lastTopicJson, localCase); //合并到lastConfig的topic中
                }
            }
        }
    }

    private void clearMissingTopicCaches(JsonObject newTopics, JsonObject lastTopics) {
        // newTopics is the asset topics map and lastTopics the saved one; every saved id missing
        // from the asset loses its resource cache.
        for (Map.Entry<String, JsonElement> entry : lastTopics.entrySet()) {
            String key = entry.getKey();
            if (!newTopics.has(key)) {
                ResourceCache.getInstance().removeTopic(key);
            }
        }
    }

    /**
     * The downloader cancel is posted to the MainThread handler, while fetchFinished is cleared at
     * once on the caller's thread.
     */
    public void resetFetchState() {
        MainThread.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (configDownloader != null) {
                    configDownloader.cancel();
                }
            }
        });
        fetchFinished = false;
    }

    public void fetchRemoteConfig() {
        if (DebugLog.debugEnabled) {
            DebugLog.log("isNetworkConnected:" + ConfigUtil.isNetworkConnected(context));
        }

        // When online, a user not yet initialized gets one refresh delayed by 30 seconds; any
        // other call posts an immediate refresh.
        if (ConfigUtil.isNetworkConnected(context)) {
            // first time to init
            if (!SettingsUtil.isUserInitialized(context) && !delayedRefreshScheduled) {
                refreshRemotePilotConfigDelayed();
                delayedRefreshScheduled = true;
            } else {
                // new Handler() binds to the calling thread's Looper, so this path needs a caller
                // with a Looper. refreshRemotePilotConfigNow then posts again to the MainThread
                // handler.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        refreshRemotePilotConfigNow();
                    }
                });
            }
        } else {
            // Offline during session 1, connectivityReceiver waits for the network and refreshes
            // once it is back; in later sessions the failure is only logged.
            if (SessionManager.getInstance().getSessionId() == 1) {
                IntentFilter filter = new IntentFilter();
                filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                context.registerReceiver(connectivityReceiver, filter);
            }

            if (ConfigUtil.isDevMode(context)) {
                // The toast is posted to the main looper so it is shown from a Looper thread
                // whatever thread called this method.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, "Autopilot config fetch failed, "
                                + "please check network!", Toast.LENGTH_SHORT).show();
                    }
                });
            }
            Logger.log("Autopilot-Fetch", "failed - network NOT connected");
        }
    }

    public boolean isSupportLanguages() {
        return supportsLanguages;
    }

    /**
     * Collects the case_id values of life_time and local_life_time topics from pilotConfig. A
     * missing or non-object topics node gives an empty array, because instanceof is false for
     * null.
     */
    public JsonArray getLifeTimeCaseIds() {
        JsonArray lifeTimeCaseIds = new JsonArray();
        JsonElement topics = pilotConfig.get("topics");
        if (!(topics instanceof JsonObject)) {
            return lifeTimeCaseIds;
        }
        JsonObject topicJson = topics.getAsJsonObject();
        if (topicJson == null) {
            return lifeTimeCaseIds;
        }
        for (Map.Entry<String, JsonElement> entry : topicJson.entrySet()) {
            JsonObject oneTopicJson = entry.getValue().getAsJsonObject();
            if (!oneTopicJson.has("topic_type")) {
                continue;
            }
            String topicType = oneTopicJson.get("topic_type").getAsString();
            if (TextUtils.equals("life_time", topicType)
                    || TextUtils.equals("local_life_time", topicType)) {
                if (oneTopicJson.has("case_id")) {
                    lifeTimeCaseIds.add(oneTopicJson.get("case_id"));
                }
            }
        }
        return lifeTimeCaseIds;
    }

    /**
     * Posted to the MainThread handler: copies pilotConfig, strips case_id from one_day topics,
     * swaps the copy in and saves it. Any exception, such as a topic without topic_type, abandons
     * the pass and leaves pilotConfig as it was.
     */
    public void clearOneDayCaseIds() {
        MainThread.getHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (pilotConfig == null) {
                        return;
                    }
                    JsonObject lastJson = JsonUtil.deepCopy(pilotConfig);
                    JsonObject topics = lastJson.getAsJsonObject("topics");
                    if (topics == null) {
                        return;
                    }

                    String valuePath = "case_id";
                    for (Map.Entry<String, JsonElement> entry : topics.entrySet()) {
                        JsonObject topicJson = entry.getValue().getAsJsonObject();
                        if (topicJson.get("topic_type")
                                .getAsString().equals("one_day")) {
                            if (topicJson.has(valuePath)) {
                                topicJson.remove(valuePath);
                            }
                        }
                    }
                    pilotConfig = lastJson;
                    saveLastConfigAsync(); //存到磁盘中
                } catch (Exception ignored) {
                }
            }
        });
    }

    /**
     * Writes whatever pilotConfig holds when the posted task runs, so several queued saves each
     * write the latest config. Failures are logged and not retried.
     */
    private void saveLastConfigAsync() {
        MainThread.getHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    JsonUtil.writeJsonFile(pilotConfig, localConfigPath);
                    Logger.log("Autopilot-Current- ", "Remote Save Success");
                } catch (Exception e) {
                    Logger.log("Autopilot-Current- ", "Remote Save faille");
                    e.printStackTrace();
                }
            }
        });
    }

}
