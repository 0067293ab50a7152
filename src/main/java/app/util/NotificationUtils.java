/*
 * Posts notifications through the application context. createChannel builds a channel on Android O
 * and later, and post registers that channel before it notifies.
 */
package app.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.tormerio.app.framework.HSApplication;

public class NotificationUtils {

    /**
     * A channel for the notification, or null below Android O where channels don't exist.
     */
    public static NotificationChannel createChannel(String id, String name, String description) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return null;
        }
        // Uses default importance, so the notification makes a sound but does not pop up.
        NotificationChannel channel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_DEFAULT);
        channel.setDescription(description);
        return channel;
    }

    public static void post(int id, Notification notification, NotificationChannel channel) {
        NotificationManager manager = (NotificationManager) HSApplication.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        if (channel != null) {
            // Creating a channel again with the same id is allowed. It updates the name and
            // description but keeps the importance the user already has.
            manager.createNotificationChannel(channel);
        }
        // A later notification with the same id replaces the one already shown.
        manager.notify(id, notification);
    }
}
