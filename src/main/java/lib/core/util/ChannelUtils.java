package lib.core.util;

import android.content.Context;

/**
 * Distribution channel of this build. The app ships through one channel, so every part of it
 * reads the same value.
 */
public class ChannelUtils {

    private static final String DEFAULT_CHANNEL = "default";

    public static String getStore(Context context) {
        return DEFAULT_CHANNEL;
    }

    public static String getMedia(Context context) {
        return DEFAULT_CHANNEL;
    }

    public static String getChannel(Context context) {
        return DEFAULT_CHANNEL;
    }

    public static String getAgency(Context context) {
        return DEFAULT_CHANNEL;
    }

    public static String getCustom(Context context) {
        return DEFAULT_CHANNEL;
    }
}
