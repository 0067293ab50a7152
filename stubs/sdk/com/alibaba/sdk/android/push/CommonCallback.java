// Stand-in for the Alibaba cloud push SDK, which can't be had: there is no push channel here.
package com.alibaba.sdk.android.push;

public interface CommonCallback {

    void onSuccess(String response);

    void onFailed(String errorCode, String errorMessage);
}
