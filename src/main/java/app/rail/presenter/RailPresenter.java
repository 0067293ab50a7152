/*
 * Connects CartManager's reward timer to RailView. attach makes this presenter the manager's
 * listener and detach clears it; each listener callback forwards to the view only while one is
 * attached. Rewards picked in the UI come back through fetchReward, which shows them locally,
 * credits them, or asks the server through the repository with RewardCallback.
 */
package app.rail.presenter;

import app.net.api.ResultCallback;
import mvp.presenter.BasePresenter;
import app.rail.RailMarker;
import app.rail.RailView;
import app.rail.cart.Cart;
import app.rail.cart.CartManager;
import app.rail.cart.RailRepositoryImpl;
import app.reward.NotificationEvents;
import app.redpacket.status.StoneStatusManager;

import com.oblario.coin.cn.common.http.api.bean.RailRewardBean;

/**
 * <rail>Presenter层</rail>
 *
 */

public final class RailPresenter extends BasePresenter<RailView> implements RailMarker, CartManager.Listener {

    public final RailRepositoryImpl cartRepository;

    /**
     * 保存coin值
     *
     * @param value coin值大小
     */
    public final void saveCoinValue(double value) {

        // Credits the value locally with no server call, then notifies with the fixed type 2.
        StoneStatusManager.instance.addTotalDogValue(value);

        // 发送奖励通知
        NotificationEvents.notifyRewardDismiss(value, 2);
    }

    public final void showReward(double value, int type) {

        // type here is the dialog type passed from fetchReward: 1 shows the cart reward, and 2
        // credits the value truncated to int and shows it, e.g. 7.5 credits 7.
        switch (type) {
            case 1:
                RailView cartView = getView();
                if (cartView != null) {
                    cartView.showCartReward(1, value);
                }
                break;
            case 2:
                StoneStatusManager.instance.addCoinValue((int) value);

                RailView coinView = getView();
                if (coinView != null) {
                    coinView.showCoinReward(1, value);
                }
                break;
            default:
                // 其他类型向服务端领取奖励
                this.cartRepository.fetchRailReward(1, value, new RewardCallback());
                break;
        }
    }

    @Override
    public void onFastMode() {

        RailView cartView = getView();

        if (cartView != null)
            cartView.resetCartView();

    }

    @Override
    public void onSlowMode() {

        RailView cartView = getView();

        if (cartView != null)
            cartView.hideCartView();

    }

    @Override
    public void onReward(Cart cart) {
        RailView view = this.getView();
        if (view != null) {
            view.dispatchReward(cart.getRewardType(), cart.getRewardValue(), cart.getDialogType());
        }

    }

    public RailPresenter() {
        this.cartRepository = new RailRepositoryImpl();
    }


    public void attach() {
        CartManager.companion.getManager().setListener(this);
    }

    public void detach() {
        CartManager.companion.getManager().clearListener();
    }

    /**
     * <rail>开始派发矿车奖励</rail>
     */
    public void start() {
        CartManager.companion.getManager().start();
    }

    /**
     * <rail>停止派发矿车奖励</rail>
     */
    public void stop() {
        // The view is reset before the timer is cancelled; without a view only the timer stops.
        RailView view = this.getView();
        if (view != null) {
            view.resetCartView();
        }

        CartManager.companion.getManager().stop();
    }

    public void fetchReward(int type, double value, int dialogType) {
        // Type 1 routes by dialogType; every other type is credited through saveCoinValue.
        if (type == 1) {
            showReward(value, dialogType);
        } else {
            saveCoinValue(value);
        }
    }

    public void fetchRailReward(int type, double value, ResultCallback<RailRewardBean> callback) {
        this.cartRepository.fetchRailReward(type, value, callback);
    }
}
