package com.oblario.coin.cn.wxapi;

import android.app.Activity;
import android.os.Bundle;

import app.framework.commons.data.HSBundle;
import app.framework.commons.notification.NotificationCenter;
import app.wechat.WeChatShare;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * WeChat's entry activity: WeChat answers here. A login answer is passed on to LoginActivity
 * as notification_we_chat_login_result with the code (null when the login failed).
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WeChatShare.companion.getInstance().api.handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp) {
            HSBundle bundle = new HSBundle();
            bundle.putString("bundle_login_result_code", ((SendAuth.Resp) resp).code);
            NotificationCenter.post("notification_we_chat_login_result", bundle);
        }
    }
}
