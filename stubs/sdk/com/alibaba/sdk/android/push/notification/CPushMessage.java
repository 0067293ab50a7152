// Stand-in for the Alibaba cloud push SDK, which can't be had: there is no push channel here.
package com.alibaba.sdk.android.push.notification;

/**
 * A push message (not a notification), as handed to MessageReceiver.onMessage.
 */
public class CPushMessage {

    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
