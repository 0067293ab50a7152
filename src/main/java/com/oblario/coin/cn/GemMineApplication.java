package com.oblario.coin.cn;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.oblario.coin.cn.common.ad.SplashAdActivity;
import com.tormerio.app.framework.HSApplication;

import app.autopilot.events.EventTracker;
import app.autopilot.events.RemoteConfig;
import app.autopilot.events.TopicManager;
import app.coin.config.ConfigManager;
import app.helper.RetentionReporter;
import app.upload.UploadScheduler;
import app.uuid.UuidManager;
import push.PushManager;

/**
 * The app's Application: it runs the start-up work that nothing else starts.
 */
public class GemMineApplication extends HSApplication {

    // Set while a splash ad is due at the next return to the app; SplashAdActivity clears it.
    public static boolean splashAdPending;

    @Override
    public void onCreate() {
        super.onCreate();
        RemoteConfig.getInstance().initialize(this, "autopilot.json");
        TopicManager.getInstance().init(this);
        EventTracker.getInstance().init(this);
        UuidManager.init();
        new UploadScheduler().start();
        RetentionReporter.checkRetentionDay1();
        ConfigManager.instance.fetchConfigIfLoggedIn();
        PushManager.instance.initPush(this);
        // A cold start has no splash ad due.
        splashAdPending = false;
        registerActivityLifecycleCallbacks(new SplashAdCallbacks());
    }

    /**
     * Leaving the app makes a splash ad due; the first page that comes back in front opens it.
     */
    static final class SplashAdCallbacks implements ActivityLifecycleCallbacks {
        private int started;

        @Override
        public void onActivityStarted(Activity activity) {
            if (started++ == 0 && splashAdPending && !(activity instanceof SplashAdActivity)) {
                activity.startActivity(new Intent(activity, SplashAdActivity.class));
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            if (--started == 0 && !activity.isChangingConfigurations()) {
                splashAdPending = true;
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
