/*
 * Actions a work card reports to its owner: start, continue and claim reward from button taps, and
 * finish when its timer completes.
 */
package app.treasure.ui;

import com.oblario.coin.cn.common.http.api.bean.WorkInfoListBean;

public interface WorkActionListener {
    void onStart(WorkInfoListBean.DataBean.WorkListBean work);
    void onFinish(WorkInfoListBean.DataBean.WorkListBean work);
    void onContinue(WorkInfoListBean.DataBean.WorkListBean work);
    void onRewardClaim(WorkInfoListBean.DataBean.WorkListBean work);
}
