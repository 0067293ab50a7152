/*
 * Sends each event to three sinks: AppsFlyer, Umeng's MobclickAgent and
 * ConnectivityChecker.report. Every path ends in logEventWithParams, which copies the given
 * parameters and appends the current remote-config experiment values before reporting. As a
 * result, the report always carries those experiment fields, while the first two sinks get only
 * the caller's parameters.
 */
package app.stats.tracker;

import lib.connectivity.ConnectivityChecker;

import lib.appsflyer.AppsFlyerLogger;

import com.tormerio.app.framework.HSApplication;
import com.umeng.analytics.MobclickAgent;

import lib.stats.ConfigCenter;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsLogger {
    public static void logEvent(String event) {
        AppsFlyerLogger.logEvent(event);
        MobclickAgent.onEvent(HSApplication.getContext(), event);
        // A null map is accepted here because withExperimentParams starts from an empty map, so
        // the report carries only the experiment fields.
        logEventWithParams(event, (Map<String, Object>) null);
    }

    // Arguments are key/value pairs; a trailing unpaired key is ignored.
    public static void logEventWithPairs(String event, String... objs) {
        AppsFlyerLogger.logEventWithPairs(event, objs);
        Map<String, String> params = new HashMap();
        if (objs == null) {
            MobclickAgent.onEvent(HSApplication.getContext(), event, (java.util.Map<String, String>) params);
            // A null array still sends the event to Umeng and to the report, with an empty
            // parameter map.
            logEventWithParams(event, new HashMap(params));
            return;
        }
        int length = objs.length;
        // For example, ("a","1","b") gives length 2 and the map {a=1}. A repeated key keeps its
        // later value.
        if (length % 2 != 0) {
            length--;
        }
        for (int i = 0; i < length; i += 2) {
            params.put(objs[i], objs[i + 1]);
        }
        MobclickAgent.onEvent(HSApplication.getContext(), event, params);
        logEventWithParams(event, new HashMap(params));
    }

    public static void logEventWithMap(String event, Map<String, Object> params) {
        // Umeng and this AppsFlyer call take string values, so each value is converted with
        // toString. The report path still receives the original typed map.
        Map<String, String> umeng = new HashMap(params.size());
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            umeng.put(entry.getKey(), entry.getValue().toString());
        }
        AppsFlyerLogger.logEventWithMap(event, umeng);
        MobclickAgent.onEvent(HSApplication.getContext(), event, (java.util.Map<String, String>) umeng);
        logEventWithParams(event, params);
    }

    public static void logEventWithParams(String event, Map<String, Object> params) {
        ConnectivityChecker.report(event, withExperimentParams(params));
    }

    // Copies the params and adds the current remote config experiment values.
    public static Map<String, Object> withExperimentParams(Map<String, Object> params) {
        // Copying leaves the caller's map unchanged. The experiment keys are put afterwards, so
        // they overwrite any caller entries with the same names.
        HashMap<String, Object> map = params == null ? new HashMap<String, Object>() : new HashMap<>(params);
        map.put("rail_test_case", ConfigCenter.getDouble("topic-7m9ywfesg", "rail_test_case", 0.0d));
        map.put("pop_button_ui_case", ConfigCenter.getDouble("topic-7mbph6s7j", "pop_button_ui_case", 0.0d));
        map.put("amber_merge_new", ConfigCenter.getBoolean("topic-7mo10zpqu", "amber_merge_new", true));
        map.put("withdraw_bonuscoin", ConfigCenter.getBoolean("topic-7mlg8uz0r", "withdraw_bonuscoin", false));
        map.put("free_redpacket_case", ConfigCenter.getDouble("topic-7mwsvqhd9", "free_redpacket_case", 1.0d));
        map.put("first_reward_case", ConfigCenter.getDouble("topic-7mwsxzj2a", "first_reward_case", 1.0d));
        map.put("unlock_switch", ConfigCenter.getBoolean("topic-7n9w5rarg", "unlock_switch", false));
        map.put("award_switch", ConfigCenter.getBoolean("topic-7n9s6n04f", "award_switch", false));
        return map;
    }
}
