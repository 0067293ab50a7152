/*
 * Binds a list row for progress-based tasks: a title, a current/total count, a reward amount with
 * a coin or wealth icon, a claim button and a progress bar. The button follows TaskInfo.status. A
 * task that is not completed shows a gray button with no action, and a completed task hides the
 * button behind the collected label. Any other status shows a yellow button wired to
 * ButtonClickListener. The bar's filled part is sized after layout from the progress ratio.
 */
package app.task.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.helper.NumberFormatter;
import app.helper.ViewUtils;

import com.oblario.coin.cn.R;
import com.oblario.coin.cn.common.list.BaseItemView;

public class TaskNormalItemView extends BaseItemView {

    public TextView titleView;
    public TextView progressView;
    public View progressForeView;
    public View progressFullView;
    public TextView rewardView;
    public ImageView smallCoinIcon;
    public ImageView smallWealthIcon;
    public View button;
    public View collectedView;

    public TaskNormalItemView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.task_normal_item_view, this);
        titleView = findViewById(R.id.tv_name);
        rewardView = findViewById(R.id.tv_rewards_value);
        smallCoinIcon = findViewById(R.id.iv_small_coin);
        smallWealthIcon = findViewById(R.id.iv_small_wealth);
        progressView = findViewById(R.id.tv_progress);
        progressFullView = findViewById(R.id.task_progress_full_view);
        progressForeView = findViewById(R.id.task_progress_fore_view);
        button = findViewById(R.id.button);
        collectedView = findViewById(R.id.tv_collected);
        ViewUtils.setPressAnimation(button);
    }

    @Override
    public void onDataBound() {
        if (data == null || data.getData() == null || !(data.getData() instanceof TaskInfo)) {
            return;
        }
        TaskInfo taskInfo = (TaskInfo) data.getData();
        titleView.setText(taskInfo.title);
        progressView.setText(taskInfo.currentProgress + "/" + taskInfo.totalProgress);
        // Both icons are hidden first, so only the one matching rewardType is visible, whatever an
        // earlier bind showed.
        smallCoinIcon.setVisibility(INVISIBLE);
        smallWealthIcon.setVisibility(INVISIBLE);
        (taskInfo.rewardType == TaskInfo.TASK_COIN_BONUS ? smallCoinIcon : smallWealthIcon).setVisibility(VISIBLE);
        rewardView.setText(NumberFormatter.formatAbbreviated(taskInfo.rewardAmount));
        if (taskInfo.status == TaskInfo.TASK_NOT_COMPLETED) {
            button.setVisibility(VISIBLE);
            collectedView.setVisibility(INVISIBLE);
            button.setBackgroundResource(R.drawable.task_button_gray );
            // Clears any listener set by an earlier bind of this view, so a gray button cannot
            // start a claim.
            button.setOnClickListener(null);
        } else if (taskInfo.status == TaskInfo.TASK_COMPLETED) {
            button.setVisibility(INVISIBLE);
            collectedView.setVisibility(VISIBLE);
        } else {
            button.setVisibility(VISIBLE);
            collectedView.setVisibility(INVISIBLE);
            button.setBackgroundResource(R.drawable.task_button_yellow);
            button.setOnClickListener(new ButtonClickListener(this, taskInfo));
        }

        // With equal progress, for example 10/10, the full-bar view replaces the sized foreground.
        if (taskInfo.totalProgress == taskInfo.currentProgress) {
            progressFullView.setVisibility(VISIBLE);
            progressForeView.setVisibility(GONE);
        } else {
            progressFullView.setVisibility(GONE);
            progressForeView.setVisibility(VISIBLE);
            View backView = findViewById(R.id.task_progress_back_view);
            // Posted so the width is read after the back view has been laid out. Multiplying
            // before dividing keeps integer precision: a 300-pixel bar at 3/10 gives 300*3/10 =
            // 90, while dividing 3/10 first would give 0.
            backView.post(() -> {
                int totalWidth = backView.getWidth();
                ViewGroup.LayoutParams layoutParams = progressForeView.getLayoutParams();
                layoutParams.width = totalWidth * taskInfo.currentProgress / taskInfo.totalProgress;
                progressForeView.setLayoutParams(layoutParams);
            });
        }
    }
}
