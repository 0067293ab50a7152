/*
 * Holds one task row's data and the hooks its item views call around a claim: onRequestStart
 * before a request, then onRewardReceived or onRequestFailed. The hooks do nothing in this class.
 */
package app.task.list;

import android.support.v4.app.FragmentActivity;

import com.oblario.coin.cn.common.http.api.bean.TaskRewardBean;

public class TaskInfo {

    /**
     * Only statuses 1 and 3 are named; both row views treat any other status as ready to claim.
     */
    static final int TASK_NOT_COMPLETED = 1;
    static final int TASK_COMPLETED = 3;
    public static final int TASK_COIN_BONUS = 1;
    public static final int TASK_DOUBLE_REWARD = 2;

    public String title;
    public int type;
    public int status;
    public int rewardType;
    public double rewardAmount;

    public FragmentActivity activity;

    public int currentProgress;
    public int totalProgress;

    public int taskId;

    public void onRequestStart(TaskInfo taskInfo) {
    }

    public void onRewardReceived(TaskRewardBean.DataBean dataBean) {
    }

    public void onRequestFailed(TaskInfo taskInfo) {
    }

}
