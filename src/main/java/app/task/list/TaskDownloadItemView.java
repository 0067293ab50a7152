/*
 * Binds a list row for tasks that ask the user to install and launch one of two apps, known by
 * task ids 6 and 7. While the task is not completed, the button follows the state PromotionManager
 * reports for the app's package. The current state is applied on bind, and a listener keeps
 * applying changes until the row leaves the window. Claiming takes two calls: a code request
 * chosen by task id, then, only on code 0, a bonus or reward request chosen by task type. Every
 * failure ends in showMessage, which shows a toast and calls onRequestFailed on the bound
 * TaskInfo.
 */
package app.task.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.api.ApiClient;
import app.net.api.ResultCallback;
import app.helper.NumberFormatter;
import app.helper.ViewUtils;
import app.promotion.PromotionManager;
import app.stats.tracker.AnalyticsLogger;
import common.util.NetworkUtils;
import app.util.ToastUtils;

import com.oblario.coin.cn.R;
import com.oblario.coin.cn.common.http.api.bean.CodeMsgBean;
import com.oblario.coin.cn.common.http.api.bean.TaskRewardBean;
import com.oblario.coin.cn.common.list.BaseItemView;
import com.oblario.coin.cn.crosspromotion.LaunchAppDialog;
import com.oblario.coin.cn.farm.NetworkErrorDialogFragment;

public class TaskDownloadItemView extends BaseItemView {

    public ImageView appIcon;
    public TextView titleView;
    public TextView contentView;
    public TextView rewardView;
    public ImageView smallCoinIcon;
    public View button;

