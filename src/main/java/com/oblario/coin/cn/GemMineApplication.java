package com.oblario.coin.cn;

import com.tormerio.app.framework.HSApplication;

import app.autopilot.events.EventTracker;
import app.autopilot.events.RemoteConfig;
import app.autopilot.events.TopicManager;
import app.coin.config.ConfigManager;
import app.helper.RetentionReporter;
import app.upload.UploadScheduler;
import app.uuid.UuidManager;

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
    }
}
