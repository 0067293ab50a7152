/*
 * Adapter that builds every list row as an InviteItemView, ignoring the view type and using the
 * parent's context.
 */
package app.invite;

import android.view.ViewGroup;

import app.ui.list.BaseListAdapter;

import com.oblario.coin.cn.common.list.BaseItemView;

public class InviteItemFactory extends BaseListAdapter {
    @Override
    public BaseItemView createItemView(ViewGroup parent, int viewType) {
        return new InviteItemView(parent.getContext());
    }
}
