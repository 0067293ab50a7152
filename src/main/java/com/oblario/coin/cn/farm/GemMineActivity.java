/*
 * Runs the main board screen and ties the shared game singletons to it. onCreate wires the
 * buttons, registers for notifications and requests the config. The first config_refresh_finished
 * then triggers loadStatus, which fills StoneStatusManager, builds the board and starts the
 * repeating sync and free-spawn runnables. Wealth grows on each production tick from the elapsed
 * time and the board's speed, while coins are set from server replies and onCoinsChanged, and
 * refreshValues redraws both. The board is saved locally and posted to the server on a timer, on
 * every pause and when the guide ends, and onDestroy cancels the posted runnables and releases the
 * board.
 */
package com.oblario.coin.cn.farm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.arch.lifecycle.Lifecycle;
import android.support.constraint.ConstraintLayout;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.coin.config.ConfigItem;
import app.coin.config.ConfigManager;
import app.earning.anim.EarningAnimator;
import app.earning.anim.RewardType;
import app.framework.commons.data.HSBundle;
import app.framework.commons.notification.NotificationCenter;
import app.framework.commons.notification.NotificationObserver;
import app.farm.prop.view.Collectible;
import app.farm.prop.view.EmptyItem;
import app.farm.prop.view.PropCard;
import app.farm.prop.view.RedPacketCard;
import app.farm.prop.view.StoneCell;
import app.farm.prop.view.SupplyBoxUnit;
import app.game.units.GameEventListener;
import app.game.units.GameUnitContainer;
import app.guide.GuideManager;
import app.helper.NumberFormatter;
import app.helper.TimeUtils;
import app.helper.UserState;
import app.net.api.ResultCallback;
import app.quiz.QuizManager;
import app.rail.cart.CartManager;
import app.stats.events.AwardEvents;
import app.task.list.TaskUtils;
import app.redpacket.prop.RedPacketProp;
import app.redpacket.status.StoneStatusManager;
import app.report.info.UserInfo;
import app.reward.GemMineAccelerateCallback;
import app.reward.NotificationEvents;
import app.reward.SoundManager;
import app.reward.TreasureRewardManager;
import app.unlock.anim.UnlockAnimView;
import app.util.DelayScheduler;
import app.util.Preferences;
import app.util.ToastUtils;
import app.api.ApiClient;

import com.oblario.coin.cn.R;
import com.oblario.coin.cn.common.http.api.bean.AccelerateBean;
import com.oblario.coin.cn.common.http.api.bean.LoginUserBean;
import com.oblario.coin.cn.common.http.api.bean.PropRewardBean;
import com.oblario.coin.cn.common.http.api.bean.FreeUpdateBean;
import com.oblario.coin.cn.common.http.api.bean.ReportStoneStatusBean;
import com.oblario.coin.cn.common.http.api.bean.ShowSupplyBean;
import com.oblario.coin.cn.common.http.api.bean.StoneStatusBean;
import com.oblario.coin.cn.common.http.api.bean.UpgradeHighestStoneBean;
import com.oblario.coin.cn.common.http.api.bean.UserProfileBean;
import com.oblario.coin.cn.common.reward.DoubleRewardDialogFragment;
import com.oblario.coin.cn.common.reward.FreeWealthDialogFragment;
import com.oblario.coin.cn.common.reward.HighestGradeChangeDialog;
import com.oblario.coin.cn.common.reward.SingleRewardDialogFragment;
import com.oblario.coin.cn.farm.gameunit.GameUnitContainerView;
import com.oblario.coin.cn.login.LoginActivity;
import com.oblario.coin.cn.lottery.LotteryWheelActivity;
import com.oblario.coin.cn.profile.ProfileActivity;
import com.oblario.coin.cn.profile.WalletActivity;
import com.oblario.coin.cn.profile.WithdrawActivity;
import com.oblario.coin.cn.rail.view.RailLayout;
import com.oblario.coin.cn.redpacketrain.RedPacketRainActivity;
import com.oblario.coin.cn.store.StoreDialogFragment;
import com.oblario.coin.cn.task.LevelDialogFragment;
import com.oblario.coin.cn.task.TaskDialogFragment;
import com.oblario.coin.cn.treasure.TreasureActivity;
import com.tormerio.app.framework.activity.HSAppCompatActivity;

import org.json.JSONException;
import org.json.JSONObject;
import c.h.a.a.upgrade.UpgradeAlertDialog;
import c.h.a.a.upgrade.UpgradeManager;

/**
 * The main game screen: the board, the coin and wealth values, quick buy and the buttons to the
 * side screens. The board comes from the server's user_status once the config has arrived, its
 * stones produce wealth, and it is saved locally and reported back every
 * getStoneSyncIntervalMillis() and when the screen is left.
 */
