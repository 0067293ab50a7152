/*
 * Holds process-wide quiz settings in static fields that QuizManager.init fills and that the ad
 * and request code reads back. The static getters and setters touch the fields directly.
 * ConfigAccessor forwards to those same statics, so a value written through the accessor or
 * through the class is the same value. AppConfig maps ad placements onto two of these fields.
 * Every field but userToken reads as null until it is set, and no synchronization guards the
 * fields.
 */
package app.quiz;

/**
 * App Config Utils
 */
public final class QuizConfig {
    // Country code
    public static String countryCode;
    public final static String getCountryCode() {
        return countryCode ;
    }

    public final static void setCountryCode(String countryCode) {
        QuizConfig.countryCode =countryCode;
    }

    // Language
    public static String language;
    public final static String getLanguage() {
        return language ;
    }

    public final static void setLanguage(String language)  {
        QuizConfig.language= language;
    }

    // App Key
    public static String appKey;
    public final static String getAppKey() {
        return appKey ;
    }

    public final static void setAppKey(String appKey)  {
        QuizConfig.appKey = appKey;
    }

    // Channel
    public static String channel;
    public final static String getChannel() {
        return channel ;
    }

    public final static void setChannel(String channel) {
        QuizConfig.channel= channel;
    }

    //Device Id
    public static String deviceId;
    public final static String getDeviceId() {
        return deviceId ;
    }

    public final static void setDeviceId(String deviceId)  {
        QuizConfig.deviceId= deviceId;
    }

    //user token
    public static String userToken = "";
    /**
     * userToken alone starts as the empty string rather than null, so getUserToken returns ""
     * until init is called.
     */
    public final static String getUserToken() {
        return userToken;
    }

    public final static void setUserToken(String userToken) {
        QuizConfig.userToken = userToken;
    }

    /**
     * This is the single shared instance. It holds no state of its own, so any number of
     * ConfigAccessor objects would read and write the same static fields.
     */
    public static final ConfigAccessor accessor = new ConfigAccessor();


    public static final class ConfigAccessor {
        public String getCountryCode() {
            return QuizConfig.getCountryCode();
        }

        public void setCountryCode(String countryCode) {
            QuizConfig.setCountryCode(countryCode);
        }

        public String getLanguage() {
            return QuizConfig.getLanguage();
        }

        public void setLanguage(String language) {
            QuizConfig.setLanguage(language);
        }

        public String getAppKey() {
            return QuizConfig.getAppKey();
        }

        public void setAppKey(String appKey) {
            QuizConfig.setAppKey(appKey);
        }

        public String getChannel() {
            return QuizConfig.getChannel();
        }

        public void setChannel(String channel) {
            QuizConfig.setChannel(channel);
        }

        public String getDeviceId() {
            return QuizConfig.getDeviceId();
        }

        public void setDeviceId(String deviceId) {
            QuizConfig.setDeviceId(deviceId);
        }

        public String getUserToken() {
            return QuizConfig.getUserToken();
        }

        public void setUserToken(String userToken) {
            QuizConfig.setUserToken(userToken);
        }
    }

    /**
     * Ad placements of the quiz screens.
     */
    public static final class AppConfig {
        /**
         * Returns whatever setChannel last stored, so it is null until init is given non-null
         * params.
         */
        public static String getRewardPlacement() {
            return QuizConfig.getChannel();
        }

        /**
         * Returns the value stored by setLanguage, and like the channel it is null before init.
         */
        public static String getExpressPlacement() {
            return QuizConfig.getLanguage();
        }
    }
}
