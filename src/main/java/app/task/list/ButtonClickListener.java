/*
 * Handles taps on the claim button of a normal task row. It checks the network first and offers a
 * retry dialog that reruns the same tap. It then reports the request start and asks the server for
 * a bonus or a reward, chosen by task type, with CollectRewardCallback updating the row from the
 * reply.
 */
package app.task.list;

import android.view.View;

import app.api.ApiClient;
import common.util.NetworkUtils;

import com.oblario.coin.cn.farm.NetworkErrorDialogFragment;

public class ButtonClickListener implements View.OnClickListener {

    public final TaskNormalItemView taskView;
    public final TaskInfo taskInfo;

    public ButtonClickListener(TaskNormalItemView taskView, TaskInfo taskInfo) {
        this.taskView = taskView;
        this.taskInfo = taskInfo;
    }

    @Override
    public void onClick(View v) {
        if (!NetworkUtils.isNetworkAvailable(-1)) {
            NetworkErrorDialogFragment.newInstance(taskInfo.activity.getSupportFragmentManager()).setRetryListener(() -> onClick(v));
            return;
        }
        taskInfo.onRequestStart(taskInfo);
        CollectRewardCallback callback = new CollectRewardCallback(this);
        if (taskInfo.type == TaskInfo.TASK_COIN_BONUS) {
            ApiClient.getInstance().getTaskBonus(taskInfo.taskId, callback);
        } else if (taskInfo.type == TaskInfo.TASK_DOUBLE_REWARD) {
            ApiClient.getInstance().getTaskReward(taskInfo.taskId, callback);
        }
    }
}
