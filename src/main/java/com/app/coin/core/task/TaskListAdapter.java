package com.app.coin.core.task;

import android.view.ViewGroup;

import app.task.list.TaskDownloadItemView;
import app.task.list.TaskInfo;
import app.task.list.TaskNormalItemView;
import app.task.list.TaskTitleItemView;
import app.ui.list.BaseListAdapter;
import app.ui.list.ListItem;

import com.oblario.coin.cn.R;
import com.oblario.coin.cn.common.list.BaseItemView;
import com.tormerio.app.framework.HSApplication;

import java.util.List;

/**
 * Task rows: view type 0 a normal task, 1 a download task, 2 a title row.
 */
public class TaskListAdapter extends BaseListAdapter {

    @Override
    public BaseItemView createItemView(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1:
                return new TaskDownloadItemView(parent.getContext());
            case 2:
                return new TaskTitleItemView(parent.getContext());
            default:
                return new TaskNormalItemView(parent.getContext());
        }
    }

    /**
     * The game list. When it holds download tasks, a title row heads the same list, which the
     * caller edits later.
     */
    public void setGameItems(List<ListItem> items) {
        for (ListItem item : items) {
            if (item.getViewType() == 1) {
                TaskInfo title = new TaskInfo();
                title.title = HSApplication.getContext().getString(R.string.task_download_title);
                items.add(0, new ListItem(title, 2));
                break;
            }
        }
        setItems(items);
    }
}
