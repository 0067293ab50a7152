// Stand-in for the WeChat open SDK: it plays the WeChat app (sign-in and share), which can't be had here.
package com.tencent.mm.opensdk.modelbase;

import android.os.Bundle;

/**
 * A reply from WeChat. It travels to the app's WXEntryActivity in the intent extras
 * (toBundle / fromBundle).
 */
public abstract class BaseResp {

    public interface ErrCode {
        int ERR_OK = 0;
    }

    public int errCode;
    public String transaction;

    public abstract int getType();

    public void toBundle(Bundle bundle) {
        bundle.putInt("_wxapi_command_type", getType());
        bundle.putInt("_wxapi_baseresp_errcode", errCode);
        bundle.putString("_wxapi_baseresp_transaction", transaction);
    }

    public void fromBundle(Bundle bundle) {
        errCode = bundle.getInt("_wxapi_baseresp_errcode");
        transaction = bundle.getString("_wxapi_baseresp_transaction");
    }
}
