/*
 * Shows a dialog with a daily check-in strip and two task lists (daily tasks and game tasks) and
 * pays out task rewards. When the view is created it binds the widgets, builds six check-in day
 * cells and calls loadCheckInStatus. On success, that call fills the check-in strip and then calls
 * loadTaskList, so the task lists are only requested after a good check-in reply. Each task row
 * carries a TaskInfo whose callbacks first call showDoubleReward, which opens rewardDialog and
 * credits the amount locally, and later call collectReward, which applies the server's coin value
 * and updates that same dialog. The shared fields (rewardDialog, videoIcon, unfinishedCount,
 * coinValue) tie these steps together.
 */
package com.oblario.coin.cn.task;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import core.host.app.main.module.ads.RewardAdHelper;
import app.stats.tracker.AnalyticsLogger;
import app.promotion.PromotionManager;
import app.reward.NotificationEvents;
import app.reward.SoundManager;
import app.redpacket.status.StoneStatusManager;
import app.task.list.DoubleRewardClickHandler;
import app.task.list.TaskInfo;
import com.app.coin.core.task.TaskListAdapter;
import app.task.list.TaskUtils;
import app.api.ApiClient;
import app.coin.config.ConfigManager;
import app.ui.list.ListItem;
import app.net.api.ResultCallback;
import app.util.ToastUtils;

