// Stand-in for the cmgame mini-game SDK, which can't be had: it reports one game loaded and played.
package com.cmcm.cmgame.utils;

import android.content.Context;

import com.cmcm.cmgame.account.AccountManager;

/**
 * What the SDK knows of its host (in the SDK, obfuscated as d.f.a.w.u). The context is set when
 * the game view inflates; the app id is the host's package name.
 */
public class SdkConfig {

    private static Context context;

    public static void setContext(Context context) {
        SdkConfig.context = context;
    }

    public static Context getContext() {
        return context;
    }

    public static String getAppId() {
        return context.getPackageName();
    }

    public static long getUid() {
        return AccountManager.getInstance().getUid();
    }

    public static boolean isShowReward() {
        return true;
    }

    public static boolean isShowVip() {
        return false;
    }
}
