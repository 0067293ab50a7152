/*
 * Turns the server reply to a task claim into row updates. A reply with code 0 marks the task
 * completed, swaps the button for the collected label and passes the payload to onRewardReceived.
 * A null reply, a nonzero code or a request failure shows a toast and calls onRequestFailed
 * instead.
 */
package app.task.list;

import android.view.View;

import app.net.api.ResultCallback;
import app.util.ToastUtils;

import com.oblario.coin.cn.R;
import com.oblario.coin.cn.common.http.api.bean.TaskRewardBean;

public class CollectRewardCallback implements ResultCallback<TaskRewardBean> {

    public final ButtonClickListener listener;

    public CollectRewardCallback(ButtonClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(TaskRewardBean taskRewardBean) {
        // A null body is reported as a network error rather than as a claim failure.
        if (taskRewardBean == null) {
            ToastUtils.showResource(R.string.tips_network_error);
            listener.taskInfo.onRequestFailed(listener.taskInfo);
            return;
        }
        if (taskRewardBean.getCode() == 0) {
            listener.taskInfo.status = TaskInfo.TASK_COMPLETED;
            listener.taskView.button.setVisibility(View.INVISIBLE);
            listener.taskView.collectedView.setVisibility(View.VISIBLE);
            listener.taskInfo.onRewardReceived(taskRewardBean.getData());
        } else {
            ToastUtils.showMessage(taskRewardBean.getMessage());
            listener.taskInfo.onRequestFailed(listener.taskInfo);
        }
    }

    @Override
    public void onFailure(String s) {
        ToastUtils.showResource(R.string.task_collect_failure);
        listener.taskInfo.onRequestFailed(listener.taskInfo);
    }
}
