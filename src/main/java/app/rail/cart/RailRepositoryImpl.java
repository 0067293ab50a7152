/*
 * Forwards rail reward requests to the shared ApiClient; the result arrives later through the
 * passed callback, not as a return value.
 */
package app.rail.cart;

import app.api.ApiClient;
import app.net.api.ResultCallback;
import app.rail.RailRepository;

import com.oblario.coin.cn.common.http.api.bean.RailRewardBean;

/**
 * <rail>数据仓库实现</rail>
 */

public final class RailRepositoryImpl implements RailRepository {


    public void fetchRailReward(int type, double value, ResultCallback<RailRewardBean> callback) {
        ApiClient.getInstance().getRailReward(type, value, callback);
    }
}
