/*
 * Shows the level-unlock reward dialog. loadTasks fetches the game task list from the server and
 * turns each task into a reward row with progress-bar states. Starting a collect opens a
 * double-reward dialog, and updateReward later fills it with the server result. Each row view gets
 * a RefreshRequestListener that stores the passed RefreshListener and requests a "reward" ad;
 * onRewarded then calls that listener back. While resumed inside GemMineActivity, the fragment
 * also plays coin and wealth earning animations for notifications it registers in onCreate.
 */
package com.oblario.coin.cn.task;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import app.framework.commons.data.HSBundle;
import app.framework.commons.notification.NotificationCenter;
import app.framework.commons.notification.NotificationObserver;
import app.earning.anim.EarningAnimator;
import app.earning.anim.RewardType;
import app.coin.config.ConfigManager;
import app.net.api.ResultCallback;
import app.api.ApiClient;
import app.ui.list.BaseListAdapter;
import app.ui.list.ListItem;
import app.stats.tracker.AnalyticsLogger;
import app.stats.tracker.EventTracker;
import app.helper.UserState;
import app.reward.NotificationEvents;
import app.redpacket.status.StoneStatusManager;
import app.task.list.LevelRewardItemView;
import app.task.list.RefreshListener;
import app.task.list.RefreshRequestListener;
import app.task.list.RewardItemData;
import app.task.list.TaskUtils;
import app.util.ToastUtils;

import com.oblario.coin.cn.R;
import com.oblario.coin.cn.common.dialog.BaseAdDialogFragment;
import com.oblario.coin.cn.common.dialog.BaseDialogFragment;
import com.oblario.coin.cn.common.http.api.bean.TaskListBean;
import com.oblario.coin.cn.common.http.api.bean.TaskRewardBean;
import com.oblario.coin.cn.common.list.BaseItemView;
import com.oblario.coin.cn.common.reward.DoubleRewardDialogFragment;
import com.oblario.coin.cn.farm.GemMineActivity;

