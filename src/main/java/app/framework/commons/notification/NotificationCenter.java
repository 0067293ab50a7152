/*
 * Keeps one static observer list per name and delivers each post to a snapshot of that list on the
 * main thread. Registration and removal are synchronized on the class, while delivery runs outside
 * the lock.
 */
package app.framework.commons.notification;

import android.os.Handler;
import android.os.Looper;

import app.framework.commons.data.HSBundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * In-app event bus: observers register under names and receive each post on the main thread.
 */
public class NotificationCenter {

    private static final Map<String, List<NotificationObserver>> observers = new HashMap<>();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized void addObserver(String name, NotificationObserver observer) {
        List<NotificationObserver> list = observers.get(name);
        if (list == null) {
            list = new ArrayList<>();
            observers.put(name, list);
        }
        // An observer is added once per name, though the same object may be listed under several
        // names.
        if (!list.contains(observer)) {
            list.add(observer);
        }
    }

    public static synchronized void removeObserver(NotificationObserver observer) {
        for (List<NotificationObserver> list : observers.values()) {
            // Removes the observer from every name; lists left empty stay in the map.
            list.remove(observer);
        }
    }

    public static void post(String name) {
        post(name, null);
    }

    public static void post(final String name, final HSBundle bundle) {
        // Posts from other threads are re-posted to the main thread and delivered later, not
        // before this call returns.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(() -> post(name, bundle));
            return;
        }
        List<NotificationObserver> targets;
        synchronized (NotificationCenter.class) {
            List<NotificationObserver> list = observers.get(name);
            if (list == null) {
                return;
            }
            // Copying lets observers add or remove themselves during delivery without changing the
            // list being iterated.
            targets = new ArrayList<>(list);
        }
        for (NotificationObserver observer : targets) {
            observer.onNotificationReceived(name, bundle);
        }
    }
}
