/*
 * Pairs a data object with a view type; BaseListAdapter reports that type to RecyclerView and
 * passes the whole item to the row view.
 */
package app.ui.list;

/**
 *
 * 列表项，包含数据与视图类型
 */
public class ListItem<T> {
    /**
     * 数据模型
     */
    public T data;
    /**
     * 列表实际实现类的逻辑分类
     */
    public int viewType;

    public ListItem(T data, int viewType) {
        this.data = data;
        this.viewType = viewType;
    }

    public T getData() {
        return data;
    }

    public int getViewType() {
        return viewType;
    }
}
