package com.tormerio.app.framework;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Process;

import java.util.ArrayList;
import java.util.List;

/**
 * Framework Application base. It holds the application context for the static helpers, which is
 * set in attachBaseContext so that it is there before any other class of the app runs.
 */
public class HSApplication extends Application {

    private static Context context;

    private static final List<CustomIdListener> customIdListeners = new ArrayList<>();

    public interface CustomIdListener {
        void onCustomIdReady(String customId);
    }

    public static Context getContext() {
        return context;
    }

    public static boolean isDebugging() {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    // The main process is the one named after the package.
    public static boolean isMainProcess() {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes == null) {
            return true;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.pid == Process.myPid()) {
                return context.getPackageName().equals(info.processName);
            }
        }
        return true;
    }

    public static void registerCustomIdListener(CustomIdListener listener) {
        customIdListeners.add(listener);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        context = this;
    }
}
