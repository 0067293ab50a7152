/*
 * Link in the id chain that prefers a custom id from the application framework. The constructor
 * registers a listener that stores each non-empty custom id. generate returns a stored custom id
 * and also saves it as the uuid; otherwise it hands off to next.
 */
package app.uuid;

import android.text.TextUtils;

import app.analytics.AnalyticsPrefs;

import com.tormerio.app.framework.HSApplication;

public class CustomIdGenerator extends IdGenerator {
    public CustomIdGenerator(){
        HSApplication.registerCustomIdListener(new HSApplication.CustomIdListener() {
            @Override
            public void onCustomIdReady(String customId) {
                String message = "custom id: " + customId;
                if (!TextUtils.isEmpty(customId)) {
                    AnalyticsPrefs.getPrefs().putString("PREF_KEY_CUSTOM_ID", customId);
                }
            }
        });
    }
    @Override
    public String generate() {
        String customUuid = AnalyticsPrefs.getPrefs().getString("PREF_KEY_CUSTOM_ID", "");
        if(TextUtils.isEmpty(customUuid)){
            // With no custom id stored yet, next must already be set, or this throws.
            return next.generate();
        }
        saveId(customUuid);
        return customUuid;
    }
}
