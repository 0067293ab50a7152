// Stand-in for the WeChat open SDK: it plays the WeChat app (sign-in and share), which can't be had here.
package com.tencent.mm.opensdk.modelmsg;

public class WXTextObject implements WXMediaMessage.IMediaObject {

    public String text;
}
