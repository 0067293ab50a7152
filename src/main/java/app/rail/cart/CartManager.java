/*
 * Runs a repeating timer that produces rail rewards and hands each one, as a Cart, to a single
 * registered listener. start cancels any pending run and posts showRunnable; each run calls
 * triggerReward and then scheduleNext, so the loop continues until stop or cancelScheduled removes
 * it, or until the config reports the rail as not shown. Daily counters and the big-reward
 * timestamp live in the preference file pref_file_mine_cart. Readers return 0 when the stored date
 * is not today, and writers on a new day first reset the date and clear the counters. One shared
 * instance is created lazily.
 */
package app.rail.cart;

import app.coin.config.ConfigManager;
import app.helper.TimeUtils;
import app.redpacket.status.StoneStatusManager;

import app.util.DelayScheduler;
import app.util.Preferences;

import com.oblario.coin.cn.common.http.api.bean.ConfigBean;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.random.Random;

public final class CartManager {

    public static final Companion companion = new Companion((DefaultConstructorMarker) null);
    /**
     * Thread-safe lazy singleton; Initializer builds it on the first getValue.
     */
    public static final Lazy<CartManager> instanceLazy = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, Initializer.instance);

    /**
     * Divides the timer interval: 1 in fast mode and 2 in slow mode, which halves the wait.
     */
    public int timeDivisor = 1;


    /**
     * Only one listener is held, so a later setListener replaces the earlier one.
     */
    public CartManager.Listener listener;


    /**
     * Fires a reward, then re-posts itself, which keeps the timer loop going.
     */
    public final Runnable showRunnable = new Runnable() {
        @Override
        public final void run() {
            fireReward(CartManager.this);
            rescheduleTimer(CartManager.this);
        }
    };

    public CartManager() {
    }

    public CartManager(DefaultConstructorMarker marker) {
        this();
    }

    public final void triggerReward() {
        float decreaseRatio;
        int wealthLevel;
        // The big reward wins when its switch is on and its cooldown has passed; its timestamp is
        // recorded even if no listener is set.
        if (this.canShowReward()) {
            if (listener != null) {
                listener.onReward(new Cart(1, ConfigManager.instance.getBigRewardValue(), 1));
            }
            markRewardShown();

        } else {
            int rewardGiven = ConfigManager.instance.rollRewardType();
            // The decrease ratio is looked up by today's cart count, which reads as 0 on a new
            // day.
            decreaseRatio = ConfigManager.instance.getDecreaseRatio(getCartCount());

            double rewardValue;
            if (rewardGiven == 1) {
                if (isCoinValueBelowLimit()) {
                    ConfigBean.DataBean.RailBean.CoinBean.RewardListBean coinRewardBean = ConfigManager.instance.pickRewardItem();
                    if (coinRewardBean != null) {
                        // The upper bound of nextInt is exclusive, so +1 makes max reachable; e.g.
                        // min 10, max 20, ratio 0.5 and a roll of 15 give 7.5.
                        rewardValue = (double) Random.Default.nextInt((int) coinRewardBean.getMin_value(), (int) coinRewardBean.getMax_value() + 1) * decreaseRatio;
                        // 奖励值至少为1
                        if (rewardValue < 1.0D) {
                            rewardValue = 1.0D;
                        }

                        if (listener != null) {
                            listener.onReward(new Cart(rewardGiven, rewardValue, coinRewardBean.getDialog_type()));
                        }

                        // The coin reward has been sent, and returning skips the wealth branch.
                        return;
                    }
                }
            }

            // Reached when the roll is not 1, today's coin total has hit the limit, or no reward
            // item was picked.
            int levelDiff = StoneStatusManager.instance.getHighestDogLevel() - ConfigManager.instance.getWealthBaseLevel();
            wealthLevel = levelDiff;
            // The level difference is clamped to at least 1; e.g. highest level 4 with base 5
            // gives -1, which is used as 1.
            if (levelDiff <= 0) {
                wealthLevel = 1;
            }

            float wealthRatio = ConfigManager.instance.randomWealthRatio();
            rewardValue = ConfigManager.instance.buildDogLevel(wealthLevel).getRate() * (double) wealthRatio * (double) decreaseRatio;

            if (listener != null) {
                listener.onReward(new Cart(2, rewardValue, 0));
            }

        }
    }

    /**
     * On a new day the stored counters are cleared first, so value starts a fresh total instead of
     * adding to yesterday's.
     */
    public final void addCoinValue(int value) {
        if (TimeUtils.isToday(this.getCartDate())) {
            Preferences.getInstance("pref_file_mine_cart").putInt("PREF_KEY_COIN_VALUE", this.getCoinValue() + value);
        } else {
            resetCart();
            Preferences.getInstance("pref_file_mine_cart").putInt("PREF_KEY_COIN_VALUE", value);
        }
    }

    public final void setListener(CartManager.Listener listener) {
        this.listener = listener;
    }

    public final long getIntervalMillis() {
        // Converts config seconds to milliseconds, then divides by timeDivisor with integer
        // division; e.g. 30 s gives 30000 ms at divisor 1 and 15000 ms at divisor 2.
        return ConfigManager.instance.randomCoinInterval() * (long) 1000 / (long) this.timeDivisor;
    }

    public final long getLastShowTime() {
        return Preferences.getInstance("pref_file_mine_cart").getLong("PREF_KEY_BIG_COIN_LAST_SHOW_TIME", 0L);
    }

    public final int getCartCount() {
        return TimeUtils.isToday(this.getCartDate()) ? Preferences.getInstance("pref_file_mine_cart").getInt("PREF_KEY_MINE_CART_COUNT", 0) : 0;
    }

    public final long getCartDate() {
        return Preferences.getInstance("pref_file_mine_cart").getLong("PREF_KEY_MINE_CART_DATE", 0L);
    }

    public final int getCoinValue() {
        return TimeUtils.isToday(this.getCartDate()) ? Preferences.getInstance("pref_file_mine_cart").getInt("PREF_KEY_COIN_VALUE", 0) : 0;
    }

    /**
     * A missing timestamp reads as 0, so the elapsed time is the full epoch time; the config
     * interval is in seconds.
     */
    public final boolean isCooldownOver() {
        return System.currentTimeMillis() - this.getLastShowTime()
                >= ConfigManager.instance.getBigRewardInterval() * 1000;
    }

    public final boolean canShowReward() {
        return ConfigManager.instance.isBigRewardSwitch() && this.isCooldownOver();
    }

    public final boolean isCoinValueBelowLimit() {
        return this.getCoinValue() < ConfigManager.instance.getCoinDailyLimit();
    }

    public final void addCartCount() {
        if (TimeUtils.isToday(this.getCartDate())) {
            Preferences.getInstance("pref_file_mine_cart").putInt("PREF_KEY_MINE_CART_COUNT", this.getCartCount() + 1);
        } else {
            resetCart();
            Preferences.getInstance("pref_file_mine_cart").putInt("PREF_KEY_MINE_CART_COUNT", 1);
        }
    }

    public final void clearListener() {
        this.listener = null;
    }

    /**
     * Removing any pending run first keeps a repeated start from leaving two loops posted.
     */
    public final void start() {
        if (ConfigManager.instance.hasValidConfig()) {
            DelayScheduler.removeCallbacks(showRunnable);
            scheduleNext();
        }
    }

    public final void switchToSlowMode() {
        this.timeDivisor = 2;
        if (listener != null) {
            listener.onSlowMode();
        }

    }

    public final void scheduleNext() {
        // Returning without posting ends the loop until start is called again.
        if (!ConfigManager.instance.isRailShown()) {
            return;
        }
        long intervalMillis = getIntervalMillis();
        DelayScheduler.postDelayed(showRunnable, intervalMillis);
    }

    public final void stop() {
        cancelScheduled();
    }

    public final void switchToFastMode() {
        this.timeDivisor = 1;
        if (listener != null) {
            listener.onFastMode();
        }

    }

    public final void cancelScheduled() {
        DelayScheduler.removeCallbacks(showRunnable);
    }

    public final void markRewardShown() {
        Preferences.getInstance("pref_file_mine_cart").putLong("PREF_KEY_BIG_COIN_LAST_SHOW_TIME", System.currentTimeMillis());
    }

    /**
     * Stamps today's date and drops both daily counters, so the getters read them as 0.
     */
    public final void resetCart() {
        Preferences.getInstance("pref_file_mine_cart").putLong("PREF_KEY_MINE_CART_DATE", System.currentTimeMillis());
        Preferences.getInstance("pref_file_mine_cart").remove("PREF_KEY_COIN_VALUE");
        Preferences.getInstance("pref_file_mine_cart").remove("PREF_KEY_MINE_CART_COUNT");
    }

    public static final void fireReward(CartManager manager) {
        manager.triggerReward();
    }

    public static final void rescheduleTimer(CartManager manager) {
        manager.scheduleNext();
    }

    public static final Lazy<CartManager> getInstanceLazy() {
        return instanceLazy;
    }

    public static final CartManager getInstance() {
        return companion.getManager();
    }


    public interface Listener {

        void onFastMode();

        void onSlowMode();

        void onReward(Cart cart);
    }


    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final CartManager getManager() {
            return CartManager.getInstanceLazy().getValue();
        }
    }
}