    public TaskDownloadItemView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.task_download_item_view, this);
        appIcon = findViewById(R.id.iv_app);
        titleView = findViewById(R.id.tv_title);
        contentView = findViewById(R.id.tv_content);
        rewardView = findViewById(R.id.tv_rewards_value);
        smallCoinIcon = findViewById(R.id.iv_small_coin);
        button = findViewById(R.id.button);
        ViewUtils.setPressAnimation(button);
    }

    @Override
    public void onDataBound() {
        // Rows bound to anything other than a TaskInfo are left as they are.
        if (data == null || data.getData() == null || !(data.getData() instanceof TaskInfo)) {
            return;
        }
        TaskInfo taskInfo = (TaskInfo) data.getData();
        titleView.setText(taskInfo.title);
        // The reward icon is picked by comparing rewardType with the bonus task type constant, 1;
        // any other value shows the diamond icon.
        smallCoinIcon.setBackgroundResource(taskInfo.rewardType == TaskInfo.TASK_COIN_BONUS ? R.drawable.task_ic_coin_small : R.drawable.store_stone_list_item_diamond_blue);
        // Ids other than 6 and 7, including -1 when nothing is bound, leave the app icon
        // unchanged.
        switch (getTaskId()) {
            case 6: //walk app
                appIcon.setBackgroundResource(R.drawable.icon_walk);
                break;
            case 7: //fast clear app
                appIcon.setBackgroundResource(R.drawable.icon_fc);
                break;
        }
        // For task 6 the text fills in the name from TaskUtils.getAppName(6); unknown ids insert
        // an empty name.
        contentView.setText(getContext().getString(R.string.install_launch_app_to_get_coin, TaskUtils.getAppName(taskInfo.taskId)));
        rewardView.setText(NumberFormatter.formatAbbreviated(taskInfo.rewardAmount));
        // Any status other than not completed, including completed, puts the button in the
        // collect-reward state, 6, with no state listener.
        if (taskInfo.status == TaskInfo.TASK_NOT_COMPLETED) {
            setButtonStatus(PromotionManager.getInstance().getPromotionState(getPackageName()));
            registerStatusListener();
        } else {
            setButtonStatus(6);
        }
    }

    /**
     * Maps the bound task id to its package via TaskUtils and gives an empty string when no
     * TaskInfo is bound. The result is the key for both registering and unregistering the state
     * listener.
     */
    private String getPackageName() {
        if (data != null && data.getData() != null && data.getData() instanceof TaskInfo) {
            TaskInfo taskInfo = (TaskInfo) data.getData();
            return TaskUtils.getPackageNameById(taskInfo.taskId);
        }
        return "";
    }

    /**
     * Returns -1 when no TaskInfo is bound; this matches no case in the switches that use it, so
     * they do nothing.
     */
    private int getTaskId() {
        if (data != null && data.getData() != null && data.getData() instanceof TaskInfo) {
            TaskInfo taskInfo = (TaskInfo) data.getData();
            return taskInfo.taskId;
        }
        return -1;
    }

    /**
     * Maps a promotion state to a button color and click action. The listener is replaced for
     * every handled state, so state 2 leaves the button with no action. An unknown state returns
     * early and keeps the previous color and listener.
     */
    private void setButtonStatus(int status) {
        View.OnClickListener clickListener = null;
        switch (status) {
            case 1: //try app
                button.setBackgroundResource(R.drawable.task_button_red);
                clickListener = v -> {
                    PromotionManager.getInstance().startDownload(getPackageName());
                    AnalyticsLogger.logEventWithPairs("Task_DownTask_Try_Click", "task", String.valueOf(getTaskId()));
                };
                break;
            case 2: //no action, clears the listener
                button.setBackgroundResource(R.drawable.task_button_blue);
                break;
            case 4: //launch app
                button.setBackgroundResource(R.drawable.task_button_green);
                clickListener = v -> {
                    PromotionManager.getInstance().launchApp(getPackageName());
                    AnalyticsLogger.logEventWithPairs("Task_DownTask_Launch_Click", "task", String.valueOf(getTaskId()));
                };
                break;
            case 3: //try app
                button.setBackgroundResource(R.drawable.task_button_red);
                clickListener = v -> {
                    PromotionManager.getInstance().startDownload(getPackageName());
                    AnalyticsLogger.logEventWithPairs("Task_DownTask_Try_Click", "task", String.valueOf(getTaskId()));
                };
                break;
            case 5: //reward not available, show launch dialog
                button.setBackgroundResource(R.drawable.task_button_yellow);
                clickListener = v -> {
                    showLaunchDialog();
                    AnalyticsLogger.logEventWithPairs("Task_DownTask_Reward_Click", "task", String.valueOf(getTaskId()), "result", "fail");
                };
                break;
            case 6: //collect reward
                button.setBackgroundResource(R.drawable.task_button_yellow);
                clickListener = v -> {
                    collectReward();
                    AnalyticsLogger.logEventWithPairs("Task_DownTask_Reward_Click", "task", String.valueOf(getTaskId()), "result", "success");
                };
                break;
            default:
                return;
        }
        button.setOnClickListener(clickListener);
    }

    /**
     * First step of claiming: only task ids 6 and 7 send a request, each through its own ApiClient
     * call, and any other id sends nothing.
     */
    public final void collectReward() {
        ResultCallback<CodeMsgBean> callback = new ResultCallback<CodeMsgBean>() {
            @Override
            public void onSuccess(CodeMsgBean msg) {
                // A null reply or a nonzero code counts as a failed claim, the same as a request
                // failure.
                if (msg != null && msg.getCode() == 0) {
                    //领取成功
                    getReward();
                } else { //领取失败
                    showMessageRes(R.string.task_collect_failure);
                }
            }

            @Override
            public void onFailure(String msg) {
                showMessageRes(R.string.task_collect_failure);
            }
        };

        switch (getTaskId()) {
            case 6: //walk app
                ApiClient.getInstance().getCodeMessage(callback);
                break;
            case 7: //fast clear app
                ApiClient.getInstance().getCodeStatus(callback);
                break;
        }
    }

    /**
     * Second step of claiming, run after the code check succeeds. With no network it shows a retry
     * dialog that calls this method again, so the check is repeated before any request goes out.
     */
    private void getReward() {
        if (data == null || data.getData() == null || !(data.getData() instanceof TaskInfo)) {
            return;
        }
        TaskInfo taskInfo = (TaskInfo) data.getData();
        if (!NetworkUtils.isNetworkAvailable(-1)) {
            NetworkErrorDialogFragment.newInstance(taskInfo.activity.getSupportFragmentManager()).setRetryListener(this::getReward);
            return;
        }
        // The callback ends this request with onRewardReceived on code 0, or with onRequestFailed
        // through showMessage otherwise.
        taskInfo.onRequestStart(taskInfo);
        ResultCallback<TaskRewardBean> callback = new ResultCallback<TaskRewardBean>() {
            @Override
            public void onSuccess(TaskRewardBean taskRewardBean) {
                if (taskRewardBean == null) {
                    showMessageRes(R.string.tips_network_error);
                    return;
                }
                if (taskRewardBean.getCode() == 0) {
                    // Only the TaskInfo status is set here; the button and its listener keep their
                    // current state.
                    taskInfo.status = TaskInfo.TASK_COMPLETED;
                    taskInfo.onRewardReceived(taskRewardBean.getData());
                } else {
                    showMessage(taskRewardBean.getMessage());
                }
            }

            @Override
            public void onFailure(String s) {
                showMessageRes(R.string.task_collect_failure);
            }
        };
        // Types other than bonus and double reward send no request.
        if (taskInfo.type == TaskInfo.TASK_COIN_BONUS) {
            ApiClient.getInstance().getTaskBonus(taskInfo.taskId, callback);
        } else if (taskInfo.type == TaskInfo.TASK_DOUBLE_REWARD) {
            ApiClient.getInstance().getTaskReward(taskInfo.taskId, callback);
        }
    }

    public final void showMessageRes(int resId) {
        showMessage(getContext().getString(resId));
    }

    /**
     * Shared failure path for both claim steps and the reward request. It shows the text as a
     * toast, then reports the failure to the bound TaskInfo if there is one.
     */
    public final void showMessage(String msg) {
        ToastUtils.showMessage(msg);
        if (data == null || data.getData() == null || !(data.getData() instanceof TaskInfo)) {
            return;
        }
        TaskInfo taskInfo = (TaskInfo) data.getData();
        taskInfo.onRequestFailed(taskInfo);
    }

    public final void registerStatusListener() {
        // The package name passed back is ignored; every state change for the keyed package is
        // applied to this row's button.
        PromotionManager.getInstance().registerStateChangeListener(getPackageName(), (packageName, status) -> setButtonStatus(status));
    }

    public final void showLaunchDialog() {
        if (data == null || data.getData() == null || !(data.getData() instanceof TaskInfo)) {
            return;
        }
        TaskInfo taskInfo = (TaskInfo) data.getData();
        LaunchAppDialog.show(taskInfo.activity.getSupportFragmentManager(), taskInfo.taskId, taskInfo.rewardAmount, taskInfo.rewardType);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes the listener registered in onDataBound, looked up by the same package key, so a
        // detached row stops receiving state changes.
        PromotionManager.getInstance().unregisterStateChangeListener(getPackageName());
    }
}
