/*
 * Shows one RewardItemData row in the level-reward list and collects its reward. onDataBound
 * resets the row and draws the tick, the two connector bars, the dog icon and the texts. It then
 * picks one end state from status: 1 shows unfinished, 3 shows collected and dimmed, and any other
 * value shows a collect button. A collect tap goes to the RefreshRequestListener, which decides
 * when collectReward runs; collectReward calls the item's start, success and failure hooks around
 * getTaskReward.
 */
package app.task.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.api.ApiClient;
import app.net.api.ResultCallback;
import app.coin.config.ConfigManager;
import app.helper.UserState;
import app.reward.NotificationEvents;

import common.util.NetworkUtils;
import app.util.ToastUtils;

import com.oblario.coin.cn.R;
import com.oblario.coin.cn.common.http.api.bean.TaskRewardBean;
import com.oblario.coin.cn.common.list.BaseItemView;
import com.oblario.coin.cn.farm.NetworkErrorDialogFragment;

public class LevelRewardItemView extends BaseItemView {
    public final View backgroundView;
    public View unfinishedView;
    public View collectView;
    public View collectedView;
    public final ImageView tickIcon;
    public final ImageView firstBar;
    public final ImageView secondBar;
    public final ImageView dogIcon;
    public final TextView levelText;
    public final TextView valueText;
    /**
     * When null, a collect tap with the network available does nothing.
     */
    public RefreshRequestListener clickListener;

    public LevelRewardItemView(Context context) {
        super(context);

        LayoutInflater.from(context).inflate(R.layout.level_reward_item_view, this);

        backgroundView = findViewById(R.id.level_reward_background);
        unfinishedView = findViewById(R.id.iv_unfinished);
        collectView = findViewById(R.id.iv_collect);
        collectedView = findViewById(R.id.tv_collected);
        tickIcon = findViewById(R.id.level_reward_item_tick);
        firstBar = findViewById(R.id.level_reward_item_first_bar);
        secondBar = findViewById(R.id.level_reward_item_second_bar);
        dogIcon = findViewById(R.id.dog_icon);
        levelText = findViewById(R.id.level_reward_item_level_text);
        valueText = findViewById(R.id.level_reward_item_value);
    }

    @Override
    public void onDataBound() {
        if (data == null || data.getData() == null || !(data.getData() instanceof RewardItemData)) {
            return;
        }

        RewardItemData rewardItem = (RewardItemData) data.getData();

        // Rows are reused, so all three end views and the alpha are reset before one is chosen.
        unfinishedView.setVisibility(GONE);
        collectView.setVisibility(GONE);
        collectedView.setVisibility(GONE);
        backgroundView.setAlpha(1f);

        // Status 1 counts as locked: unfinished tick and no collect button.
        boolean locked = (rewardItem.status == 1);
        tickIcon.setBackgroundResource(locked ? R.drawable.level_reward_dialog_tick_unfinished
                : R.drawable.level_reward_dialog_tick_finished);

        firstBar.setVisibility(VISIBLE);
        // Any bar state other than active or inactive hides the bar.
        if (rewardItem.firstBarState == RewardItemData.STATE_ACTIVE) {
            firstBar.setBackgroundResource(R.drawable.level_reward_item_bar_active);
        } else if (rewardItem.firstBarState == RewardItemData.STATE_INACTIVE) {
            firstBar.setBackgroundResource(R.drawable.level_reward_item_bar_un_active);
        } else {
            firstBar.setVisibility(GONE);
        }

        secondBar.setVisibility(VISIBLE);
        if (rewardItem.secondBarState == RewardItemData.STATE_ACTIVE) {
            secondBar.setBackgroundResource(R.drawable.level_reward_item_bar_active);
        } else if (rewardItem.secondBarState == RewardItemData.STATE_INACTIVE) {
            secondBar.setBackgroundResource(R.drawable.level_reward_item_bar_un_active);
        } else {
            secondBar.setVisibility(GONE);
        }

        int iconId = ConfigManager.instance.buildDogLevel(rewardItem.level).getIconRes();
        dogIcon.setBackgroundResource(iconId);
        levelText.setText(String.format(getResources().getString(R.string.level_reward_target_level), rewardItem.level));

        String valueTemplate = getResources().getString(R.string.level_reward_item_value);
        // The template is joined to the label as is, not used as a format.
        String rewardText = valueTemplate + rewardItem.rewardLabel;
        valueText.setText(rewardText);

        if (locked) {
            unfinishedView.setVisibility(VISIBLE);
        } else if (rewardItem.status != 3) {
            collectView.setVisibility(VISIBLE);
            collectView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!NetworkUtils.isNetworkAvailable(-1)) {
                        // Retry reruns this same onClick, so the network is checked again.
                        NetworkErrorDialogFragment.newInstance(rewardItem.activity.getSupportFragmentManager()).setRetryListener(() -> onClick(v));
                    } else if (clickListener != null) {
                        // collectReward is wrapped as the RefreshListener; it runs only when the
                        // listener calls onRefresh.
                        clickListener.onRequestRefresh(() -> collectReward(rewardItem));
                    }
                }
            });
        } else {
            backgroundView.setAlpha(0.4f);
            collectedView.setVisibility(VISIBLE);
        }
    }

    /**
     * The item's onCollectStart runs before the request, then onCollectSucceeded or
     * onCollectFailed depending on the reply. On code 0 the row switches to collected on the spot
     * and status becomes 3, so a later rebinding shows the same; any other code or a failure keeps
     * the collect button.
     */
    public final void collectReward(RewardItemData rewardItem) {
        rewardItem.onCollectStart(rewardItem);
        ApiClient.getInstance().getTaskReward(rewardItem.taskId, new ResultCallback<TaskRewardBean>() {
            @Override
            public void onSuccess(TaskRewardBean response) {
                if (response.getCode() == 0) {
                    backgroundView.setAlpha(0.4f);
                    rewardItem.status = 3;
                    collectView.setVisibility(View.GONE);
                    collectedView.setVisibility(View.VISIBLE);

                    // The level is passed as the extra argument.
                    rewardItem.onCollectSucceeded(response.getData(), rewardItem.level);

                    // Boxing picks remove(Object), so the entry equal to the level is removed; on
                    // a List an int would remove by index instead.
                    UserState.getInstance().getTaskIds().remove(Integer.valueOf(rewardItem.level));
                    NotificationEvents.notifyRefreshLevelRewardView();
                } else {
                    ToastUtils.showMessage(response.getMessage());
                    rewardItem.onCollectFailed(rewardItem, response.getMessage());
                }
            }

            @Override
            public void onFailure(String message) {
                // Transport failures get a fixed toast rather than the received message, which
                // goes to onCollectFailed.
                ToastUtils.showResource(R.string.task_collect_failure);
                rewardItem.onCollectFailed(rewardItem, message);
            }
        });
    }

    public void setClickListener(RefreshRequestListener clickListener) {
        this.clickListener = clickListener;
    }
}
