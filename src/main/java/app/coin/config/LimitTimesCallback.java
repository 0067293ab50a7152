/*
 * Copies six last_* counts from a code-0 response with data into the shared LimitTimes object,
 * creating that object on first use. It then runs the runnable passed to fetchLimitTimes; any
 * other response or a failure runs nothing.
 */
package app.coin.config;

import com.oblario.coin.cn.common.http.api.bean.LimitTimesBean;

import app.net.api.ResultCallback;

public final class LimitTimesCallback implements ResultCallback<LimitTimesBean> {

    private final Runnable runnable;

    public LimitTimesCallback(Runnable runnable) {
        super();
        this.runnable = runnable;
    }

    @Override
    public void onSuccess(LimitTimesBean bean) {
        if (bean != null && bean.getCode() == 0) {
            LimitTimesBean.DataBean data = bean.getData();
            if (data != null) {
                // Created only once, so later responses update the same object in place.
                if (ConfigManager.getLimitTimes(ConfigManager.instance) == null) {
                    ConfigManager.setLimitTimes(ConfigManager.instance, new LimitTimes());
                }

                LimitTimes times = ConfigManager.getLimitTimes(ConfigManager.instance);
                if (times != null) {
                    times.setLastBoxTimes(data.getLast_box_times());
                    times.setLastCoinBuyTimes(data.getLast_coin_buy_times());
                    times.setLastPropTimes(data.getLast_prop_times());
                    times.setLastFreeUpdateTimes(data.getLast_free_update_times());
                    times.setLastNewsListTimes(data.getLast_news_list_times());
                    times.setLastNewsTimerTimes(data.getLast_news_timer_times());
                }

                // Runs only after every field has been copied, so the runnable sees fresh values.
                if (this.runnable != null) {
                    this.runnable.run();
                }
            }
        }

    }

    /**
     * Leaves limitTimes as it was and does not run the runnable.
     */
    @Override
    public void onFailure(String errorMsg) {
    }
}
