/*
 * Handles callbacks from the push SDK's MessageReceiver for system notifications, in-app
 * notifications, removals, taps without an action and pass-through messages. Each callback formats
 * its arguments into a line of text. The only callback that acts outside this class is
 * onNotificationOpened, which reports the push click through PushManager.instance. No state is
 * shared between the callbacks, so they can arrive in any order.
 */
package com.oblario.coin.cn.push;

import android.content.Context;

import push.PushManager;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.notification.CPushMessage;

import java.util.Map;

public class GemMinePushMessageReceiver extends MessageReceiver {

    @Override
    public void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
        // A null extraMap skips the loop instead of throwing on entrySet.
        if (extraMap != null) {
            for (Map.Entry<String, String> entry : extraMap.entrySet()) {
                String logLine = "@Get diy param : Key=" + entry.getKey() + " , Value=" + entry.getValue();
            }
        }
        String text = "收到一条推送通知 ： " + title + ", summary:" + summary;
    }

    @Override
    public void onNotificationOpened(Context context, String title, String summary, String extraMap) {
        String text = "onNotificationOpened ：  : " + title + " : " + summary + " : " + extraMap;
        // Runs on every opened notification, whatever its title or extras, so each open the SDK
        // delivers is counted once.
        PushManager.instance.reportPushClick();
    }

    /**
     * 应用内消息接收
     *
     * @param context  上下文
     * @param title    标题
     * @param summary  内容
     * @param extraMap 附加字段
     */
    @Override
    public void onNotificationReceivedInApp(Context context, String title, String summary, Map<String, String> extraMap, int openType, String openActivity, String openUrl) {
        String text = "onNotificationReceivedInApp ：  : " + title + " : " + summary + "  " + extraMap + " : " + openType + " : " + openActivity + " : " + openUrl;
    }

    /**
     * 推送删除消息
     *
     * @param context   上下文
     * @param messageId 消息id
     */
    @Override
    public void onNotificationRemoved(Context context, String messageId) {
        String text = "onNotificationRemoved ： " + messageId;

    }

    @Override
    public void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap) {
        // This callback is separate from onNotificationOpened and does not call reportPushClick,
        // so these taps are not counted as push clicks.
        String text = "onNotificationClickedWithNoAction ：  : " + title + " : " + summary + " : " + extraMap;

    }

    /**
     * 接收消息
     *
     * @param context   上下文
     * @param cPushMessage 推送消息
     */
    @Override
    public void onMessage(Context context, CPushMessage cPushMessage) {
        // Expects a non-null cPushMessage, since its title and content are read directly.
        String text = "收到一条推送消息 ： " + cPushMessage.getTitle() + ", content:" + cPushMessage.getContent();
    }
}
