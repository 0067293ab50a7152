/*
 * Reports the result of submitting an invitation code on the invitation screen. A zero code shows
 * the reward in a toast, sets result 1, closes the activity and logs a success event. Other codes
 * show one of two failure toasts, and a request failure shows the network error text.
 */
package profile.wallet;

import app.net.api.ResultCallback;
import app.stats.tracker.AnalyticsLogger;

import app.util.ToastUtils;

import com.oblario.coin.cn.R;
import com.oblario.coin.cn.common.http.api.bean.InviteRewardBean;
import com.oblario.coin.cn.profile.InvitationCodeActivity;

/**
 * Description: 邀请码结果接收类
 */

public class InviteCodeResultCallback implements ResultCallback<InviteRewardBean> {

    public final InvitationCodeActivity activity;

    public InviteCodeResultCallback(InvitationCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(InviteRewardBean data) {
        if (data.getCode() == 0) {
            int value = data.getData().getReward_value();
            // The success text holds a literal %1 that is replaced directly, e.g. a reward_value
            // of 50 turns "%1" into "50".
            ToastUtils.showMessage(activity.getString(R.string.settings_invitecode_success)
                    .replace("%1", String.valueOf(value)));

            activity.setResult(1);
            activity.finish();
            AnalyticsLogger.logEvent("InviteCode_InputPage_Success");
        } else {//失败
            // Code 50410 gets the settings_invitecode_onlyonce message; every other non-zero code
            // falls back to the generic failure text.
            if (data.getCode() == 50410) {
                ToastUtils.showResource(R.string.settings_invitecode_onlyonce);
            } else {
                ToastUtils.showResource(R.string.settings_invitecode_failure);
            }
        }

    }

    @Override
    public void onFailure(String errorMsg) {
        ToastUtils.showResource(R.string.network_error_reload_msg);
    }
}
