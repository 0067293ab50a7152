/*
 * Fetches a reward message from the server, retrying every five seconds for up to ten attempts,
 * and posts the first message as a notification. refresh starts a cycle when a user token exists,
 * and requestRewardInfo sends one request. rewardCallback either hands a valid response to
 * onRewardReceived or calls scheduleRetry, whose delayed retryRunnable requests again.
 * isRequesting marks a running cycle, isPending blocks overlapping requests, and cancel clears
 * both along with the retry count.
 */
package app.invite;

import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import app.api.ApiClient;
import app.net.api.ResultCallback;
import app.util.DelayScheduler;
import app.util.NotificationUtils;

import com.oblario.coin.cn.R;
import com.oblario.coin.cn.common.http.api.bean.RewardInfoBean;
import com.tormerio.app.framework.HSApplication;

public class RewardInfoManager {
    public boolean isRequesting;
    public boolean isPending;

    /**
     * Incremented after each post, so each notification gets a new id and does not replace an
     * earlier one.
     */
    public int notificationId = 33145;
    public static volatile RewardInfoManager instance;

    /**
     * Double-checked locking: the volatile field lets the unsynchronized first check see a fully
     * built instance.
     */
    public static RewardInfoManager getInstance() {
        if (instance == null) {
            synchronized (RewardInfoManager.class) {
                if (instance == null) {
                    instance = new RewardInfoManager();
                }
            }
        }
        return instance;
    }

    public int retryCount = 0;
    public Runnable retryRunnable = new Runnable() {
        @Override
        public void run() {
            isPending = false;
            requestRewardInfo();
        }
    };

    public final void requestRewardInfo() {
        if (isPending) {
            return;
        }

        // Traced from refresh: attempts run with retryCount 0 through 9, and each failure adds
        // one. The call that sees 10 ends the cycle, so at most ten requests go out.
        if (retryCount >= 10) {
            cancel();
            return;
        }
        isPending = true;
        ApiClient.getInstance().getRewardInfo(rewardCallback);
    }

    public ResultCallback<RewardInfoBean> rewardCallback = new ResultCallback<RewardInfoBean>() {
        @Override
        public void onSuccess(RewardInfoBean rewardInfoBean) {
            // A response is treated as failed unless code is 0 and reward_msg holds at least one
            // message.
            if (rewardInfoBean.getCode() != 0 || rewardInfoBean.getData() == null || rewardInfoBean.getData().getReward_msg() == null
                    || rewardInfoBean.getData().getReward_msg().isEmpty()) {
                scheduleRetry(rewardInfoBean);
                return;
            }
            onRewardReceived(rewardInfoBean);
        }

        @Override
        public void onFailure(String errorMsg) {
            scheduleRetry(null);
        }
    };

    public final void scheduleRetry(RewardInfoBean rewardInfoBean) {
        retryCount++;
        // isPending stays true until retryRunnable runs, so requestRewardInfo calls made during
        // the wait are ignored.
        DelayScheduler.postDelayed(retryRunnable, 5000);
    }

    public final void showNotification(String msg) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(HSApplication.getContext(), "REWARD_INFO_MANAGER_NOTIFICATION");
        builder.setContentTitle(HSApplication.getContext().getResources().getString(R.string.gem_mine_name));
        builder.setContentText(msg);
        builder.setWhen(System.currentTimeMillis());
        builder.setSmallIcon(R.mipmap.ic_launcher);
        NotificationUtils.post(notificationId++, builder.build(),
                NotificationUtils.createChannel(
                        "REWARD_INFO_MANAGER_NOTIFICATION",
                        "REWARD_INFO_MANAGER_NOTIFICATION",
                        "REWARD_INFO_MANAGER_NOTIFICATION"
                ));
    }

    public final void resetRetryCount() {
        retryCount = 0;
    }

    public final void onRewardReceived(RewardInfoBean rewardInfoBean) {
        isPending = false;
        retryCount++;
        showNotification(rewardInfoBean.getData().getReward_msg().get(0));
        // Resets all state so a later refresh can start a new cycle.
        cancel();
    }

    public RewardInfoManager() {
    }

    public void refresh() {
        String userToken = ApiClient.getInstance().getUserToken();
        if(TextUtils.isEmpty(userToken)){
            return;
        }
        // The reset also happens while a cycle is already running, which gives that cycle a fresh
        // budget of ten attempts without starting a second one.
        resetRetryCount();
        if (!isRequesting) {
            isRequesting = true;
            requestRewardInfo();
        }

    }

    public void cancel() {
        resetRetryCount();
        isRequesting = false;
        isPending = false;
        DelayScheduler.removeCallbacks(retryRunnable);
    }

}
