/*
 * Link in a chain of id sources: generate either returns an id or delegates to next, and saveId
 * persists only non-empty ids as the uuid.
 */
package app.uuid;

import android.text.TextUtils;

import app.analytics.AnalyticsPrefs;

public abstract class IdGenerator {
    public IdGenerator next;

    public abstract String generate();

    public void saveId(String id) {
        if(TextUtils.isEmpty(id)){
            return;
        }
        AnalyticsPrefs.getPrefs().putString("PREF_KEY_UUID", id);
    }
}
