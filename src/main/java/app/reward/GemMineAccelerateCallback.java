/*
 * Implements ResultCallback for accelerate requests whose result arrives as an AccelerateBean, and
 * is built with the gem mine activity.
 */
package app.reward;

import app.net.api.ResultCallback;

import com.oblario.coin.cn.common.http.api.bean.AccelerateBean;
import com.oblario.coin.cn.farm.GemMineActivity;

public class GemMineAccelerateCallback implements ResultCallback<AccelerateBean> {

    public GemMineAccelerateCallback(GemMineActivity activity) {
    }

    @Override
    public void onSuccess(AccelerateBean accelerateBean) {
    }

    @Override
    public void onFailure(String message) {

    }
}
