package app.autopilot.events;

import android.os.Handler;
import android.os.Looper;

/**
 * The main thread's handler, where the autopilot keeps its state changes in order.
 */
class MainThread {

    private static final Handler handler = new Handler(Looper.getMainLooper());

    static Handler getHandler() {
        return handler;
    }
}