import net.cloud.common.config.RemoteConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class LevelDialogFragment extends BaseAdDialogFragment implements NotificationObserver {

    public LevelRewardAdapter rewardAdapter;
    public ProgressBar progressBar;
    /**
     * Most recent double-reward dialog, kept so updateReward can push the server result into it.
     */
    public DoubleRewardDialogFragment rewardDialog;
    /**
     * Stored by the row listener before an ad request and called back from onRewarded.
     */
    public RefreshListener refreshListener;
    public EarningAnimator earningAnimView;

    public static LevelDialogFragment showLevelDialog(FragmentManager fragmentManager) {
        LevelDialogFragment fragment = new LevelDialogFragment();
        BaseDialogFragment.showDialog(fragment, fragmentManager, "LevelDialogFragment");
        return fragment;
    }

    public final void loadTasks() {
        ApiClient.getInstance().getTaskList(new ResultCallback<TaskListBean>() {
            @Override
            public void onSuccess(TaskListBean result) {
                // The spinner is hidden before the dismissed check, and a non-zero result code
                // leaves the list empty without any message.
                progressBar.setVisibility(View.GONE);
                if (isDismissed()) {
                    return;
                }
                if (result.getCode() != 0) {
                    return;
                }
                AnalyticsLogger.logEvent("Unlock_Map_Show");

                List<ListItem> items = new ArrayList<>();
                List<TaskListBean.DataBean.GameTasksBean> taskList = TaskUtils.filterCompletedTasks(result.getData().getGame_tasks());

                // Labels are taken from remote config by task index. Any failure leaves this list
                // empty, so every row gets an empty label.
                List rewardLabel = new ArrayList<>();
                try {
                    rewardLabel = RemoteConfig.getList("Application", "Merge100", "FadeReward");
                } catch (Exception e) {
                }

                ArrayList<Integer> remainingTasks = new ArrayList<>();
                boolean findActive = false;
                // Walk from the last task so the first not-yet-rewarded one marks where the progress bar stops
                for (int i = taskList.size() - 1; i >= 0; i--) {
                    TaskListBean.DataBean.GameTasksBean bean = taskList.get(i);
                    RewardItemData data = new RewardItemData() {
                        @Override
                        public void onCollectStart(RewardItemData itemData) {
                            showDoubleReward(itemData);
                        }

                        @Override
                        public void onCollectFailed(RewardItemData itemData, String errorMsg) {

                        }

                        @Override
                        public void onCollectSucceeded(TaskRewardBean.DataBean bean, int coinBefore) {
                            updateReward(bean);
                        }
                    };
                    int position = parseLevel(bean.getName());
                    // Tasks that are not in status 3 are added at the front, so remainingTasks
                    // ends up in list order. items.add(0, …) below keeps the rows in list order in
                    // the same way.
                    if (bean.getStatus() != 3) {
                        remainingTasks.add(0, position);
                    }
                    // Walking backwards, trailing status-1 tasks get both bars inactive. The first
                    // other task met gets its first bar active and its second inactive, and every
                    // earlier task gets both bars active. With statuses [2, 2, 1, 1] at indices
                    // 0–3, indices 3 and 2 are inactive, index 1 is half active and index 0 is
                    // fully active.
                    if (findActive) {
                        data.firstBarState = data.secondBarState = RewardItemData.STATE_ACTIVE;
                    } else if (bean.getStatus() == 1) {
                        data.firstBarState = data.secondBarState = RewardItemData.STATE_INACTIVE;
                    } else {
                        findActive = true;
                        data.firstBarState = RewardItemData.STATE_ACTIVE;
                        data.secondBarState = RewardItemData.STATE_INACTIVE;
                    }
                    // The ends are capped: the last row's second bar and the first row's first bar
                    // are locked. A one-task list matches only the first branch, so only its
                    // second bar is locked.
                    if (i == taskList.size() - 1) {
                        data.secondBarState = RewardItemData.STATE_LOCKED;
                    } else if (i == 0) {
                        data.firstBarState = RewardItemData.STATE_LOCKED;
                    }

                    data.activity = getActivity();

                    // Type 20 is the task kind that updateReward later passes to finishTask.
                    data.type = 20;
                    data.taskId = bean.getId();
                    data.rewardLabel = i < rewardLabel.size() ? (String) rewardLabel.get(i) : "";
                    data.level = position;
                    data.extra = bean.getReward_type();
                    data.multiplier = bean.getReward_value();
                    bean.getStatus();
                    data.status = bean.getStatus();
                    items.add(0, new ListItem(data, 0));
                }

                UserState.getInstance().setTaskIds(remainingTasks);

                rewardAdapter.setItems(items);
            }

            @Override
            public void onFailure(String msg) {
                progressBar.setVisibility(View.GONE);
                if (getActivity() != null) {
                    ToastUtils.showResource(R.string.level_reward_list_get_failure);
                }
            }
        });
    }

    public final void showDoubleReward(RewardItemData data) {
        EventTracker.logUnlockMap(data.level, data.multiplier);

        // The last argument is the coin total expected after collecting: the current coin value
        // plus the reward value cut to an int. For example, 120 coins and 30.5 give 150.
        rewardDialog = DoubleRewardDialogFragment.createWithEventId(getActivity().getSupportFragmentManager(),
                "",
                data.extra,
                data.multiplier, data.type,
                data.taskId,
                StoneStatusManager.instance.getCoinValue() + (int) data.multiplier);
    }

    public final void updateReward(TaskRewardBean.DataBean bean) {
        // rewardDialog is null if no collect has started in this fragment; in that case the task
        // is only marked finished.
        if (rewardDialog != null) {
            rewardDialog.updateReward(bean.getEvent_id(), bean.getReward_value(), bean.getCurrent_coin_value());
        }
        UserState.getInstance().finishTask(20);
    }

    /**
     * Splits the name on runs of non-digits and takes the second piece, which is the first number
     * only when the name starts with a non-digit. "Level 12" splits into ["", "12"] and gives 12.
     * "12 Level" splits into ["12"] and falls back to the capped maximum level, as does a name
     * with no digits.
     */
    public static int parseLevel(String input) {
        Pattern pattern = Pattern.compile("[^0-9]+");
        String[] numbers = pattern.split(input);
        if (numbers.length > 1 && !TextUtils.isEmpty(numbers[1]) && TextUtils.isDigitsOnly(numbers[1])) {
            return Integer.parseInt(numbers[1]);
        } else {
            return ConfigManager.instance.getCappedMaxDogLevel();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAdType(1006);
        // Both keys are handled in onNotificationReceived and removed in onDestroyView.
        NotificationCenter.addObserver("NOTIFICATION_COIN_EARNING_ANIM", this);
        NotificationCenter.addObserver("NOTIFICATION_PIG_VALUE_EARNING_ANIM", this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        NotificationCenter.removeObserver(this);
        NotificationEvents.removeObserver(this);
    }

    @Override
    public void onNotificationReceived(String key, HSBundle hsBundle) {
        switch (key) {
            case "NOTIFICATION_COIN_EARNING_ANIM":
                // Animations run only while the fragment is resumed inside GemMineActivity with
                // the animator created. When the host returns no position, the start point falls
                // back to 0,0.
                if (isResumed() && earningAnimView != null && getActivity() instanceof GemMineActivity) {
                    int startX = 0;
                    int startY = 0;
                    Pair<Integer, Integer> topCoin = ((GemMineActivity) getActivity()).getTopCoinCenter();
                    if (topCoin != null) {
                        startX = topCoin.first;
                        startY = topCoin.second;
                    }
                    earningAnimView.startSimple(R.drawable.ic_big_red_packet, RewardType.COIN, startX, startY);
                }
                break;
            case "NOTIFICATION_PIG_VALUE_EARNING_ANIM":
                if (isResumed() && earningAnimView != null && getActivity() instanceof GemMineActivity) {
                    int startX = 0;
                    int startY = 0;
                    Pair<Integer, Integer> topWealth = ((GemMineActivity) getActivity()).getWealthIconCenter();
                    if (topWealth != null) {
                        startX = topWealth.first;
                        startY = topWealth.second;
                    }
                    earningAnimView.startSimple(R.drawable.ic_big_wealth, RewardType.WEALTH, startX, startY);
                }
                break;
        }
    }

    @Override
    public void onAdFailed() {
    }

    /**
     * The appear animation runs after every ad, whatever the success flag.
     */
    @Override
    public void onAdFinished(boolean success) {
        startAppearAnimation();
    }

    @Override
    public void onRewarded() {
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    @Override
    public int getContentLayoutRes() {
        return R.layout.level_reward_dialogfragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created here, so notifications that arrive before the view exists are skipped by the
        // null check in onNotificationReceived.
        earningAnimView = new EarningAnimator(rootLayout);

        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        progressBar = view.findViewById(R.id.progressbar);
        progressBar.setVisibility(View.VISIBLE);
        // Each row request replaces the stored refresh listener, so onRewarded calls back only the
        // row that asked last.
        RefreshRequestListener listener = data -> {
            refreshListener = data;
            requestAd("reward");
        };
        rewardAdapter = new LevelRewardAdapter(listener);
        recyclerView.setAdapter(rewardAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        view.findViewById(R.id.iv_close).setOnClickListener(v -> startDisappearAnimation());
        loadTasks();
        EventTracker.showUnlock();
    }

    /**
     * Every row view gets the same listener, so any row can start the ad flow.
     */
    public static class LevelRewardAdapter extends BaseListAdapter {

        public RefreshRequestListener clickListener;

        public LevelRewardAdapter(RefreshRequestListener listener) {
            clickListener = listener;
        }

        @Override
        public BaseItemView createItemView(ViewGroup parent, int viewType) {
            LevelRewardItemView view = new LevelRewardItemView(parent.getContext());
            view.setClickListener(clickListener);
            return view;
        }
    }
}
