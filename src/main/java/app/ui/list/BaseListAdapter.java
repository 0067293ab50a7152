/*
 * Base RecyclerView adapter over a list of ListItem entries. Subclasses create a BaseItemView for
 * each view type, and binding hands the ListItem at each position to that view's setData. View
 * types come from the items themselves. Changes made through the add and set methods send the
 * matching change notification.
 */
package app.ui.list;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.oblario.coin.cn.common.list.BaseItemView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter extends RecyclerView.Adapter<ItemViewHolder> {
    public List<ListItem> items=new ArrayList<>();
    public abstract BaseItemView createItemView(ViewGroup parent, int viewType);

    public List<ListItem> getItems() {
        return items;
    }

    public void addItemsAt(int index, List<ListItem> items) {
        // The parameter hides the field: this.items is the adapter's list and items is the new
        // batch. Example: 3 existing items plus 2 added gives notifyItemRangeInserted(3, 2).
        this.items.addAll(index, items);
        notifyItemRangeInserted(index, items.size());
    }

    public void addItems(List<ListItem> items) {
        addItemsAt(this.items.size(), items);
    }

    public void setItems(List<ListItem> items) {
        // The given list is used as the adapter's list, not copied, and every row is redrawn.
        this.items = items;
        notifyDataSetChanged();
    }


    @Override
    public final ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(createItemView(parent, viewType));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        holder.getItem().setData(getItem(position));
    }

    public ListItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getViewType();
    }
}
