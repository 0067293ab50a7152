/*
 * Receives a posted name and its bundle, which is null for post(name).
 */
package app.framework.commons.notification;

import app.framework.commons.data.HSBundle;

public interface NotificationObserver {

    void onNotificationReceived(String name, HSBundle bundle);
}
