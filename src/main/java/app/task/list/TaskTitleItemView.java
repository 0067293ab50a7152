/*
 * Binds a section header row that shows the title of its TaskInfo; rows bound to other data keep
 * their current text.
 */
package app.task.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.oblario.coin.cn.R;
import com.oblario.coin.cn.common.list.BaseItemView;

public class TaskTitleItemView extends BaseItemView {

    public TextView titleView;

    public TaskTitleItemView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.task_title_item_view, this);
        titleView = findViewById(R.id.title);
    }

    @Override
    public void onDataBound() {
        if (data == null || data.getData() == null || !(data.getData() instanceof TaskInfo)) {
            return;
        }
        TaskInfo taskInfo = (TaskInfo) data.getData();
        titleView.setText(taskInfo.title);
    }
}
