package com.oblario.coin.cn;

import com.tormerio.app.framework.HSApplication;

import app.coin.config.ConfigManager;
import app.reward.SoundManager;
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
        ConfigManager.instance.fetchConfigIfLoggedIn();
        SoundManager.getInstance().initialize(this);
        PushManager.instance.initPush(this);
    }
}
