/*
 * List adapter whose rows are StoreStoneItemView, each given this adapter so that a purchase can
 * refresh all rows.
 */
package app.store.stone;

import android.view.ViewGroup;

import app.ui.list.BaseListAdapter;
import app.ui.list.ListItem;

import com.oblario.coin.cn.common.list.BaseItemView;

public class StoreStoneAdapter extends BaseListAdapter {
    @Override
    public BaseItemView createItemView(ViewGroup parent, int viewType) {
        return new StoreStoneItemView(parent.getContext(), this);
    }

    /**
     * Returns the index of the first item with this level, or 0 when none matches, so a miss looks
     * like the first row; every item must wrap a StoneItem or the cast throws.
     */
    public int findPositionOfStone(int stoneLevel) {
        int position = 0;
        for (int i = 0; i < getItemCount(); i++) {
            if (((StoneItem) ((ListItem) getItems().get(i)).getData()).level == stoneLevel) {
                position = i;
                break;
            }
        }
        return position;
    }
}
