/*
 * Builds a treasure-hunt screen: a two-column grid of hunt works loaded from ApiClient, plus up to
 * three bouncing coin "surprises" drawn over the root layout. onCreate binds the views and sizes
 * the grid, then starts the full work load and the surprise load side by side. Hunt, work-reward
 * and surprise-claim requests each end in loadWorks, a quiet refresh that also clears the
 * refreshing flag guarding repeat hunt taps. Surprise slots are kept in two parallel lists indexed
 * by slot, and each surprise id's slot is stored in the "treasure_surprise.file" preferences so it
 * reappears in the same place. Bounce animations loop until onDestroy cancels them.
 */
package com.oblario.coin.cn.treasure;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.view.animation.PathInterpolatorCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblario.coin.cn.R;
import app.stats.tracker.AnalyticsLogger;
import app.host.common.base.module.util.ActivityHelper;
import app.helper.UserState;
import app.api.ApiClient;
import com.oblario.coin.cn.common.http.api.bean.SurpriseListBean;
import com.oblario.coin.cn.common.http.api.bean.SurpriseRewardBean;
import com.oblario.coin.cn.common.http.api.bean.WorkBean;
import com.oblario.coin.cn.common.http.api.bean.WorkInfoListBean;
import com.oblario.coin.cn.common.http.api.bean.WorkRewardBean;
import app.net.api.ResultCallback;
import com.oblario.coin.cn.common.reward.DoubleRewardDialogFragment;
import app.reward.SoundManager;
import app.farm.prop.view.PropCard;
import app.redpacket.status.StoneStatusManager;
import app.treasure.ui.WorkActionListener;
import app.treasure.ui.WorkAdapter;
import com.tormerio.app.framework.activity.HSAppCompatActivity;
import com.tencent.bugly.crashreport.CrashReport;