import com.oblario.coin.cn.R;
import com.oblario.coin.cn.common.dialog.BaseDialogFragment;
import com.oblario.coin.cn.common.http.api.bean.CheckInStatusAndRewardBean;
import com.oblario.coin.cn.common.http.api.bean.TaskListBean;
import com.oblario.coin.cn.common.http.api.bean.TaskRewardBean;
import com.oblario.coin.cn.common.reward.DoubleRewardDialogFragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public class TaskDialogFragment extends BaseDialogFragment {
    /**
     * Points at whichever icon currently carries the video-ad button. It is reassigned to the
     * latest checked-in day's icon, or to the seventh-day gift mark, before showVideoButton is
     * called on it.
     */
    public ImageView videoIcon;
    public View checkInBackground;
    public View checkInText;
    public View dailyTabOn;
    public View dailyTabOff;
    public View gameTabOn;
    public View gameTabOff;
    public RecyclerView dailyTaskRecyclerView;
    public RecyclerView gameTaskRecyclerView;
    public TaskListAdapter dailyTaskAdapter;
    public TaskListAdapter gameTaskAdapter;

    public ImageView checkInGiftIcon;
    public ImageView checkInGiftMarkIcon;
    public ImageView checkInGiftTitleIcon;

    public TextView checkInGiftRewardValue;
    public TextView checkInGiftDay;

    /**
     * Holds cells for days one to six only; the seventh day is drawn by the checkInGift views.
     */
    public final View[] checkInDayViews = new View[6];

    /**
     * Counts tasks with status 2 as the lists are built and is decremented in collectReward each
     * time a reward arrives.
     */
    public int unfinishedCount;
    /**
     * Set by showDoubleReward and read by collectReward, so a claimable task must go through
     * onRequestStart before onRewardReceived.
     */
    public DoubleRewardDialogFragment rewardDialog;
    /**
     * Starts from newInstance and is overwritten with the server's current coin value in
     * collectReward.
     */
    public int coinValue;
    public View progressBar;

    public TaskDialogFragment() {
        new PromotionManager.PromotionStateListener() {
            @Override
            public void onStateChanged(final String packageName, final int newState) {
            }
        };
    }

    /**
     * Runs when the server confirms a task reward. The global coin value is replaced with the
     * server total, which overrides the local credit added in showDoubleReward. For claimable
     * tasks the open reward dialog is updated with the event id and amounts; other tasks get a
     * toast instead.
     */
    public final void collectReward(final TaskRewardBean.DataBean data, final TaskInfo info) {
        coinValue = data.getCurrent_coin_value();
        StoneStatusManager.instance.setCoinValue(coinValue);
        if (TaskDialogFragment.this.canClaim(info)) {
            rewardDialog.updateReward(data.getEvent_id(), data.getReward_value(), data.getCurrent_coin_value());
        } else {
            ToastUtils.showResource(R.string.task_collect_success);
        }
        NotificationEvents.notifyRewardDismiss(data.getReward_value(), data.getReward_type());
        --unfinishedCount;
    }

    /**
     * Turns the given icon into a video button. A tap shows a rewarded ad under the "reward_free"
     * name, and the DoubleRewardClickHandler receives this fragment plus the event id, reward type
     * and value to double.
     */
    public final void showVideoButton(final String event_id, final int reward_type, final double reward_value) {
        videoIcon.setImageResource(R.drawable.task_ic_video);
        videoIcon.setOnClickListener(listener -> new RewardAdHelper(Objects.requireNonNull(getActivity()),
                16,
                new DoubleRewardClickHandler(this, event_id, reward_type, reward_value)).show("reward_free"));
    }

    /**
     * Type 1 (daily) tasks are always claimable here. Type 2 tasks are claimable only when
     * TaskUtils does not treat the id as a game task, and any other type is not claimable.
     */
    public final boolean canClaim(final TaskInfo info) {
        switch (info.type) {
            case 1:
                return true;
            case 2:
                return !TaskUtils.isGameTask(info.taskId);
            default:
                return false;
        }
    }

    /**
     * Returns without effect for tasks canClaim rejects. Otherwise it credits the reward locally
     * before the server answers: type 1 adds the amount cast to int (50.7 adds 50), type 2 adds it
     * to the dog total, and other types add nothing.
     */
    public final void showDoubleReward(final TaskInfo info) {
        if (!TaskDialogFragment.this.canClaim(info)) {
            return;
        }
        switch (info.rewardType) {
            case 1:
                StoneStatusManager.instance.addCoinValue(((int) info.rewardAmount));
                break;
            case 2:
                StoneStatusManager.instance.addTotalDogValue(info.rewardAmount);
                break;
            default:
                break;
        }
        // Daily tasks pass 1 as the third argument and game tasks pass 20; the created dialog is
        // kept for collectReward.
        this.rewardDialog = DoubleRewardDialogFragment.create(getActivity().getSupportFragmentManager(),
                info.rewardType, info.rewardAmount,
                info.type == 1 ? 1 : 20,
                info.taskId, 1);
    }

    @Override
    public int getContentLayoutRes() {
        return R.layout.task_dialogfragment;
    }

    public final void onTaskFinished(final TaskInfo info) {
    }

    /**
     * Fetches check-in status, fills the strip, offers a video button on today's cell, and may
     * open a reward dialog before loading the task list.
     */
    public final void loadCheckInStatus() {
        ApiClient.getInstance().getCheckInStatus(new ResultCallback<CheckInStatusAndRewardBean>() {
            @Override
            public void onSuccess(final CheckInStatusAndRewardBean response) {
                // The reply can arrive after the dialog closes, so nothing is drawn once it is
                // dismissed.
                if (TaskDialogFragment.this.isDismissed()) {
                    return;
                }
                if (response.getCode() != 0) {
                    // A non-zero code goes through the failure path, which hides the spinner and
                    // shows a toast; the task list is then never requested.
                    onFailure(response.getMessage());
                    return;
                }
                StoneStatusManager.instance.setCoinValue(response.getData().getCurrent_coin_value());
                List<Integer> configList = response.getData().getDaily_rewards_config();
                Iterator<Integer> rewardConfigIterator = configList.iterator();
                int index1;
                // Fills the reward label of at most six cells, stopping early if the config list
                // is shorter.
                for (index1 = 0; index1 < 6 && index1 < configList.size(); ++index1) {
                    ((TextView) checkInDayViews[index1].findViewById(R.id.tv_rewards_value))
                            .setText("+" + rewardConfigIterator.next());
                }
                List<Integer> times = response.getData().getCheck_in_status();
                // Marks a cell as checked for each entry in the check-in status list, limited to
                // six cells and by both list sizes. For example, seven config values and three
                // status entries mark days one to three.
                for (index1 = 0; index1 < 6 && index1 < configList.size(); ++index1) {
                    if (index1 >= times.size()) {
                        break;
                    }
                    TextView textView = checkInDayViews[index1].findViewById(R.id.tv_checkin_day);
                    textView.setText(R.string.task_daily_checked);
                    textView.setTextColor(0x804C2206);
                    ImageView imageView = checkInDayViews[index1].findViewById(R.id.iv_icon);
                    imageView.setImageResource(R.drawable.task_ic_checkin_mark);
                    // Only the last checked day (day three in that example) becomes videoIcon, and
                    // it gets a video button only while today's double status is 0. That button
                    // uses the config value at the same index.
                    if (index1 == times.size() - 1) {
                        videoIcon = imageView;
                        if (response.getData().getToday_double_status() == 0) {
                            showVideoButton(response.getData().getEvent_id(), 1, configList.get(index1));
                        }
                    }
                }
                // The seventh-day gift is marked only when both lists hold exactly seven entries.
                // It then shows configList.get(6) as its value and takes over videoIcon from day
                // six.
                if (times.size() == 7 && configList.size() == 7) {
                    checkInGiftTitleIcon.setVisibility(View.GONE);
                    checkInGiftRewardValue.setVisibility(View.VISIBLE);
                    checkInGiftRewardValue.setText("+" + configList.get(6));
                    checkInGiftDay.setText(R.string.task_daily_checked);
                    checkInGiftDay.setTextColor(0x804C2206);
                    checkInGiftIcon.setVisibility(View.GONE);
                    checkInGiftMarkIcon.setVisibility(View.VISIBLE);
                    videoIcon = checkInGiftMarkIcon;
                    if (response.getData().getToday_double_status() == 0) {
                        showVideoButton(response.getData().getEvent_id(), 1, configList.get(6));
                    }
                }
                // Starts the task list here so the spinner stays up until the second request
                // finishes; check-in success by itself never hides it.
                loadTaskList();
                double reward_value = response.getData().getReward_value();
                // A reward value above 0.1 opens a reward dialog for today's check-in.
                if (reward_value > 0.1) {
                    DoubleRewardDialogFragment rewardDialog = DoubleRewardDialogFragment.createWithEventId(
                            TaskDialogFragment.this.getFragmentManager(),
                            response.getData().getEvent_id(),
                            response.getData().getReward_type(), reward_value,
                            16, 0, 1);
                    // When that dialog closes, a claimed reward turns videoIcon back into a plain
                    // check mark with no click action. An unclaimed one shows the video button
                    // with the same event, type and value.
                    rewardDialog.setOnDismissListener(dialog -> {
                        if (rewardDialog.isRewardClaimed()) {
                            videoIcon.setImageResource(R.drawable.task_ic_checkin_mark);
                            videoIcon.setOnClickListener(null);
                        } else {
                            showVideoButton(response.getData().getEvent_id(), response.getData().getReward_type(),
                                    reward_value);
                        }
                    });
                }
            }

            @Override
            public void onFailure(final String msg) {
                // The spinner is hidden before the dismissed check, so it is cleared even when no
                // toast is shown.
                progressBar.setVisibility(View.GONE);
                if (TaskDialogFragment.this.isDismissed()) {
                    return;
                }
                ToastUtils.showResource(R.string.task_failure);
            }
        });
    }

    /**
     * Fetches both task lists, wraps each task in a TaskInfo with its callbacks, and hands the
     * rows to the two adapters.
     */
    public final void loadTaskList() {
        ApiClient.getInstance().getTaskList(new ResultCallback<TaskListBean>() {
            @Override
            public void onSuccess(final TaskListBean response) {
                // Any reply, even one with a non-zero code, hides the spinner. A non-zero code
                // then leaves both lists empty.
                progressBar.setVisibility(View.GONE);
                if (TaskDialogFragment.this.isDismissed()) {
                    return;
                }
                if (response.getCode() != 0) {
                    return;
                }
                AnalyticsLogger.logEvent("Task_Show");
                List<ListItem> dailyItems = new ArrayList<>();
                for (TaskListBean.DataBean.DailyTasksBean task : response.getData().getDaily_tasks()) {
                    // Tasks whose minimum version code is above 28 are left out of the list.
                    if (28 < task.getMin_version_code()) {
                        continue;
                    }
                    TaskInfo info = new TaskInfo() {

                        @Override
                        public void onRequestStart(TaskInfo taskInfo) {
                            // Counts the daily rows with status above 1 at click time. dailyItems
                            // is fully built by then, so the count covers the whole list.
                            int taskCount = 0;
                            for (ListItem item : dailyItems) {
                                if (((TaskInfo)item.getData()).status > 1) {
                                    ++taskCount;
                                }
                            }
                            AnalyticsLogger.logEventWithPairs(
                                    "Task_DailyTask_Reward_Click",
                                    "task",String.valueOf(taskInfo.taskId),
                                    "taskcount",String.valueOf(taskCount));
                            TaskDialogFragment.this.showDoubleReward(taskInfo);
                        }

                        @Override
                        public void onRewardReceived(TaskRewardBean.DataBean data) {
                            TaskDialogFragment.this.collectReward(data, this);
                        }

                        @Override
                        public void onRequestFailed(TaskInfo taskInfo) {
                            TaskDialogFragment.this.onTaskFinished(taskInfo);
                        }
                    };
                    info.activity = getActivity();
                    // Type 1 marks a daily task, which canClaim always accepts.
                    info.type = 1;
                    info.taskId = task.getId();
                    info.title = task.getName();
                    info.rewardType = task.getReward_type();
                    info.rewardAmount = task.getReward_value();
                    info.totalProgress = task.getRequire_times();
                    info.currentProgress = task.getFinished_times();
                    info.status = task.getStatus();
                    // Status 2 tasks add to unfinishedCount.
                    if (info.status == 2) {
                        ++unfinishedCount;
                    }
                    dailyItems.add(new ListItem(info, 0));
                }
                dailyTaskAdapter.setItems(dailyItems);

                List<ListItem> gameItems = new ArrayList<>();
                List<ListItem> fixedGameItems = new ArrayList<>();
                List<TaskListBean.DataBean.GameTasksBean> allTasks = response.getData().getGame_tasks();
                for (TaskListBean.DataBean.GameTasksBean task : allTasks) {
                    if (28 < task.getMin_version_code()) {
                        continue;
                    }
                    TaskInfo info = new TaskInfo() {
                        // Runs after a game-task reward. It drops the task's row from gameItems
                        // and notifies the game adapter, and does nothing for ids TaskUtils does
                        // not treat as game tasks.
                        public final void removeCompletedTask() {
                            if (!TaskUtils.isGameTask(this.taskId)) {
                                return;
                            }
                            int index = -1;
                            for (int i = 0; i < gameItems.size(); ++i) {
                                ListItem item = gameItems.get(i);
                                if (item.getData() != null && item.getData() instanceof TaskInfo) {
                                    if (((TaskInfo) item.getData()).taskId == taskId) {
                                        index = i;
                                        break;
                                    }
                                }
                            }
                            if (index >= 0) {
                                gameItems.remove(index);
                                gameTaskAdapter.notifyDataSetChanged();
                                // When no view-type-1 rows remain, a leading view-type-2 row is
                                // also removed.
                                boolean isAllDones = true;
                                for (ListItem item : gameItems) {
                                    if (item.getViewType() == 1) {
                                        isAllDones = false;
                                        break;
                                    }
                                }
                                if (isAllDones && gameItems.size() > 0 && gameItems.get(0).getViewType() == 2) {
                                    gameItems.remove(0);
                                    gameTaskAdapter.notifyDataSetChanged();
                                }
                            }
                        }

                        @Override
                        public void onRequestStart(final TaskInfo info) {
                            AnalyticsLogger.logEventWithPairs(
                                    "Task_GameTask_Reward_Click",
                                    "task",String.valueOf(info.taskId));
                            TaskDialogFragment.this.showDoubleReward(info);
                        }

                        @Override
                        public void onRewardReceived(TaskRewardBean.DataBean data) {
                            TaskDialogFragment.this.collectReward(data, this);
                            removeCompletedTask();
                        }

                        @Override
                        public void onRequestFailed(TaskInfo taskInfo) {
                            TaskDialogFragment.this.onTaskFinished(taskInfo);
                        }
                    };
                    info.activity = getActivity();
                    info.type = 2;
                    info.taskId = task.getId();
                    info.title = task.getName();
                    info.rewardType = task.getReward_type();
                    info.rewardAmount = task.getReward_value();
                    // Game tasks show a single-step progress: 0 of 1 while status is 1, otherwise
                    // 1 of 1.
                    info.totalProgress = 1;
                    info.currentProgress = (task.getStatus() == 1 ? 0 : 1);
                    info.status = task.getStatus();
                    // This count runs before the filters below, so a status 2 task skipped for its
                    // promotion state is still counted.
                    if (info.status == 2) {
                        ++unfinishedCount;
                    }
                    // Recognised game tasks are dropped at status 3 or when the promotion state of
                    // their package is -1. The rest become view-type-1 rows kept apart from the
                    // ordinary view-type-0 rows.
                    if (TaskUtils.isGameTask(task.getId())) {
                        if (task.getStatus() == 3) {
                            continue;
                        }
                        String packageName = TaskUtils.getPackageNameById(task.getId());
                        int state = PromotionManager.getInstance().getPromotionState(packageName);
                        if (state == -1) {
                            continue;
                        }
                        fixedGameItems.add(new ListItem(info, 1));
                    } else {
                        gameItems.add(new ListItem(info, 0));
                    }
                }
                // The game-task rows are put in front of the ordinary rows only when TaskUtils is
                // enabled. With it disabled they never appear.
                if (TaskUtils.isEnabled() && fixedGameItems.size() > 0) {
                    gameItems.addAll(0, fixedGameItems);
                }
                // gameItems is the same list that removeCompletedTask later edits.
                gameTaskAdapter.setGameItems(gameItems);
            }

            @Override
            public void onFailure(final String msg) {
                progressBar.setVisibility(View.GONE);
                if (TaskDialogFragment.this.isDismissed()) {
                    return;
                }
                // The toast is shown only while the fragment still has an activity.
                if (TaskDialogFragment.this.getActivity() != null) {
                    ToastUtils.showResource(R.string.task_failure);
                }
            }
        });
    }

    /**
     * Binds the widgets, sets up both lists and the check-in cells, and picks the tab layout
     * before starting the first request.
     */
    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.iv_close).setOnClickListener(v -> {
            startDisappearAnimation();
            SoundManager.getInstance().playUiOpenCloseSound();
        });
        dailyTabOn = view.findViewById(R.id.iv_task_tab_01_on);
        dailyTabOff = view.findViewById(R.id.iv_task_tab_01_off);
        gameTabOn = view.findViewById(R.id.iv_task_tab_02_on);
        gameTabOff = view.findViewById(R.id.iv_task_tab_02_off);
        checkInBackground = view.findViewById(R.id.bg_checkin);
        checkInText = view.findViewById(R.id.tv_check_in);
        dailyTaskRecyclerView = ((RecyclerView) view.findViewById(R.id.daily_task_recycler_view));
        gameTaskRecyclerView = (RecyclerView) view.findViewById(R.id.game_task_recycler_view);
        dailyTaskAdapter = new TaskListAdapter();
        gameTaskAdapter = new TaskListAdapter();
        dailyTaskRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        gameTaskRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        dailyTaskRecyclerView.setAdapter(dailyTaskAdapter);
        gameTaskRecyclerView.setAdapter(gameTaskAdapter);
        checkInGiftIcon = view.findViewById(R.id.check_in_gift_icon);
        checkInGiftDay = view.findViewById(R.id.check_in_gift_day);
        checkInGiftMarkIcon = view.findViewById(R.id.check_in_gift_mark_icon);
        checkInGiftTitleIcon = view.findViewById(R.id.check_in_gift_title_icon);
        checkInGiftRewardValue = view.findViewById(R.id.check_in_gift_reward_value);
        // The gift cell starts with its title icon showing and its value hidden; loadCheckInStatus
        // swaps them on day seven.
        checkInGiftTitleIcon.setVisibility(View.VISIBLE);
        checkInGiftRewardValue.setVisibility(View.GONE);
        LinearLayout checkInLayout = view.findViewById(R.id.check_in_days_layout);
        // Inflates six equal-weight day cells and labels each with its day number (1 to 6) plus a
        // suffix character.
        for (int i = 0; i < 6; i++) {
            checkInDayViews[i] = LayoutInflater.from(getContext()).inflate(R.layout.check_in_day, null);
            checkInLayout.addView(checkInDayViews[i], new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            ((TextView) checkInDayViews[i].findViewById(R.id.tv_checkin_day)).setText(i + 1 + "天");
        }
        progressBar = view.findViewById(R.id.progressbar);
        // The spinner stays visible until loadTaskList replies or either request fails.
        progressBar.setVisibility(View.VISIBLE);

        // When the merge-100 config is on, only the game tab views are hidden and no tab-switch
        // listeners are set.
        if (ConfigManager.instance.isMerge100Enabled()) {
            hideTabs();
        } else {
            showDailyTab();
            dailyTabOff.setOnClickListener(v -> {
                showDailyTab();
                AnalyticsLogger.logEventWithPairs(
                        "Task_Tab_Change",
                        "type","dailytask"
                        );
            });
            gameTabOff.setOnClickListener(v -> {
                showGameTab();
                AnalyticsLogger.logEventWithPairs(
                        "Task_Tab_Change",
                        "type","gametask");
            });
        }
        // Called last so every view the callbacks use is already bound.
        this.loadCheckInStatus();
    }

    /**
     * Hides both game-tab images; the daily tab and the lists are left as they are.
     */
    public final void hideTabs() {
        gameTabOn.setVisibility(View.GONE);
        gameTabOff.setVisibility(View.GONE);
    }

    /**
     * Shows the daily list and the check-in area and makes the game tab tappable.
     */
    public final void showDailyTab() {
        gameTabOn.setVisibility(View.GONE);
        gameTabOff.setVisibility(View.VISIBLE);
        dailyTabOff.setVisibility(View.GONE);
        dailyTabOn.setVisibility(View.VISIBLE);
        dailyTaskRecyclerView.setVisibility(View.VISIBLE);
        gameTaskRecyclerView.setVisibility(View.GONE);
        checkInBackground.setVisibility(View.VISIBLE);
        checkInText.setVisibility(View.VISIBLE);
    }

    /**
     * The reverse of showDailyTab: it shows the game list and hides the check-in background and
     * text.
     */
    public final void showGameTab() {
        dailyTabOn.setVisibility(View.GONE);
        dailyTabOff.setVisibility(View.VISIBLE);
        gameTabOff.setVisibility(View.GONE);
        gameTabOn.setVisibility(View.VISIBLE);
        dailyTaskRecyclerView.setVisibility(View.GONE);
        gameTaskRecyclerView.setVisibility(View.VISIBLE);
        checkInBackground.setVisibility(View.GONE);
        checkInText.setVisibility(View.GONE);
    }

    /**
     * Stores the starting coin value, shows the dialog under the tag "TaskDialogFragment" and
     * returns the shown instance.
     */
    public static TaskDialogFragment newInstance(final FragmentManager fragmentManager, final int coinValue) {
        TaskDialogFragment dialogFragment = new TaskDialogFragment();
        dialogFragment.coinValue = coinValue;
        showDialog(dialogFragment, fragmentManager, "TaskDialogFragment");
        return dialogFragment;
    }

    @Override
    public int show(final FragmentTransaction transaction, final String tag) {
        SoundManager.getInstance().playUiOpenCloseSound();
        return super.show(transaction, tag);
    }
}
