// Stand-in for the WeChat open SDK: it plays the WeChat app (sign-in and share), which can't be had here.
package com.tencent.mm.opensdk.constants;

public interface ConstantsAPI {

    int COMMAND_SENDAUTH = 1;
    int COMMAND_SENDMESSAGE_TO_WX = 2;
}
