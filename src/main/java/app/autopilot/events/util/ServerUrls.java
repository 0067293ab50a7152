package app.autopilot.events.util;

import net.cloud.common.config.RemoteConfig;

/**
 * The autopilot server, from the app's static config (Application/Autopilot/BaseUrl).
 */
public class ServerUrls {

    public static String getBaseUrl() {
        return RemoteConfig.getString("", "Application", "Autopilot", "BaseUrl");
    }
}
