/*
 * Reacts to a rewarded ad watched from a TaskDialogFragment by asking the server to double a task
 * reward. onRewarded first disables the dialog's video icon, then calls getRewardDouble with the
 * task key, id and amount given at construction. A success updates the coin balance and notifies
 * listeners; the other ad callbacks do nothing.
 */
package app.task.list;

import app.api.ApiClient;
import app.net.api.ResultCallback;
import app.redpacket.status.StoneStatusManager;
import app.reward.NotificationEvents;

import app.util.ToastUtils;

import com.oblario.coin.cn.R;
import com.oblario.coin.cn.common.http.api.bean.RewardDoubleBean;
import com.oblario.coin.cn.task.TaskDialogFragment;

import sdk.ads.core.AdInfo;
import sdk.ads.core.RewardAd;

public class DoubleRewardClickHandler implements RewardAd.Listener {
    public final TaskDialogFragment fragment;
    public final String taskKey;
    public final int taskId;
    public final double amount;

    public DoubleRewardClickHandler(TaskDialogFragment fragment, String taskKey, int taskId, double amount) {
        this.fragment = fragment;
        this.taskKey = taskKey;
        this.taskId = taskId;
        this.amount = amount;
    }

    @Override
    public void onRewarded(int rewardValue) {
        // The icon turns into a check mark and loses its listener before the request, so the
        // double can't be requested twice from this dialog.
        fragment.videoIcon.setImageResource(R.drawable.task_ic_checkin_mark);
        fragment.videoIcon.setOnClickListener(null);
        ApiClient.getInstance().getRewardDouble(taskKey, taskId, amount, 16, 0, new ResultCallback<RewardDoubleBean>() {
            @Override
            public void onSuccess(RewardDoubleBean response) {
                // A reply arriving after dismissal updates nothing.
                if (fragment.isDismissed())
                    return;

                // A non-zero code is dropped without any message.
                if (response.getCode() == 0) {
                    ToastUtils.showResource(R.string.task_video_toast_test);
                    RewardDoubleBean.DataBean data = response.getData();
                    int coins = data.getTotal_coin_value();
                    // Replaces the balance with the server's total rather than adding the reward.
                    StoneStatusManager.instance.setCoinValue(coins);

                    NotificationEvents.notifyRewardDismiss(data.getReward_value(), data.getReward_type());
                }
            }

            @Override
            public void onFailure(String message) {
                // The icon stays disabled after a failure, so this dialog offers no retry.
                ToastUtils.showMessage(message);
            }
        });
    }

    @Override
    public void onAdClosed() {
    }

    @Override
    public void onWatchProgress(int watchRatio) {

    }

    @Override
    public void onAdFailed(AdInfo adInfo) {
    }

    @Override
    public void onAdClicked() {

    }


}
