/*
 * Callback for push-service registration, created by PushManager.initPush. On success it sends the
 * push schedule to the server, clears the push alias and creates the notification channel. It then
 * registers the three vendor push channels, taking the two vendors' credentials from remote config
 * through PushManager's static accessors.
 */
package push;

import android.app.Application;

import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.huawei.HuaWeiRegister;
import com.alibaba.sdk.android.push.register.MeizuRegister;
import com.alibaba.sdk.android.push.register.MiPushRegister;

public final class PushInitCallback implements CommonCallback {
    public final Application application;

    @Override
    public void onSuccess(String result) {
        PushManager.instance.setupPushSchedule();
        PushManager.instance.clearPushAlias();
        PushManager.createNotificationChannelOf(PushManager.instance, this.application);
        MiPushRegister.register(this.application, PushManager.xiaomiIdOf(PushManager.instance), PushManager.xiaomiKeyOf(PushManager.instance));
        HuaWeiRegister.register(this.application);
        MeizuRegister.register(this.application, PushManager.meizuAppIdOf(PushManager.instance), PushManager.meizuAppKeyOf(PushManager.instance));
    }

    @Override
    public void onFailed(String errorCode, String errorMessage) {
        String message = "init cloudchannel failed -- errorcode:" + errorCode + " -- errorMessage:" + errorMessage;
    }

    public PushInitCallback(Application application) {
        this.application = application;
    }
}
