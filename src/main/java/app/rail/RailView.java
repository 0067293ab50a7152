package app.rail;

import app.mvp.BaseView;

/**
 * <rail>view层</rail>
 *
 */
public interface RailView extends BaseView {
    /** 重置cart的view */
    void resetCartView();
    /**
     * <rail>朝UI派发奖励</rail>
     *
     * @param type       奖励类型
     * @param value      Cart带给我们的值
     * @param dialogType 弹窗类型
     */
    void dispatchReward(int type, double value, int dialogType);

    /** 显示矿车奖励 */
    void showCartReward(int type, double value);

    /** 显示金币 */
    void showCoinReward(int type, double value);

    /** 隐藏mine cart */
    void hideCartView();
}
