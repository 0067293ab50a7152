/*
 * Handles the server's answer to a rail reward claim: on success it syncs the coin totals, and on
 * failure it shows the message as a toast.
 */
package app.rail.presenter;

import app.coin.config.ConfigManager;
import app.net.api.ResultCallback;
import app.rail.cart.CartManager;
import app.reward.NotificationEvents;
import app.redpacket.status.StoneStatusManager;

import app.util.ToastUtils;

import com.oblario.coin.cn.common.http.api.bean.RailRewardBean;

/**
 * <rail>领取矿车奖励的回调</rail>
 *
 */
public final class RewardCallback implements ResultCallback<RailRewardBean> {

    @Override
    public void onSuccess(RailRewardBean bean) {
        if (bean != null) {
            // For code 0, the server total replaces the local coin value, and the truncated reward
            // is added to today's rail total that isCoinValueBelowLimit checks.
            if (bean.getCode() == 0) {
                StoneStatusManager.instance.setCoinValue(bean.getData().getTotal_coin_value());

                // 发送奖励通知
                NotificationEvents.notifyRewardDismiss(bean.getData().getReward_value(), bean.getData().getReward_type());

                CartManager manager = CartManager.companion.getManager();
                manager.addCoinValue((int) bean.getData().getReward_value());
            } else if (bean.getCode() == 51201) {
                CartManager manager = CartManager.companion.getManager();
                // Adding the whole daily limit lifts a non-negative total to at least the limit,
                // so the coin branch of triggerReward is skipped for the rest of the day.
                manager.addCoinValue(ConfigManager.instance.getCoinDailyLimit());
            }
        }


    }

    @Override
    public void onFailure(String message) {
        if (message != null) {
            ToastUtils.showMessage(message);
        }
    }

}
