package lib.stats;

import app.autopilot.events.TopicManager;

/**
 * Remote topic values (autopilot experiments), read from the autopilot TopicManager. A topic or
 * key that is absent, or not yet fetched, gives the default.
 */
public class ConfigCenter {

    public static double getDouble(String topic, String key, double def) {
        String value = TopicManager.getInstance().getVariationString(topic, key);
        try {
            return value == null ? def : Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static boolean getBoolean(String topic, String key, boolean def) {
        String value = TopicManager.getInstance().getVariationString(topic, key);
        return value == null ? def : Boolean.parseBoolean(value);
    }
}