public class GemMineActivity extends HSAppCompatActivity implements GameEventListener, NotificationObserver,
        GuideManager.GuideListener {

    // Coin buys left today in the store, from the server's limit times.
    public static int lastCoinBuyTimes;

    public ConstraintLayout rootView;
    public GameUnitContainerView board;
    public TextView moneyText;
    public TextView wealthText;
    public TextView speedText;
    public TextView levelRewardView;
    public View taskFinishedView;
    public FloatedTreasureBoxView treasureBox;
    public RailLayout rail;
    public EarningAnimator earningAnimator;
    /**
     * Set when a config refresh starts loadStatus, and cleared only when that request fails, so
     * the next config refresh tries the load again.
     */
    public boolean statusLoaded;
    /**
     * Set by onGuideProgress. onGuideDismissed ends the guide for good only when this is set.
     */
    public boolean guideProgressed;
    /**
     * Uptime in milliseconds of the last production. It stays 0 until loadStatus succeeds, which
     * onResume uses to skip the coin reload before any board exists.
     */
    public long lastProduceTime;
    /**
     * Uptime at which the current boost ends. startAccelerating sets it and accelerateSecondsLeft
     * reads it.
     */
    public long accelerateEndTime;
    /**
     * loadStatus posts this first. It then reposts itself each interval whether it reported or
     * not, and only a new loadStatus or onDestroy removes it.
     */
    public final Runnable syncRunnable = new Runnable() {
        @Override
        public void run() {
            // Only while the screen is in front: one left under another screen (or another user) writes nothing.
            if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                reportStoneStatus();
            }
            DelayScheduler.postDelayed(this, ConfigManager.instance.getStoneSyncIntervalMillis());
        }
    };
    // Free red-packet drops: RedPacketProp decides, every BackIntervalNormalSeconds.
    public final Runnable freeSpawn = new Runnable() {
        @Override
        public void run() {
            GameUnitContainer.INSTANCE.tryFreeSpawn();
            // The interval is in seconds and is multiplied in long arithmetic, so 30 seconds gives
            // a delay of 30000 ms.
            DelayScheduler.postDelayed(this, RedPacketProp.getBackIntervalSeconds() * 1000L);
        }
    };

    /**
     * Logs in with the WeChat code, stores the user and opens the main screen. A refused login
     * opens the login screen again; code 50119 (WeChat account restricted) tells it to say so.
     * The reply comes after the calling screen has finished, hence the new-task flag.
     */
    public static void startWithLoginCode(Context context, String code) {
        ApiClient.getInstance().login(code, new UserInfo().getPseudoId(), new ResultCallback<LoginUserBean>() {
            @Override
            public void onSuccess(LoginUserBean bean) {
                // Any nonzero code counts as a refused login. Only the restriction code adds an
                // extra to the login screen's intent.
                if (bean.getCode() != 0) {
                    Intent intent = new Intent(context, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (bean.getCode() == 50119) {
                        intent.putExtra("BUNDLE_LOGIN_ERROR_WE_CHAT_RESTRICTION_CODE", 50119);
                    }
                    context.startActivity(intent);
                    return;
                }
                // The token, user id and withdraw version are stored on ApiClient before the main
                // screen starts, so its requests run with them already set.
                LoginUserBean.DataBean.UserInfoBean userInfo = bean.getData().getUser_info();
                ApiClient.getInstance().setUserToken(bean.getData().getToken());
                ApiClient.getInstance().setUserId(userInfo.getUid());
                ApiClient.getInstance().setWithdrawVersion(userInfo.getWithdraw_version());
                LoginActivity.markLoggedIn();
                // The config is requested here before the main screen opens, and again in its
                // onCreate.
                ConfigManager.instance.fetchConfig();
                context.startActivity(new Intent(context, GemMineActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }

            @Override
            public void onFailure(String msg) {
                // A failed request reopens the login screen without any extra.
                context.startActivity(new Intent(context, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gem_mine);
        rootView = findViewById(R.id.root_view);
        board = findViewById(R.id.game_unit_container_view);
        moneyText = findViewById(R.id.tv_money);
        wealthText = findViewById(R.id.total_wealth_value_text);
        speedText = findViewById(R.id.total_wealth_value_speed_text);
        levelRewardView = findViewById(R.id.level_reward_view);
        taskFinishedView = findViewById(R.id.task_finished_view);
        // The animator draws on rootView, which centerOf also uses as its coordinate origin.
        earningAnimator = new EarningAnimator(rootView);
        findViewById(R.id.bottom_btn).setOnClickListener(v -> quickBuy());
        findViewById(R.id.iv_withdraw).setOnClickListener(v -> openWithProfile(WithdrawActivity.class));
        findViewById(R.id.iv_wallet).setOnClickListener(v -> openWithProfile(WalletActivity.class));
        findViewById(R.id.quiz_btn).setOnClickListener(v -> QuizManager.Companion.getInstance().openQuizEntry());
        findViewById(R.id.accelerate_btn).setOnClickListener(v -> AccelerateDialogFragment.show(getSupportFragmentManager()));
        findViewById(R.id.action_buy_wealth_value_image_view).setOnClickListener(
                v -> FreeWealthDialogFragment.show(getSupportFragmentManager()));
        rail = findViewById(R.id.layout_rail);
        findViewById(R.id.task_btn).setOnClickListener(v -> {
            TaskUtils.reportTaskView();
            TaskDialogFragment.newInstance(getSupportFragmentManager(), StoneStatusManager.instance.getCoinValue());
        });
        findViewById(R.id.store_btn).setOnClickListener(v -> StoreDialogFragment.showStoreDialog(getSupportFragmentManager()));
        findViewById(R.id.work_btn).setOnClickListener(v -> startActivity(new Intent(this, TreasureActivity.class)
                .putExtra("HIGHEST_LEVEL_KEY", StoneStatusManager.instance.getHighestDogLevel())));
        levelRewardView.setOnClickListener(v -> LevelDialogFragment.showLevelDialog(getSupportFragmentManager()));
        findViewById(R.id.bg_head).setOnClickListener(v -> startActivity(new Intent(this, ProfileActivity.class)));
        findViewById(R.id.lottery_btn).setOnClickListener(v -> LotteryWheelActivity.launch(this));
        findViewById(R.id.red_packet_rain_icon).setOnClickListener(v -> openRedPacketRain());
        treasureBox = findViewById(R.id.floated_treasure_box);
        treasureBox.setOnClickListener(v -> openTreasureBox());
        // Taps on board cards arrive in collectProp.
        board.propTapListener = this::collectProp;

        // Board events such as placements, merges and production ticks come back to this
        // activity's GameEventListener methods. The listener is set before any status load builds
        // the board.
        GameUnitContainer.INSTANCE.setEventListener(this);
        GuideManager.instance().bindViews(rootView);
        GuideManager.instance().setListener(this);
        // The sound pool outlives this screen, so it is only initialised when none exists. Effects
        // are unmuted each time the screen is created.
        if (SoundManager.getInstance().soundPool == null) {
            SoundManager.getInstance().initialize(getApplicationContext());
        }
        SoundManager.getInstance().setEffectsMuted(false);
        NotificationEvents.addObservers(this);
        NotificationCenter.addObserver("config_refresh_finished", this);
        QuizManager.Companion.getInstance().init(ApiClient.getInstance().getUserToken(), new QuizParams(), null, null);
        // loadStatus runs only from the config_refresh_finished notification, so the board waits
        // for the config requested here.
        ConfigManager.instance.fetchConfig();
        // These are the server's daily limits. The coin buys left are kept for the store, and the
        // props left become the board's energy.
        ConfigManager.instance.fetchLimitTimes(() -> {
            lastCoinBuyTimes = ConfigManager.limitTimes.lastCoinBuyTimes;
            GameUnitContainer.INSTANCE.setEnergy(ConfigManager.limitTimes.lastPropTimes);
        });
        // upgradeListener is a field initialiser, so it is already set here although it is
        // declared below. onDestroy removes it again.
        UpgradeManager.getInstance().addListener(upgradeListener);
        UpgradeManager.getInstance().checkForUpdate();
    }

    // Shows the upgrade prompt when UpgradeManager finds a newer version.
    public final UpgradeManager.UpgradeListener upgradeListener = (hasUpgrade, hasCancel) -> {
        if (hasUpgrade) {
            UpgradeAlertDialog.showUpgradeAlert(false, this, null);
        }
    };

    /** GET user_status: the wallet numbers, the board and the market prices. */
    public void loadStatus() {
        // A nonzero code, missing data or a finishing screen drops the reply without clearing
        // statusLoaded. Only a request failure allows a retry on the next config refresh.
        ApiClient.getInstance().getStoneStatus(new ResultCallback<StoneStatusBean>() {
            @Override
            public void onSuccess(StoneStatusBean bean) {
                if (bean.code != 0 || bean.data == null || isFinishing()) {
                    return;
                }
                // A board cached for another user (before a logout) is not laid over this one's.
                if (!ApiClient.getInstance().getUserId().equals(Preferences.getInstance().getString("pref_stone_status_user_id", ""))) {
                    // Resetting the saved status code makes the cached board count as already held
                    // by the server, so it is not laid over this user's board.
                    UserState.getInstance().saveStatusCode(0);
                }
                StoneStatusManager.instance.setData(bean.data);
                // The server's store list updates the per-grade prices that quickBuy charges.
                ConfigManager.instance.updateGradePrices(StoneStatusManager.instance.getStoreInfoList());
                UserState.getInstance().setUnfinishedTasks(StoneStatusManager.instance.getUnfinishTaskList());
                // Set before the old board's stones are removed, whose cancelled animations produce.
                lastProduceTime = SystemClock.uptimeMillis();
                board.showUnits(StoneStatusManager.instance.getDogInfoList());
                GuideManager.instance().setGuideEnabled(StoneStatusManager.instance.isGuideNeeded());
                taskFinishedView.setVisibility(StoneStatusManager.instance.isTaskNotRewarded() ? View.VISIBLE : View.GONE);
                showTreasureBox.run();
                // A boost still running on the server resumes here for its remaining seconds.
                if (StoneStatusManager.instance.getAccelerateLastTime() > 0) {
                    startAccelerating(StoneStatusManager.instance.getAccelerateLastTime());
                }
                refreshValues();
                // Removing before posting keeps a single chain of each runnable when the status is
                // loaded again.
                DelayScheduler.removeCallbacks(syncRunnable);
                DelayScheduler.postDelayed(syncRunnable, ConfigManager.instance.getStoneSyncIntervalMillis());
                DelayScheduler.removeCallbacks(freeSpawn);
                DelayScheduler.postDelayed(freeSpawn, RedPacketProp.getBackIntervalSeconds() * 1000L);
                OfflineEarningDialogFragment.showIfAllowed(getSupportFragmentManager());
            }

            @Override
            public void onFailure(String message) {
                statusLoaded = false;
            }
        });
    }

    /** The server's coin total, which other screens (rain, quiz, withdraw, invitation code) change. */
    public void loadCoinValue() {
        // Uses the same user_status request but takes only the coin value, leaving the board and
        // wealth untouched. Failures are ignored.
        ApiClient.getInstance().getStoneStatus(new ResultCallback<StoneStatusBean>() {
            @Override
            public void onSuccess(StoneStatusBean bean) {
                if (bean.code == 0 && bean.data != null && !isFinishing()) {
                    StoneStatusManager.instance.setCoinValue(bean.data.coin_value);
                    refreshValues();
                }
            }

            @Override
            public void onFailure(String message) {
            }
        });
    }

    /** The board as user_status takes it back; also kept locally until the server has it. */
    public void reportStoneStatus() {
        // With no board built yet, nothing is saved or sent.
        if (GameUnitContainer.units == null) {
            return;
        }
        // The local copy and its owner's user id are written before the post, so loadStatus can
        // tell whose cached board it is even if the post fails.
        String stones = GameUnitContainer.INSTANCE.toDogInfoList().toString();
        String prices = ConfigManager.instance.toGradePriceJson().toString();
        UserState.getInstance().saveStoneStatus(stones, prices);
        UserState.getInstance().saveTotalWealth(StoneStatusManager.instance.getTotalDogValue());
        Preferences.getInstance().putString("pref_stone_status_user_id", ApiClient.getInstance().getUserId());
        JSONObject body = new JSONObject();
        try {
            body.put("dog_info_list", GameUnitContainer.INSTANCE.toDogInfoList());
            body.put("store_info_list", ConfigManager.instance.toGradePriceJson());
            body.put("total_dog_value", StoneStatusManager.instance.getTotalDogValue());
            body.put("total_generate_rate", GameUnitContainer.INSTANCE.totalStoneSpeed());
            body.put("guide_needed", StoneStatusManager.instance.isGuideNeeded());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.getInstance().reportStoneStatus(body.toString(), new ResultCallback<ReportStoneStatusBean>() {
            @Override
            public void onSuccess(ReportStoneStatusBean bean) {
                if (bean.code == 0) {
                    // The server now holds the board, so the local copy no longer overrides it.
                    UserState.getInstance().saveStatusCode(0);
                }
            }

            @Override
            public void onFailure(String message) {
            }
        });
    }

    /** Quick buy: a stone of a drawn grade for its wealth price, which then rises by the grade's ratio. */
    public void quickBuy() {
        // The grade is drawn first and its current price checked against wealth. For example,
        // wealth 80 against a price of 100 shows a toast and may ask for a supply box instead.
        int level = StoneStatusManager.instance.drawDogLevel();
        ConfigItem stone = ConfigManager.instance.buildDogLevel(level);
        if (StoneStatusManager.instance.getTotalDogValue() < stone.getPrice()) {
            ToastUtils.showResource(R.string.main_not_enough_wealth);
            issueSupplyBox();
            return;
        }
        // The index is taken before placeStone. It is then used both as the sign that a cell was
        // free and as the cell handed to freeUpdate. With -1, nothing is charged and the price
        // stays the same.
        int index = GameUnitContainer.INSTANCE.findEmptyIndex();
        GameUnitContainer.INSTANCE.placeStone(0, level);
        if (index >= 0) {
            StoneStatusManager.instance.subtractTotalDogValue(stone.getPrice());
            // The price grows geometrically. A price of 100 with a ratio of 1.2 becomes 120 for
            // the next buy of that grade.
            ConfigManager.instance.putGradePrice(level, stone.getPrice() * stone.getIncreaseRatio());
            refreshValues();
            // UserState rolls the free-upgrade chance from the highest grade reached and the
            // bought grade.
            if (UserState.getInstance().rollChance(StoneStatusManager.instance.getHighestDogLevel(), level)) {
                freeUpdate((StoneCell) GameUnitContainer.units[index]);
            }
        }
    }

    /** A free upgrade of a just-bought stone by one grade, as the server grants it (free_update). */
    public void freeUpdate(StoneCell stone) {
        ApiClient.getInstance().getFreeUpdate(stone.grade, new ResultCallback<FreeUpdateBean>() {
            @Override
            public void onSuccess(FreeUpdateBean bean) {
                // The upgrade plays only when the reply's level is above the stone's grade and the
                // stone is still on the board, since it may have left the board while the request
                // ran.
                if (bean.code == 0 && GameUnitContainer.INSTANCE.indexOfUnit(stone) >= 0 && bean.data.dog_level > stone.grade) {
                    stone.playUpgrade();
                }
            }

            @Override
            public void onFailure(String message) {
            }
        });
    }

    /**
     * With too little wealth to buy a stone (below SupplyCoinCheckLimit) and no supply box on the
     * board, the server issues one (supply_box/issue) into an empty cell.
     */
    public void issueSupplyBox() {
        // Stops when wealth has reached the limit, a reward unit is already on the board, or no
        // cell is empty.
        if (StoneStatusManager.instance.getTotalDogValue() >= ConfigManager.instance.getSupplyCoinCheckLimit()
                || GameUnitContainer.INSTANCE.hasRewardUnit() || GameUnitContainer.INSTANCE.findEmptyIndex() < 0) {
            return;
        }
        ApiClient.getInstance().getShowSupply(1, new ResultCallback<ShowSupplyBean>() {
            @Override
            public void onSuccess(ShowSupplyBean bean) {
                // The board may be gone by the time the reply arrives, hence the units check.
                if (bean.code != 0 || GameUnitContainer.units == null) {
                    return;
                }
                // Each reward takes the next empty cell. Rewards beyond the free cells are
                // dropped.
                for (ShowSupplyBean.DataBean.RewardListBean reward : bean.data.reward_list) {
                    int index = GameUnitContainer.INSTANCE.findEmptyIndex();
                    if (index >= 0) {
                        GameUnitContainer.INSTANCE.moveUnit(GameUnitContainer.units[index],
                                new SupplyBoxUnit(reward.reward_type, reward.reward_value), true);
                    }
                }
            }

            @Override
            public void onFailure(String message) {
            }
        });
    }

    /** Accelerates production, for coins (type 1) or after a video (type 2); the server gives the seconds left. */
    public void accelerate(int type) {
        ApiClient.getInstance().getAccelerate(type, new GemMineAccelerateCallback(this) {
            @Override
            public void onSuccess(AccelerateBean bean) {
                // A refusal shows the server's message. On success, the coins, the boosts left and
                // the boost time are all taken from the reply.
                if (bean.code != 0 || bean.data == null) {
                    ToastUtils.showMessage(bean.message);
                    return;
                }
                StoneStatusManager.instance.setCoinValue(bean.data.coin_value);
                StoneStatusManager.instance.setAccelerateLastTimes(bean.data.accelerate_last_times);
                startAccelerating(bean.data.accelerate_last_time);
                refreshValues();
            }
        });
    }

    /**
     * The red-packet rain, while today's rounds (AwardEvents.getAwardTimes, less the rounds shown today) last;
     * next_time -1 tells the rain it is the last round.
     */
    public void openRedPacketRain() {
        // Shown rounds are counted per day. The first open on a new date resets the count to 0.
        if (!TimeUtils.getTodayDate().equals(Preferences.getInstance().getString("pref_red_packet_rain_date", ""))) {
            Preferences.getInstance().putString("pref_red_packet_rain_date", TimeUtils.getTodayDate());
            Preferences.getInstance().putInt("pref_red_packet_rain_show_times", 0);
        }
        // For example, with 3 rounds allowed and 2 shown, left is 1, so the rain gets -1 as the
        // last round. With 1 shown, left is 2 and it gets 0.
        int left = AwardEvents.getAwardTimes() - Preferences.getInstance().getInt("pref_red_packet_rain_show_times", 0);
        if (left <= 0) {
            ToastUtils.showResource(R.string.red_packet_rain_icon_no_times_toast);
            return;
        }
        RedPacketRainActivity.start(this, StoneStatusManager.instance.getCoinValue(), left > 1 ? 0 : -1);
    }

    /** Stones produce twice as often, and carts come twice as often, for the given seconds. */
    public void startAccelerating(int seconds) {
        StoneStatusManager.instance.setAccelerateLastTime(seconds);
        // The seconds are multiplied in long arithmetic. The end time is in uptime, like
        // lastProduceTime, so clock changes do not shift it.
        accelerateEndTime = SystemClock.uptimeMillis() + seconds * 1000L;
        GameUnitContainer.INSTANCE.setFastMode(true);
        // The cart manager's "slow mode" halves the cart interval and lights the rail.
        CartManager.getInstance().switchToSlowMode();
        // Removing any pending stop restarts the timer. A second 60 s boost therefore ends 60 s
        // from now, not when the first one would have ended.
        DelayScheduler.removeCallbacks(stopAccelerating);
        DelayScheduler.postDelayed(stopAccelerating, seconds * 1000L);
    }

    /**
     * Undoes startAccelerating: clears the stored time, leaves fast mode and switches the carts
     * back. It then redraws the values, since the speed shown depends on fast mode.
     */
    public final Runnable stopAccelerating = () -> {
        StoneStatusManager.instance.setAccelerateLastTime(0);
        GameUnitContainer.INSTANCE.setFastMode(false);
        CartManager.getInstance().switchToFastMode();
        refreshValues();
    };

    /** The seconds left of the boost, 0 when it is not running. */
    public int accelerateSecondsLeft() {
        // Adding 999 rounds up to whole seconds. 1500 ms left gives (1500 + 999) / 1000 = 2, and
        // anything above 0 ms shows at least 1.
        return GameUnitContainer.fastMode ? (int) ((accelerateEndTime - SystemClock.uptimeMillis() + 999) / 1000) : 0;
    }

    /** Opens the wallet or the withdraw screen with the user's head image, name and WeChat binding. */
    public void openWithProfile(Class<?> screen) {
        ApiClient.getInstance().getUserProfile(new ResultCallback<UserProfileBean>() {
            @Override
            public void onSuccess(UserProfileBean bean) {
                // Only a successful reply with data opens the screen. The binding flag is true
                // when wx_id is non-empty.
                if (bean.code != 0 || bean.data == null || isFinishing()) {
                    return;
                }
                Intent intent = new Intent(GemMineActivity.this, screen);
                intent.putExtra("headImageUrl", bean.data.head_image_url);
                intent.putExtra("userName", bean.data.user_name);
                intent.putExtra("isWeixinBind", !TextUtils.isEmpty(bean.data.wx_id));
                intent.putExtra("from", "main");
                startActivity(intent);
            }

            @Override
            public void onFailure(String message) {
            }
        });
    }

    /**
     * INVISIBLE rather than GONE keeps the box's place in the layout while it is hidden.
     */
    public final Runnable showTreasureBox = () -> treasureBox.setVisibility(
            TreasureRewardManager.canOpenFloatedTreasureBox() ? View.VISIBLE : View.INVISIBLE);

    /** The floating box gives coins or wealth; it comes back after the box interval while opens are left today. */
    public void openTreasureBox() {
        treasureBox.hideHand();
        treasureBox.setVisibility(View.INVISIBLE);
        // The reward is rolled on the device and the dialog is shown at once. A successful claim
        // reply then fills in the event id and the server's values.
        Pair<Integer, Double> reward = TreasureRewardManager.rollFloatedTreasureReward(StoneStatusManager.instance.getHighestDogLevel());
        DoubleRewardDialogFragment dialog = DoubleRewardDialogFragment.create(getSupportFragmentManager(), reward.first, reward.second, 12, 0, 1);
        ApiClient.getInstance().claimPropReward(reward.first, reward.second, new ResultCallback<PropRewardBean>() {
            @Override
            public void onSuccess(PropRewardBean bean) {
                if (bean.code == 0) {
                    dialog.updateReward(bean.data.event_id, bean.data.reward_value, bean.data.total_coin_value);
                }
            }

            @Override
            public void onFailure(String message) {
            }
        });
        // Without the switch, the box stays hidden until showTreasureBox runs again, for example
        // from the next loadStatus.
        if (ConfigManager.instance.isBoxTimeSwitchOn()) {
            DelayScheduler.postDelayed(showTreasureBox, ConfigManager.instance.getBoxIntervalMillis());
        }
    }

    /**
     * A tapped card: a coin or wealth card is claimed (prop/reward) in its double-reward dialog, a
     * red packet opens its page, a supply box its video reward dialog (event 36).
     */
    public void collectProp(Collectible unit) {
        // For a supply box, the card is cleared only when the dialog reports a collection and the
        // box is still on the board.
        if (unit instanceof SupplyBoxUnit) {
            SupplyBoxUnit box = (SupplyBoxUnit) unit;
            SingleRewardDialogFragment.newInstance(getSupportFragmentManager(), 36, box.getRewardType(), box.getRewardValue())
                    .setCallback(collected -> {
                        if (collected && GameUnitContainer.INSTANCE.indexOfUnit(box) >= 0) {
                            GameUnitContainer.INSTANCE.replaceUnit(box, new EmptyItem());
                        }
                    });
            return;
        }
        if (unit instanceof RedPacketCard) {
            // The first tap on a red packet shows its guide (GuideManager.onUnitSelected).
            if (Preferences.getInstance("pref_file_guide_red_packet").getBoolean("PREF_KEY_GUIDE_RED_PACKET", false)) {
                RedPacketDialogFragment.show(getSupportFragmentManager(), (RedPacketCard) unit,
                        GameUnitContainer.INSTANCE.indexOfUnit(unit));
            }
            return;
        }
        // Any other Collectible is treated as a PropCard. The dialog opens before the claim, and
        // the card is cleared and the dialog updated only when the claim succeeds while the card
        // is still on the board.
        PropCard card = (PropCard) unit;
        DoubleRewardDialogFragment dialog = DoubleRewardDialogFragment.create(getSupportFragmentManager(), card.getType(), card.getAmount(), 11, 0, 1);
        ApiClient.getInstance().getPropReward(card.getType(), card.getAmount(), new ResultCallback<PropRewardBean>() {
            @Override
            public void onSuccess(PropRewardBean bean) {
                if (bean.code == 0 && GameUnitContainer.INSTANCE.indexOfUnit(card) >= 0) {
                    GameUnitContainer.INSTANCE.replaceUnit(card, new EmptyItem());
                    dialog.updateReward(bean.data.event_id, bean.data.reward_value, bean.data.total_coin_value);
                }
            }

            @Override
            public void onFailure(String message) {
            }
        });
    }

    /** The board's wealth per second: its stones' total speed, doubled while accelerating. */
    public double producingSpeed() {
        // For example, stones totalling 4.5 per second give 9 per second while fast mode is on.
        return GameUnitContainer.INSTANCE.totalStoneSpeed() * (GameUnitContainer.fastMode ? 2 : 1);
    }

    /** Wealth produced by the board since the last tick, at its producing speed. */
    public void produce() {
        long now = SystemClock.uptimeMillis();
        // Elapsed uptime is multiplied by the speed: 10 per second over 250 ms adds 2.5. The time
        // then moves on, so no span is counted twice. Only the wealth text is redrawn, not all
        // values.
        StoneStatusManager.instance.addTotalDogValue(producingSpeed() * (now - lastProduceTime) / 1000);
        lastProduceTime = now;
        wealthText.setText(NumberFormatter.formatAbbreviated(StoneStatusManager.instance.getTotalDogValue()));
    }

    /**
     * Redraws the coins, wealth, speed and highest grade from StoneStatusManager and
     * producingSpeed. It is called after each change that can affect them.
     */
    public void refreshValues() {
        moneyText.setText(String.valueOf(StoneStatusManager.instance.getCoinValue()));
        wealthText.setText(NumberFormatter.formatAbbreviated(StoneStatusManager.instance.getTotalDogValue()));
        speedText.setText(getString(R.string.main_speed, NumberFormatter.formatAbbreviated(producingSpeed())));
        levelRewardView.setText(getString(R.string.main_level_reward_level, StoneStatusManager.instance.getHighestDogLevel()));
    }

    /**
     * Sums each view's x and y from the target up to rootView, giving the centre in rootView's
     * coordinates. For example, a 40×40 view at 100,50 inside a parent at 0,300 gives 120,370.
     */
    public Pair<Integer, Integer> centerOf(int id) {
        View view = findViewById(id);
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        for (View v = view; v != null && v != rootView; v = (View) v.getParent()) {
            x += v.getX();
            y += v.getY();
        }
        return new Pair<>((int) x, (int) y);
    }

    public Pair<Integer, Integer> getTopCoinCenter() {
        return centerOf(R.id.iv_top_coin);
    }

    public Pair<Integer, Integer> getWealthIconCenter() {
        return centerOf(R.id.wealth_value_icon_view);
    }

    @Override
    public void onNotificationReceived(String name, HSBundle bundle) {
        switch (name) {
            case "config_refresh_finished":
                // Only the first refresh, or the first after a failed load, loads the board. Every
                // refresh resumes the rail while the screen is in front.
                if (!statusLoaded) {
                    statusLoaded = true;
                    loadStatus();
                }
                // The carts run once the config is in (CartManager.start needs it).
                if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                    rail.resumeRail();
                }
                break;
            case "notification_reward_dismiss":
                // The sender has already added the reward to StoneStatusManager, except free wealth,
                // which is added to UserState's total: the board takes that in here.
                StoneStatusManager.instance.addTotalDogValue(UserState.getInstance().getTotalWealth());
                UserState.getInstance().resetTotalWealth();
                // The animation counts from the total minus the reward up to the total, so 500
                // coins after a reward of 50 counts up from 450. Type 2 animates wealth, and any
                // other type animates coins.
                double value = bundle.getDouble("hs_bundle_reward_value");
                if (bundle.getInt("hs_bundle_reward_type") == 2) {
                    earningAnimator.startAnimation(R.drawable.ic_prop_wealth, findViewById(R.id.wealth_value_icon_view), wealthText,
                            RewardType.WEALTH, StoneStatusManager.instance.getTotalDogValue() - value, value);
                } else {
                    earningAnimator.startAnimation(R.drawable.ic_prop_coin, findViewById(R.id.iv_top_coin), moneyText,
                            RewardType.COIN, StoneStatusManager.instance.getCoinValue() - value, value);
                }
                break;
            case "notification_red_packet_dismiss":
                // The red packet icon flies to the centre of the withdraw button.
                Pair<Integer, Integer> withdraw = centerOf(R.id.iv_withdraw);
                earningAnimator.startSimple(R.drawable.ic_prop_red_packet, RewardType.RED_PACKET, withdraw.first, withdraw.second);
                break;
            case "task_finished":
                taskFinishedView.setVisibility(View.VISIBLE);
                break;
            case "notification_back_from_red_packet_rain":
            case "dismiss_loading":
                // The screen is in front again after the rain or the splash ad.
                SoundManager.getInstance().resumeBackgroundMusic();
                refreshValues();
                break;
            case "notification_refresh_level_reward_view":
                refreshValues();
                break;
        }
    }

    @Override
    public void onStonePlaced(int grade) {
        refreshValues();
        GuideManager.instance().onRefresh();
    }

    @Override
    public void onBoardFull() {
        // The board is full; GameUnitContainer has shown the toast when a stone did not fit.
    }

    @Override
    public void onCoinsChanged(int totalScore) {
        // Only the text is set here. StoneStatusManager's coin value is not changed.
        moneyText.setText(String.valueOf(totalScore));
    }

    @Override
    public void onNoMoreSpace() {
    }

    @Override
    public void onUnitsSwapped() {
    }

    @Override
    public void onProductionTick() {
        // A stone's production tick.
        produce();
    }

    @Override
    public void onAllGradesPresent() {
    }

    @Override
    public void onGradeReached(int grade) {
    }

    @Override
    public void onStoneRemoved(int grade, double speed) {
        refreshValues();
    }

    @Override
    public void onMergeCompleted(int mergeIndex, int energyGained, double income, int grade, double speed) {
        // The highest grade is raised locally before the request, so a second merge to the same
        // grade does not report it again.
        if (grade > StoneStatusManager.instance.getHighestDogLevel()) {
            StoneStatusManager.instance.setHighestDogLevel(grade);
            SoundManager.getInstance().playUpgradeSound();
            ApiClient.getInstance().upgradeHighestStone(grade, new ResultCallback<UpgradeHighestStoneBean>() {
                @Override
                public void onSuccess(UpgradeHighestStoneBean bean) {
                    if (bean.code == 0 && !isFinishing()) {
                        showNewGrade(grade, bean.data);
                    }
                }

                @Override
                public void onFailure(String message) {
                }
            });
        }
        refreshValues();
        GuideManager.instance().onRefresh();
    }

    /**
     * The server's reward for a new highest grade: the grade's unlock animation flies to the level
     * rewards, then HighestGradeChangeDialog offers to double it. Not over the new user's guide.
     */
    public void showNewGrade(int grade, UpgradeHighestStoneBean.DataBean reward) {
        if (GuideManager.instance().isGuideAttached()) {
            // During the guide, the new coin total is still taken, but without the animation or
            // the dialog.
            StoneStatusManager.instance.setCoinValue(reward.total_coin_value);
            refreshValues();
            return;
        }
        Pair<Integer, Integer> target = centerOf(R.id.level_reward_view);
        UnlockAnimView unlock = new UnlockAnimView(this, R.drawable.ic_unlock_title,
                ConfigManager.instance.buildDogLevel(grade).getIconRes(), target.first, target.second,
                () -> HighestGradeChangeDialog.create(getSupportFragmentManager(), reward.reward_value, 7, grade)
                        .setRewardInfo(reward.event_id, reward.reward_value, reward.total_coin_value));
        // The overlay covers rootView, which matches the rootView coordinates that centerOf gave
        // for the target.
        rootView.addView(unlock, new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        unlock.playEnterAnimation();
    }

    @Override
    public void onGuideShown(boolean shown) {
    }

    @Override
    public void onGuideProgress() {
        guideProgressed = true;
    }

    @Override
    public void onGuideDismissed() {
        // A dismissal with no progress leaves the guide enabled.
        if (guideProgressed) {
            // The new user's guide has run to its end: it is not shown again.
            guideProgressed = false;
            GuideManager.instance().setGuideEnabled(false);
            // getDataOrEmpty lets the flag be cleared even without loaded data. reportStoneStatus
            // then sends guide_needed as false.
            StoneStatusManager.instance.getDataOrEmpty().guide_needed = false;
            reportStoneStatus();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        GuideManager.instance().onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        SoundManager.getInstance().resumeBackgroundMusic();
        GuideManager.instance().onResume();
        // The rail resumes on each return to the front, and onPause stops it again.
        rail.resumeRail();
        // Back in front with the board loaded: coins credited meanwhile on the server show.
        if (lastProduceTime > 0) {
            loadCoinValue();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        SoundManager.getInstance().pauseBackgroundMusic();
        GuideManager.instance().onPause();
        rail.stopRail();
        // Every pause reports the board, so leaving the screen saves progress between sync
        // intervals.
        reportStoneStatus();
    }

    @Override
    public void onStop() {
        super.onStop();
        GuideManager.instance().onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            GuideManager.instance().onWindowFocus();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        NotificationEvents.removeObserver(this);
        UpgradeManager.getInstance().removeListener(upgradeListener);
        // All four posted runnables are removed, so none runs on a destroyed screen.
        DelayScheduler.removeCallbacks(syncRunnable);
        DelayScheduler.removeCallbacks(stopAccelerating);
        DelayScheduler.removeCallbacks(showTreasureBox);
        DelayScheduler.removeCallbacks(freeSpawn);
        rail.onPause();
        GuideManager.instance().release();
        // Each unit is removed one by one before the container itself is released.
        if (GameUnitContainer.units != null) {
            for (Collectible unit : GameUnitContainer.units) {
                unit.remove();
            }
        }
        GameUnitContainer.INSTANCE.release();
    }
}
