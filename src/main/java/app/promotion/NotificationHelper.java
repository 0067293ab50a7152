/*
 * Builds a NotificationCompat.Builder for a channel, turning one importance number from 0 to 5
 * into a compat priority and, on Android O and later, a channel importance. The channel is created
 * on first use with that importance. The returned builder also carries the given group key.
 */
package app.promotion;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

public class NotificationHelper {

    private static final String DEFAULT_CHANNEL_ID = "OptimizerApplicationChannel";

    // importance follows the NotificationManager importance levels (0 = none ... 5 = max)
    public static NotificationCompat.Builder buildNotification(Context context, String groupKey, String channelId, String channelName, int importance) {
        // A null or empty channel id falls back to DEFAULT_CHANNEL_ID, so the builder always has a
        // channel.
        if (TextUtils.isEmpty(channelId)) {
            channelId = DEFAULT_CHANNEL_ID;
        }

        int priority;
        // Values 0 and 1 both map to the minimum priority. Value 3 and any unlisted number, such
        // as 7, fall to the default priority.
        switch (importance) {
            case 0:
            case 1:
                priority = NotificationCompat.PRIORITY_MIN;
                break;
            case 2:
                priority = NotificationCompat.PRIORITY_LOW;
                break;
            case 4:
                priority = NotificationCompat.PRIORITY_HIGH;
                break;
            case 5:
                priority = NotificationCompat.PRIORITY_MAX;
                break;
            default:
                priority = NotificationCompat.PRIORITY_DEFAULT;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                // A channel with this id that already exists is reused unchanged. An importance
                // passed on a later call does not alter it.
                NotificationChannel channel = notificationManager.getNotificationChannel(channelId);
                if (channel == null) {
                    int channelImportance;
                    switch (importance) {
                        case 0:
                            channelImportance = NotificationManager.IMPORTANCE_NONE;
                            break;
                        case 1:
                            channelImportance = NotificationManager.IMPORTANCE_MIN;
                            break;
                        case 2:
                            channelImportance = NotificationManager.IMPORTANCE_LOW;
                            break;
                        case 4:
                            channelImportance = NotificationManager.IMPORTANCE_HIGH;
                            break;
                        case 5:
                            channelImportance = NotificationManager.IMPORTANCE_MAX;
                            break;
                        default:
                            channelImportance = NotificationManager.IMPORTANCE_DEFAULT;
                    }
                    // A null channel name falls back to the channel id as the user-visible name.
                    channel = new NotificationChannel(channelId, channelName != null ? channelName : channelId, channelImportance);
                    notificationManager.createNotificationChannel(channel);
                }
            }
        }

        // The channel id on the builder only takes effect from Android O. Before that the priority
        // set here governs how the notification is shown.
        return new NotificationCompat.Builder(context, channelId).setPriority(priority).setGroup(groupKey);
    }
}
