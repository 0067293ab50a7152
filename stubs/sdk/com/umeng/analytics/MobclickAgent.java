// Stand-in for the Umeng analytics SDK, which can't be had: events are kept in memory, nothing is sent.
package com.umeng.analytics;

import android.content.Context;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class MobclickAgent {

    /**
     * Every event logged so far, in order: the event id and its params (null without params).
     */
    public static final List<Map.Entry<String, Map<String, String>>> events = Collections.synchronizedList(new ArrayList<>());

    public static void onEvent(Context context, String eventId) {
        onEvent(context, eventId, null);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> params) {
        events.add(new AbstractMap.SimpleImmutableEntry<>(eventId, params));
    }
}
