/*
 * Singleton that sets up push delivery. initPush starts the push service and registers a
 * PushInitCallback, whose success path calls back into this instance for the schedule, the alias
 * clearing, the notification channel and the vendor credentials. The enable flag comes from
 * ConfigCenter with true as its default. The inactive hour and the vendor credentials come from
 * RemoteConfig. The static ...Of methods only forward to the instance methods.
 */
package push;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

import app.api.ApiClient;

import lib.cloudpush.PushService;

import kotlin.collections.CollectionsKt;

import net.cloud.common.config.RemoteConfig;
import lib.stats.ConfigCenter;
import lib.stats.Tracker;

public final class PushManager {
    public static final PushManager instance = new PushManager();

    public final void initPush(Application application) {
        PushService.getInstance().init(application);
        PushService.getInstance().register(new PushInitCallback(application));
    }

    public final void setupPushSchedule() {
        // The schedule always sends hours 0 through 11, together with the enable flag and the
        // remote inactive hour. The third and fifth arguments are fixed at 0 and null.
        Integer[] hours = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11};
        ApiClient.getInstance().updatePushSettings(this.isPushEnabled(), this.getPushInActiveHour(), 0, CollectionsKt.listOf(hours), null);

    }

    public final int getPushInActiveHour() {
        return RemoteConfig.getInt(0, new String[]{"Application", "Config", "PushInActiveHour"});
    }

    public final boolean isPushEnabled() {
        return ConfigCenter.getBoolean("topic-7nf67i16t", "enable", true);
    }

    /**
     * The click is logged under the same topic that isPushEnabled reads, then reported to the
     * server with a null argument.
     */
    public final void reportPushClick() {
        Tracker.logTopicEvent("topic-7nf67i16t", "push_click");
        ApiClient.getInstance().pushToDevice(null);
    }

    public final void clearPushAlias() {
        ApiClient.getInstance().pushNotice(null);
    }

    public final String xiaomiId() {
        String value = RemoteConfig.getString("", new String[]{"Application", "Push", "xiaomiId"});
        return value;
    }

    public final String xiaomiKey() {
        String value = RemoteConfig.getString("", new String[]{"Application", "Push", "xiaomiKey"});
        return value;
    }

    public final String meizuAppId() {
        String value = RemoteConfig.getString("", new String[]{"Application", "Push", "meizuAppId"});
        return value;
    }

    public final String meizuAppKey() {
        String value = RemoteConfig.getString("", new String[]{"Application", "Push", "meizuAppKey"});
        return value;
    }

    public final void createNotificationChannel(Application application) {
        // Notification channels exist only from API 26. On older versions this method does
        // nothing.
        if (Build.VERSION.SDK_INT >= 26) {
            // A fixed id means repeated calls address the same channel instead of adding new ones.
            String CHANNEL_ID = "10000";
            // "notification" is the value of Context.NOTIFICATION_SERVICE.
            NotificationManager notificationManager = (NotificationManager)application.getSystemService("notification");
            CharSequence mName = "服务通知";

            // The light color -65536 is opaque red. The vibration pattern alternates off and on
            // durations in milliseconds.
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, mName, NotificationManager.IMPORTANCE_HIGH);
            mChannel.setDescription("");
            mChannel.enableLights(true);
            mChannel.setLightColor(-65536);
            mChannel.enableVibration(true);
            mChannel.setVibrationPattern(new long[]{100L, 200L, 300L, 400L, 500L, 400L, 300L, 200L, 400L});
            // A missing notification service is skipped, so the channel is simply not created.
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(mChannel);
            }

        }

    }

    public static final String meizuAppIdOf(PushManager manager) {
        return manager.meizuAppId();
    }

    public static final String xiaomiKeyOf(PushManager manager) {
        return manager.xiaomiKey();
    }

    public static final String xiaomiIdOf(PushManager manager) {
        return manager.xiaomiId();
    }

    public static final void createNotificationChannelOf(PushManager manager, Application application) {
        manager.createNotificationChannel(application);
    }

    public static final String meizuAppKeyOf(PushManager manager) {
        return manager.meizuAppKey();
    }
}