import app.util.DelayScheduler;
import app.util.ScreenMetrics;
import app.util.Preferences;
import app.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class TreasureActivity extends HSAppCompatActivity {

    public RelativeLayout rootLayout;
    public RecyclerView contentView;
    public ProgressBar loadingView;
    public LinearLayout errorView;

    public WorkAdapter adapter;
    /**
     * Set by sendHunt and cleared when the hunt fails or when a loadWorks callback arrives. While
     * it is true, onContinue returns at once, so repeated taps send no second hunt.
     */
    public AtomicBoolean refreshing = new AtomicBoolean(false);

    /**
     * Always three entries once loadSurprises runs; null marks a free slot. Index i matches
     * surprisePositions index i. showSurprise fills an entry and a tap on the coin clears it.
     */
    public ArrayList<SurpriseListBean.DataBean.SurpriseBean> surprises;
    public ArrayList<SurprisePosition> surprisePositions;
    /**
     * Every bounce set started by showSurprise is kept here so onDestroy can stop the looping
     * sets.
     */
    public List<AnimatorSet> animatorSets = new ArrayList<>();

    /**
     * Read from the launching intent, 9 when absent, and passed to WorkAdapter.
     */
    public int highestLevel;

    public WorkActionListener workListener = new WorkActionListener() {
        @Override
        public void onStart(WorkInfoListBean.DataBean.WorkListBean work) {
            // Starts nothing and only shows a toast. The message is picked by adapter.hasOngoing.
            ToastUtils.showResource(adapter.hasOngoing ? R.string.treasure_work_disable_for_ongoing : R.string.treasure_work_disable_fail);
        }

        @Override
        public void onFinish(WorkInfoListBean.DataBean.WorkListBean work) {
            // A finished work only needs the list refreshed, without the loading view.
            loadWorks();
        }

        @Override
        public void onContinue(WorkInfoListBean.DataBean.WorkListBean work) {
            // A hunt request or its follow-up refresh is still in flight, so the tap is dropped.
            if (refreshing.get()) {
                return;
            }
            sendHunt(work);
            Map<String, Object> params = new HashMap<>();
            params.put("place", getPlaceName(work.getId()));
            AnalyticsLogger.logEventWithMap("Treasure_BtnHunt_Click", params);

        }

        @Override
        public void onRewardClaim(WorkInfoListBean.DataBean.WorkListBean work) {
            // The analytics place label comes from the same work id that is sent with the reward
            // request.
            requestReward(work.getId());
            Map<String, Object> params = new HashMap<>();
            params.put("place", getPlaceName(work.getId()));
            AnalyticsLogger.logEventWithMap("Treasure_Reward_Click", params);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.setup(this);
        setContentView(R.layout.activity_treasure);
        findViewById(R.id.iv_back).setOnClickListener(this::onBackBtnClick);
        rootLayout = findViewById(R.id.treasure_root);
        contentView = findViewById(R.id.treasure_content_view);
        loadingView = findViewById(R.id.treasure_loading_view);
        errorView = findViewById(R.id.treasure_error_view);
        // Missing extra gives 9, which goes to the adapter built in setupRecycler.
        highestLevel = getIntent().getIntExtra("HIGHEST_LEVEL_KEY", 9);
        // Must run before loadWorkList, because that callback's displayWorks calls
        // adapter.setWorks.
        setupRecycler();
        loadWorkList(null);
        // The error view doubles as a retry button that reruns the full load with its loading
        // state.
        errorView.setOnClickListener(v -> {
            loadWorkList(v);
        });
        // Runs independently of the work list, so surprises can appear before or after the grid.
        loadSurprises();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancel fires each set's onAnimationCancel, which stops the restart in onAnimationEnd.
        // Removing listeners then drops the references back to the coin views.
        if (adapter != null) {
            adapter.clearTicks();
        }
        for (AnimatorSet set : animatorSets) {
            set.cancel();
            set.removeAllListeners();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Background music follows the screen's visibility and resumes in onResume.
        SoundManager.getInstance().pauseBackgroundMusic();
    }

    @Override
    public void onResume() {
        super.onResume();
        SoundManager.getInstance().resumeBackgroundMusic();
    }

    /**
     * Plays two animators together on both views. Sink moves 0 to 4dp over 880 ms from the start.
     * Rise moves 4dp back to 0, starting at 920 ms and lasting 1080 ms. One cycle is 2000 ms, with
     * the views holding at the bottom from 880 to 920 ms. The listener restarts the set at each
     * end, so it loops until cancelled.
     */
    public final AnimatorSet createBounceAnimator(View coinIconView, View coinValueView) {
        AnimatorSet animatorSet = new AnimatorSet();
        ValueAnimator sinkAnimator = ValueAnimator.ofFloat(0, ScreenMetrics.dpToPx(4));
        sinkAnimator.addUpdateListener(animation -> {
            coinIconView.setTranslationY((Float) animation.getAnimatedValue());
            coinValueView.setTranslationY((Float) animation.getAnimatedValue());
        });
        sinkAnimator.setDuration(880);
        sinkAnimator.setStartDelay(0);
        sinkAnimator.setInterpolator(PathInterpolatorCompat.create(0.33f, 0.f, 0.67f, 1f));
        ValueAnimator riseAnimator = ValueAnimator.ofFloat(ScreenMetrics.dpToPx(4), 0);
        riseAnimator.addUpdateListener(animation -> {
            coinIconView.setTranslationY((Float) animation.getAnimatedValue());
            coinValueView.setTranslationY((Float) animation.getAnimatedValue());
        });
        riseAnimator.setDuration(1080);
        riseAnimator.setStartDelay(920);
        riseAnimator.setInterpolator(PathInterpolatorCompat.create(0.33f, 0.f, 0.67f, 1f));
        animatorSet.playTogether(sinkAnimator, riseAnimator);
        // Loops the bounce until the set is cancelled
        animatorSet.addListener(new AnimatorListenerAdapter() {
            // Per-set flag, reset on each start, so a set that was cancelled and started again
            // loops once more.
            public boolean cancel = false;
            @Override
            public void onAnimationCancel(Animator animation) {
                cancel = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancel) {
                    // Restarting from the end callback gives an endless loop with no gap between
                    // cycles.
                    animatorSet.start();
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                cancel = false;
            }
        });
        return animatorSet;
    }

    /**
     * Records the surprise in its slot at once, so later findEmptySlot calls in the same load see
     * the slot as taken. The views are built after 400 + 400 * index ms, which is 400, 800 or 1200
     * ms for slots 0 to 2, so coins appear one by one.
     */
    public final void showSurprise(int index, SurpriseListBean.DataBean.SurpriseBean surprise) {
        final SurprisePosition position = surprisePositions.get(index);
        surprises.set(index, surprise);
        DelayScheduler.postDelayed(() -> {
            // The delayed task can run after the activity has gone; adding views then would touch
            // a dead layout.
            if (isDestroyed()) {
                return;
            }
            final ImageView coinView = new ImageView(TreasureActivity.this);
            coinView.setBackgroundResource(R.drawable.prop_coin_icon);
            RelativeLayout.LayoutParams viewLayoutParams = new RelativeLayout.LayoutParams(
                    PropCard.ITEM_WIDTH,
                    PropCard.ITEM_HEIGHT);
            // Margins centre the item on the slot point: half the item size is subtracted from the
            // pixel position in SurprisePosition.
            int topMargin = position.yPos - PropCard.ITEM_HEIGHT / 2;
            int leftMargin = position.xPos - PropCard.ITEM_WIDTH / 2;
            viewLayoutParams.setMargins(leftMargin, topMargin, 0, 0);
            rootLayout.addView(coinView, viewLayoutParams);
            final TextView valueText = new TextView(TreasureActivity.this);
            // Gets its margins only in the post below, after the text view has been attached to
            // the layout.
            final RelativeLayout.LayoutParams viewLayoutParams1 = new RelativeLayout.LayoutParams(
                    PropCard.ITEM_WIDTH, PropCard.ITEM_HEIGHT);
            valueText.setGravity(Gravity.CENTER);
            valueText.setTextColor(Color.WHITE);
            valueText.setTypeface(Typeface.DEFAULT_BOLD);

            valueText.setTextSize(16);
            valueText.setTranslationX(ScreenMetrics.dpToPx(-1.67f));
            valueText.setTranslationY(ScreenMetrics.dpToPx(2));
            valueText.setText(surprise.getRewardValue()+"");
            rootLayout.addView(valueText, viewLayoutParams1);
            // After attachment the text takes the same centred margins, and both views are
            // revealed together. Until then, the hiding below keeps the text from showing at the
            // layout's top-left corner.
            valueText.post(() -> {
                viewLayoutParams1.setMargins(leftMargin, topMargin, 0, 0);
                valueText.setLayoutParams(viewLayoutParams1);
                valueText.setVisibility(View.VISIBLE);
                coinView.setVisibility(View.VISIBLE);
            });
            AnimatorSet animatorSet = createBounceAnimator(coinView, valueText);
            animatorSets.add(animatorSet);
            // The bounce starts at once while the views are still invisible, so they appear
            // already moving.
            animatorSet.start();
            coinView.setVisibility(View.INVISIBLE);
            valueText.setVisibility(View.INVISIBLE);
            // A tap logs, marks task 26 via UserState, hides both views and frees the slot before
            // claiming. The bounce set keeps running on the gone views until onDestroy.
            coinView.setOnClickListener(v -> {
                AnalyticsLogger.logEvent("Treasure_Surprise_Click");
                UserState.getInstance().finishTask(26);
                coinView.setVisibility(View.GONE);
                valueText.setVisibility(View.GONE);
                surprises.set(index, null);
                // Dropping the stored slot means this id no longer claims a remembered position on
                // a later load.
                Preferences.getInstance("treasure_surprise.file").remove(surprise.getSurpriseId());
                claimSurprise(surprise.getSurpriseId());
            });

        }, 400 + 400 * index);

    }

    public final void sendHunt(WorkInfoListBean.DataBean.WorkListBean work) {
        // Set before the request. On success with code 0 it stays set until loadWorks' callback
        // clears it. On any other result it is cleared right here.
        refreshing.set(true);
        ApiClient.getInstance().getWork(work.getId(), new ResultCallback<WorkBean>() {

            @Override
            public void onSuccess(WorkBean workBean) {
                if (workBean.getCode() == 0) {
                    loadWorks();
                    return;
                }
                refreshing.set(false);
                ToastUtils.showMessage(workBean.getMessage());
            }

            @Override
            public void onFailure(String msg) {
                refreshing.set(false);
            }
        });
    }

    public final void claimSurprise(String id) {
        ApiClient.getInstance().getSurpriseReward(id, new ResultCallback<SurpriseRewardBean>() {
            @Override
            public void onSuccess(SurpriseRewardBean bean) {
                // Refreshes the works before checking the result, so the grid updates even when
                // the claim reply is bad. Each bad reply is only reported through CrashReport,
                // with no toast.
                loadWorks();
                if (bean == null) {
                    CrashReport.postCatchedException(new Exception("getSurpriseReward  bean null"));
                    return;
                }
                if (bean.getCode() != 0) {
                    CrashReport.postCatchedException(new Exception("getSurpriseReward code:" + bean.getCode() + "  message:" + bean.getMessage()));
                    return;
                }
                if (bean.getData() == null) {
                    CrashReport.postCatchedException(new Exception("getSurpriseReward databean null"));
                    return;
                }
                SurpriseRewardBean.DataBean dataBean = bean.getData();
                // The returned total is cast to int before it is stored. The dialog gets the event
                // id, reward type and value with fixed arguments 26, 0 and 3.
                StoneStatusManager.instance.setCoinValue((int) bean.getData().getTotal_coin_value());
                DoubleRewardDialogFragment.createWithEventId(getSupportFragmentManager(), dataBean.getEvent_id(), dataBean.getReward_type(), dataBean.getReward_value(), 26, 0, 3);
            }

            @Override
            public void onFailure(String msg) {
                ToastUtils.showMessage(msg);
            }
        });
    }

    public void onBackBtnClick(View view) {
        finish();
    }

    /**
     * Full load that shows the loading view first. A non-zero code, no data, or a null or empty
     * work list shows the error view instead of the grid. Success logs Treasure_Show, with
     * "reward" from containsOngoing and "hunt" from adapter.hasOngoing read after displayWorks.
     */
    public final void loadWorkList(final View view) {
        showLoading();
        ApiClient.getInstance().getWorkInfoList(new ResultCallback<WorkInfoListBean>() {

            @Override
            public void onSuccess(WorkInfoListBean workInfoList) {
                if (workInfoList.getCode() != 0 || workInfoList.getData() == null || workInfoList.getData().getWork_list() == null || workInfoList.getData().getWork_list().size() == 0) {
                    showErrorView();
                    return;
                }
                List<WorkInfoListBean.DataBean.WorkListBean> works = workInfoList.getData().getWork_list();
                displayWorks(works);
                Map<String, Object> params = new HashMap<>();
                params.put("reward", String.valueOf(containsOngoing(works)));
                params.put("hunt", String.valueOf(adapter.hasOngoing));
                AnalyticsLogger.logEventWithMap("Treasure_Show", params);
            }

            @Override
            public void onFailure(String msg) {
                showErrorView();
            }
        });
    }

    /**
     * True as soon as any work has status 3; an empty list gives false.
     */
    public final boolean containsOngoing(List<WorkInfoListBean.DataBean.WorkListBean> works) {
        boolean ongoing = false;
        for (WorkInfoListBean.DataBean.WorkListBean work : works) {
            if (work.getStatus() == 3) {
                ongoing = true;
                break;
            }
        }
        return ongoing;
    }

    /**
     * Hides loading and error views, shows the grid and hands the list to the adapter.
     */
    public final void displayWorks(List<WorkInfoListBean.DataBean.WorkListBean> works) {
        loadingView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);
        adapter.setWorks(works);
    }

    /**
     * One margin unit is a tenth of the screen width left over after two items. With a 1080 px
     * screen and 400 px items: (1080 - 800) / 10 = 28. Each side of the list gets 3 * 28 = 84 px,
     * and 28 is passed to the adapter. The cast assumes the list's parent gives FrameLayout
     * params.
     */
    public final void setupRecycler() {
        int horizontalMargin = (ScreenMetrics.getScreenWidth(this)
                - 2 * (int) getResources().getDimension(R.dimen.treasure_work_item_width)) / 10;
        FrameLayout.LayoutParams params = ((FrameLayout.LayoutParams) contentView.getLayoutParams());
        params.setMargins(3 * horizontalMargin, 0, 3 * horizontalMargin, 0);
        adapter = new WorkAdapter(this, horizontalMargin, highestLevel, workListener);
        contentView.setLayoutParams(params);
        contentView.setLayoutManager(new GridLayoutManager(this, 2));
        contentView.setAdapter(adapter);
    }

    /**
     * Error, loading and content views are mutually exclusive, with exactly one visible.
     */
    public final void showErrorView() {
        contentView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
    }

    public final void showLoading() {
        contentView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
    }

    /**
     * Quiet refresh without the loading view. Each reply clears refreshing first. A non-zero code
     * or missing data shows a toast and keeps the current grid, instead of switching to the error
     * view.
     */
    public final void loadWorks() {
        ApiClient.getInstance().getWorkInfoList(new ResultCallback<WorkInfoListBean>() {

            @Override
            public void onSuccess(WorkInfoListBean workInfoList) {
                refreshing.set(false);
                if (workInfoList.getCode() != 0 || workInfoList.getData() == null) {
                    ToastUtils.showResource(R.string.treasure_work_refresh_fail);
                    return;
                }
                displayWorks(workInfoList.getData().getWork_list());
            }

            @Override
            public void onFailure(String msg) {
                refreshing.set(false);
            }
        });
    }

    /**
     * Resets three empty slots and their screen points before asking for surprises. Only the first
     * three surprises from the server are considered.
     */
    public final void loadSurprises() {
        surprises = new ArrayList<>(3);
        for (int i = 0; i < 3; i++) {
            surprises.add(null);
        }
        surprisePositions = new ArrayList<>();
        // Each point is a fraction of screen width and height, turned into pixels by
        // SurprisePosition.
        surprisePositions.add(new SurprisePosition(0.2611111f, 0.196875f));
        surprisePositions.add(new SurprisePosition(0.56666666f, 0.125f));
        surprisePositions.add(new SurprisePosition(0.82222223f, 0.184375f));
        ApiClient.getInstance().getSurpriseList(new ResultCallback<SurpriseListBean>() {
            @Override
            public void onSuccess(SurpriseListBean bean) {
                if (bean == null) {
                    ToastUtils.showResource(R.string.tips_network_error);
                    return;
                }
                if (bean.getCode() != 0) {
                    ToastUtils.showMessage(bean.getMessage());
                    return;
                }
                if (bean.getData() == null || bean.getData().getSurpriseList() == null) {
                    ToastUtils.showMessage("数据异常");
                    return;
                }
                List<SurpriseListBean.DataBean.SurpriseBean> surpriseList = bean.getData().getSurpriseList();
                Preferences preferences = Preferences.getInstance("treasure_surprise.file");
                for (int i = 0; i < Math.min(surpriseList.size(), 3); i++) {
                    SurpriseListBean.DataBean.SurpriseBean surprise = surpriseList.get(i);
                    String id = surprise.getSurpriseId();
                    // Slot remembered from an earlier visit, -1 for a new surprise
                    int pos = preferences.getInt(id, -1);
                    if (pos == -1) {
                        AnalyticsLogger.logEvent("Treasure_Surprise_Show");
                    }
                    // The remembered slot is kept when it is free, otherwise the lowest free one
                    // is used. For example, two ids both stored at slot 1: the first gets 1 and
                    // the second moves to 0.
                    pos = findEmptySlot(pos);
                    // All slots are full, so the remaining surprises are skipped.
                    if (pos == -1 || pos >= surprisePositions.size()) {
                        break;
                    }
                    // The chosen slot is stored before the coin is shown, so the next visit puts
                    // the coin in the same place.
                    preferences.putInt(id, pos);
                    showSurprise(pos, surprise);
                }
            }

            @Override
            public void onFailure(String msg) {
                ToastUtils.showMessage(msg);
            }
        });

    }

    /**
     * Returns hit when it is a valid index whose slot is empty. Otherwise it scans for the lowest
     * empty slot, and returns -1 when all slots are taken. A hit of -1 goes straight to the scan.
     */
    public final int findEmptySlot(int hit) {
        if (hit >= 0 && hit < surprises.size() && surprises.get(hit) == null) {
            return hit;
        }
        for (int i = 0; i < surprises.size(); i++) {
            if (surprises.get(i) == null) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Turns work ids 1 to 5 into the "place" value for analytics events; any other id gives an
     * empty string.
     */
    public final String getPlaceName(int workId) {
        switch (workId) {
            case 1:
                return "mall";
            case 2:
                return "stadium";
            case 3:
                return "park";
            case 4:
                return "forest";
            case 5:
                return "beach";
        }
        return "";
    }

    /**
     * Code 0 refreshes the works, then opens the double-reward dialog only for reward types 1 and
     * 2 and shows a toast for any other type. Any exception thrown while reading the data is
     * caught and printed. A non-zero code shows the server message.
     */
    public final void requestReward(final int workId) {
        ApiClient.getInstance().getWorkReward(workId, new ResultCallback<WorkRewardBean>() {
            @Override
            public void onSuccess(WorkRewardBean workRewardBean) {
                if (workRewardBean.getCode() == 0) {
                    loadWorks();
                    try {
                        if (workRewardBean.getData().getReward_type() == 1 || workRewardBean.getData().getReward_type() == 2) {
                            StoneStatusManager.instance.setCoinValue((int) workRewardBean.getData().getTotal_coin_value());
                            DoubleRewardDialogFragment.createWithEventId(getSupportFragmentManager(), workRewardBean.getData().getEvent_id(), workRewardBean.getData().getReward_type(),
                                    workRewardBean.getData().getReward_value(), 2, 0, 3);
                        } else {
                            ToastUtils.showMessage("参数错误");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtils.showMessage(workRewardBean.getMessage());
                }
            }

            @Override
            public void onFailure(String msg) {
                ToastUtils.showMessage(msg);
            }
        });
    }

    /**
     * Converts fractional coordinates into pixels of the current screen, truncating toward zero.
     * For example, 0.125 of a 1920 px height gives yPos 240.
     */
    public class SurprisePosition {
        public int xPos;
        public int yPos;

        public SurprisePosition(Float xPos, Float yPos) {
            this.xPos = (int) (xPos * ScreenMetrics.getScreenWidth(TreasureActivity.this));
            this.yPos = (int) (yPos * ScreenMetrics.getScreenHeight(TreasureActivity.this));
        }
    }
}
