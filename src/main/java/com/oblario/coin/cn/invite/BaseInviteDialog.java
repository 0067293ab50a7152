/*
 * Base dialog for invite prompts that logs show and click analytics events, each tagged with the
 * source given to setFromSource, which defaults to none.
 */
package com.oblario.coin.cn.invite;

import app.stats.tracker.AnalyticsLogger;

import com.oblario.coin.cn.common.dialog.BaseDialogFragment;

import java.util.HashMap;
import java.util.Map;

public class BaseInviteDialog extends BaseDialogFragment {

    public String fromSource = "none";

    public void setFromSource(String fromSource) {
        this.fromSource = fromSource;
    }
    @Override
    public int getContentLayoutRes() {
        // Returns 0, so this base class names no content layout of its own.
        return 0;
    }
    public String getFromSource() {
        return fromSource;
    }

    /**
     * Both tracking methods read getFromSource, so a subclass that overrides it changes the tag on
     * both events.
     */
    public void trackAlertClick() {
        Map<String, Object> values = new HashMap<>(1);
        values.put("from", getFromSource());
        AnalyticsLogger.logEventWithMap("InviteAlert_Click", values);
    }

    public void trackAlertShow() {
        Map<String, Object> values = new HashMap<>(1);
        values.put("from", getFromSource());
        AnalyticsLogger.logEventWithMap("InviteAlert_Show", values);
    }
}
