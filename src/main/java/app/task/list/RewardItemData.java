/*
 * Holds the state of one level-reward row plus the hooks LevelRewardItemView calls while
 * collecting. onCollectStart runs before the request, then either onCollectSucceeded with the
 * response data and level, or onCollectFailed with a message.
 */
package app.task.list;

import android.support.v4.app.FragmentActivity;

import com.oblario.coin.cn.common.http.api.bean.TaskRewardBean;

public abstract class RewardItemData {
    public static int STATE_LOCKED   = 1;
    public static int STATE_INACTIVE = 2;
    public static int STATE_ACTIVE   = 3;

    public int type;
    public int taskId;
    public int level;
    public double multiplier;
    public String rewardLabel;
    public int status;
    public int firstBarState;
    public int secondBarState;

    /**
     * Supplies the fragment manager for the network error dialog.
     */
    public FragmentActivity activity;

    public int extra;

    public abstract void onCollectStart(RewardItemData taskItem);

    public abstract void onCollectSucceeded(TaskRewardBean.DataBean bean, int extra);

    public abstract void onCollectFailed(RewardItemData taskItem, String message);
}
