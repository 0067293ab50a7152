// Stand-in for the WeChat open SDK: it plays the WeChat app (sign-in and share), which can't be had here.
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {

    public String transaction;

    public abstract int getType();
}
