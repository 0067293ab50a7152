/*
 * List adapter whose createItemView returns a new RewardHistoryItemView for every view type, built
 * on the parent's context.
 */
package profile.wallet;

import android.view.ViewGroup;

import app.ui.list.BaseListAdapter;

import com.oblario.coin.cn.common.list.BaseItemView;

public class RewardHistoryItemViewFactory extends BaseListAdapter {

    @Override
    public BaseItemView createItemView(ViewGroup parent, int viewType) {
        return new RewardHistoryItemView(parent.getContext());
    }
}
