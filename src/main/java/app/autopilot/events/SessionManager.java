package app.autopilot.events;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.util.Preferences;

/**
 * App sessions: one runs from the first activity started to the last one stopped
 * (hs.lib.app.framework.ActivityLifecycleTracker tells both). Session ids count all sessions of the
 * install, so the first one is 1.
 */
public class SessionManager {

    public interface SessionStartListener {
        void onSessionStart();
    }

    public interface SessionEndListener {
        void onSessionEnd();
    }

    private static final SessionManager instance = new SessionManager();

    public static SessionManager getInstance() {
        return instance;
    }

    private final List<SessionStartListener> startListeners = new CopyOnWriteArrayList<>();
    private final List<SessionEndListener> endListeners = new CopyOnWriteArrayList<>();
    private int sessionId;
    private long startTime;

    public void addSessionStartListener(SessionStartListener listener) {
        startListeners.add(listener);
    }

    public void addSessionEndListener(SessionEndListener listener) {
        endListeners.add(listener);
    }

    public void startSession() {
        Preferences prefs = Preferences.getInstance("autopilot");
        sessionId = prefs.getInt("session_count", 0) + 1;
        prefs.putInt("session_count", sessionId);
        startTime = System.currentTimeMillis();
        for (SessionStartListener listener : startListeners) {
            listener.onSessionStart();
        }
    }

    // The app left the foreground: the listeners log the end, then endSession closes it.
    public void stopSession() {
        for (SessionEndListener listener : endListeners) {
            listener.onSessionEnd();
        }
    }

    public void endSession() {
        startTime = 0;
    }

    public int getSessionId() {
        return sessionId;
    }

    // Seconds since the session started; 0 outside a session.
    public double getSessionDuration() {
        return startTime == 0 ? 0 : (System.currentTimeMillis() - startTime) / 1000.0;
    }
}
