// Stand-in for the Alibaba cloud push SDK, which can't be had: there is no push channel here.
package com.alibaba.sdk.android.push.register;

import android.app.Application;

/**
 * Registers the phone maker's push channel. No such channel exists here, so it does nothing.
 */
public class MeizuRegister {

    public static void register(Application application, String appId, String appKey) {
    }
}
