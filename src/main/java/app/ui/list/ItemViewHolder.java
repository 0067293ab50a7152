/*
 * Holds a BaseItemView as the row's view and keeps its type, so the adapter can call setData on it
 * without a cast.
 */
package app.ui.list;

import android.support.v7.widget.RecyclerView;

import com.oblario.coin.cn.common.list.BaseItemView;

public class ItemViewHolder extends RecyclerView.ViewHolder {

    public interface Marker {
    }

    public BaseItemView item;

    public ItemViewHolder(BaseItemView item) {
        super(item);
        this.item = item;
    }

    public BaseItemView getItem() {
        return item;
    }


}
