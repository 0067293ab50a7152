/*
 * Keeps the server config response and values derived from it in static fields, and turns them
 * into game parameters together with remote switches from RemoteConfig and ConfigCenter and a
 * counter kept in local preferences. fetchConfig sends the request. ConfigRefreshCallback hands a
 * code-0 response to applyConfig, which recomputes the dog level range and then stores the
 * response in config. fetchLimitTimes fills limitTimes through LimitTimesCallback. The config
 * getters walk the response tree and return a fixed fallback at the first missing node, so callers
 * get defaults before any response arrives. Grade prices from updateGradePrices override
 * configured prices in buildDogLevel, and the daily-reset free wealth counter picks the ratio tier
 * that calcDogValue applies.
 */
package app.coin.config;

import android.text.TextUtils;
import android.util.SparseArray;

import app.api.ApiClient;
import app.helper.TimeUtils;
import app.util.Preferences;

import com.oblario.coin.cn.R;
import com.oblario.coin.cn.common.http.api.bean.ConfigBean;
import com.oblario.coin.cn.common.http.api.bean.StoneStatusBean;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.random.Random;

import lib.stats.ConfigCenter;

import net.cloud.common.config.RemoteConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务器下发配置（{@link #config}）与远程开关的统一读取入口。
 */
public final class ConfigManager {

    /**
     * Shared instance passed to the static accessors; every field is static, so all ConfigManager
     * objects read and write the same state.
     */
    public static final ConfigManager instance = new ConfigManager();

    /**
     * Stays null until LimitTimesCallback handles its first successful response; getLastBoxTimes
     * returns 0 until then.
     */
    public static LimitTimes limitTimes = null;
    /**
     * Stays null until applyConfig accepts a response, and is replaced only by a response whose
     * data and dog level list are both non-null.
     */
    public static ConfigBean config = null;
    /**
     * -1 means no level has been seen; applyConfig replaces it with the largest level in the list,
     * and getCappedMaxDogLevel clamps it to 100.
     */
    public static int maxDogLevel = -1;
    /**
     * -1 means no level has been seen; applyConfig replaces it with the smallest level in the
     * list, and getFlooredMinDogLevel raises it to at least 1.
     */
    public static int minDogLevel = -1;
    /**
     * Market price per stone grade, filled by updateGradePrices; buildDogLevel uses it in
     * preference to the configured initial price.
     */
    public static final SparseArray<Double> gradePrices = new SparseArray<Double>();

    /**
     * The manager argument is unused; the accessor reads the static field directly, as does
     * setLimitTimes.
     */
    public static LimitTimes getLimitTimes(ConfigManager manager) {
        return limitTimes;
    }

    public static void setLimitTimes(ConfigManager manager, LimitTimes times) {
        limitTimes = times;
    }

    /**
     * Routes through applyConfig, so the level range is recomputed before the new response becomes
     * visible.
     */
    public static void setConfig(ConfigManager manager, ConfigBean bean) {
        manager.applyConfig(bean);
    }

    /**
     * Needs response code 0 and a data block. applyConfig itself does not check the code, so
     * config can hold a response with a nonzero code if applyConfig is called directly.
     */
    public boolean hasValidConfig() {
        if (config == null || config.getCode() != 0) {
            return false;
        }
        if (config.getData() == null) {
            return false;
        }
        return true;
    }

    /**
     * Example: cash_ratio 10000 gives 1/10000 = 0.0001, which equals the fallback used while no
     * config is loaded.
     */
    public float getCashRatioReciprocal() {
        if (config != null && config.getData() != null) {
            return 1.0F / config.getData().getCash_ratio();
        }
        return 1.0E-4F;
    }

    public boolean isFreeWealthResetEnabled() {
        // The switch defaults to on when the remote key is absent.
        return RemoteConfig.getBoolean(true, new String[]{"Application", "Config", "FreeWealthRatioResetEnable"});
    }

    /**
     * Clears the free wealth counter at most once per calendar day, and only when a usable config
     * exists and the remote switch is on.
     */
    public void resetFreeWealthRatioIfNewDay() {
        if (!hasValidConfig()) {
            return;
        }

        if (!isFreeWealthResetEnabled()) {
            return;
        }

        String storedDate = Preferences.getInstance("free_wealth_value.file").getString("free_wealth_ratio_reset_date", "");
        String currentDate = TimeUtils.getTodayDate();

        if (TextUtils.equals(storedDate, currentDate)) {
            return;
        }

        // The date is saved before the counter is cleared, so a second call on the same day
        // returns early and keeps any increments made since the reset.
        Preferences.getInstance("free_wealth_value.file").putString("free_wealth_ratio_reset_date", currentDate);
        resetFreeWealthTimes();
    }

    /**
     * 取自配置 data.prop_rules.max_coin。
     */
    public int getPropMaxCoin() {
        // Each condition guards one level of the tree; 0 is returned as soon as any level is
        // missing.
        if (config != null && config.getData() != null
                && config.getData().getProp_rules() != null) {
            return config.getData().getProp_rules().getMax_coin();
        }
        return 0;
    }

    /**
     * 取自配置 data.prop_rules.min_coin。
     */
    public int getPropMinCoin() {
        if (config != null && config.getData() != null
                && config.getData().getProp_rules() != null) {
            return config.getData().getProp_rules().getMin_coin();
        }
        return 0;
    }

    /**
     * 取自配置 data.prop_rules.num_of_same_time。
     */
    public int getPropNumOfSameTime() {
        if (config != null && config.getData() != null
                && config.getData().getProp_rules() != null) {
            return config.getData().getProp_rules().getNum_of_same_time();
        }
        return 0;
    }

    /**
     * 用户协议页 URL：Application.Rules.UserTermsUrl。
     */
    public String getUserTermsUrl() {
        return LocalConfig.getString("Application", "Rules", "UserTermsUrl");
    }

    /**
     * 隐私协议页 URL：Application.Rules.PrivacyUrl。
     */
    public String getPrivacyUrl() {
        return LocalConfig.getString("Application", "Rules", "PrivacyUrl");
    }

    /**
     * 注销账号说明页 URL：Application.Rules.UserCancel。
     */
    public String getUserCancelUrl() {
        return LocalConfig.getString("Application", "Rules", "UserCancel");
    }

    /**
     * TextUtils.isEmpty treats a null token and an empty token alike, so no request is sent in
     * either case.
     */
    public void fetchConfigIfLoggedIn() {
        if (TextUtils.isEmpty(ApiClient.getInstance().getUserToken())) {
            return;
        }
        fetchConfig();
    }

    public void fetchConfig() {
        // Asynchronous: the result reaches applyConfig through ConfigRefreshCallback, and
        // completion is announced by the config_refresh_finished notification.
        ApiClient.getInstance().getConfig(new ConfigRefreshCallback());
    }

    /**
     * A null response, data block or level list returns before anything changes, so both the level
     * range and the previous config are kept.
     */
    public void applyConfig(ConfigBean response) {
        if (response == null || response.getData() == null) {
            return;
        }

        List<ConfigBean.DataBean.DogLevelListBean> levelList = response.getData().getDog_level_list();

        if (levelList == null) {
            return;
        }

        // Reset before the scan so a new list does not inherit bounds from the old one; an empty
        // list leaves both at -1.
        maxDogLevel = -1;
        minDogLevel = -1;

        // Trace for levels 3, 1, 7: max goes 3, 3, 7 and min goes 3, 1, 1, giving a range of 1 to
        // 7.
        for (ConfigBean.DataBean.DogLevelListBean item : levelList) {
            int level = item.getLevel();
            if (maxDogLevel < 0) {
                maxDogLevel = level;
            } else {
                maxDogLevel = Math.max(maxDogLevel, level);
            }

            if (minDogLevel < 0) {
                minDogLevel = level;
            } else {
                minDogLevel = Math.min(minDogLevel, level);
            }
        }

        // Assigned only after the bounds are computed, so readers of config see bounds that match
        // it.
        ConfigManager.config = response;
    }

    public void fetchLimitTimes(Runnable runnable) {
        // The runnable is run only after a successful response with data has been copied into
        // limitTimes. It is never run on failure.
        ApiClient.getInstance().getLimitTimes(new LimitTimesCallback(runnable));
    }

    /**
     * 远程配置 configid，默认 6。
     */
    public int getConfigId() {
        // The cast truncates the double from ConfigCenter, so 6.9 becomes 6; the default is 6.
        return (int) ConfigCenter.getDouble("topic-l-7hzin1dk5", "configid", 6.0);
    }

    /**
     * Returns 0 when config, its data or the ad block is missing; getAdClickTimes follows the same
     * rule.
     */
    public int getAdShowTimes() {
        if (config == null || config.getData() == null) {
            return 0;
        }

        if (config.getData().getAd_config() == null) {
            return 0;
        }

        return config.getData().getAd_config().getAd_show_times();
    }

    public int getAdClickTimes() {
        if (config == null || config.getData() == null) {
            return 0;
        }

        if (config.getData().getAd_config() == null) {
            return 0;
        }

        return config.getData().getAd_config().getAd_click_times();
    }

    /**
     * ratio 为 2 时取 accelerate.ad_way_time，否则取 accelerate.coin_way.time。
     */
    public int getAccelerateTime(int ratio) {
        // Ratio 2 reads ad_way_time. Any other ratio reads coin_way.time, which needs one more
        // null check for the coin_way node.
        if (ratio == 2) {
            if (config == null || config.getData() == null) {
                return 0;
            }

            if (config.getData().getAccelerate() == null) {
                return 0;
            }

            return config.getData().getAccelerate().getAd_way_time();
        } else {
            if (config == null || config.getData() == null) {
                return 0;
            }

            if (config.getData().getAccelerate() == null) {
                return 0;
            }

            if (config.getData().getAccelerate().getCoin_way() == null) {
                return 0;
            }

            return config.getData().getAccelerate().getCoin_way().getTime();
        }
    }

    public int getQuickBuyRatio(String key, int defaultValue) {
        // The key is appended as the last path segment under QuickBuy.Ratio. The caller's default
        // is returned when that key is absent.
        return RemoteConfig.getInt(defaultValue, new String[]{"Application", "Config", "QuickBuy", "Ratio", key});
    }

    public int getCoinWayPrice(int ratio) {
        // Ratio 2 has no coin price, so 0 is returned before config is read.
        if (ratio == 2) {
            return 0;
        }

        if (config == null || config.getData() == null) {
            return 0;
        }

        if (config.getData().getAccelerate() == null) {
            return 0;
        }

        if (config.getData().getAccelerate().getCoin_way() == null) {
            return 0;
        }

        return config.getData().getAccelerate().getCoin_way().getPrice();
    }

    /**
     * Index 0 holds reward_type and index 1 holds reward_value. Both stay 0 when config or the
     * invite popup block is missing.
     */
    public int[] getInvitePopReward() {
        int[] rewards = new int[2];

        if (config == null || config.getData() == null) {
            return rewards;
        }

        if (config.getData().getInvite_pop_msg() == null) {
            return rewards;
        }

        rewards[0] = config.getData().getInvite_pop_msg().getReward_type();
        rewards[1] = config.getData().getInvite_pop_msg().getReward_value();

        return rewards;
    }

    /**
     * Never returns null: a missing config, data block or message all become an empty string.
     */
    public String getInviteShareMsg() {
        if (config == null || config.getData() == null) {
            return "";
        }

        String share_msg = config.getData().getInvite_share_msg();
        if (share_msg == null) {
            share_msg = "";
        }

        return share_msg;
    }

    public int getLastBoxTimes() {
        return limitTimes != null ? limitTimes.getLastBoxTimes() : 0;
    }

    public boolean isWheelBannerEnabled() {
        return RemoteConfig.getBoolean(true, new String[]{"Application", "Config", "WheelBannerEnable"});
    }

    public String getAliAppKey() {
        return RemoteConfig.getString("", new String[]{"Application", "Push", "aliAppKey"});
    }

    public long getStoneSyncIntervalMillis() {
        // Interval in minutes converted to milliseconds; the default of 10 gives 600000 ms.
        int intervalMin = RemoteConfig.getInt(10, new String[]{"Application", "Config", "StoneDataSyncIntervalMin"});
        return TimeUnit.MINUTES.toMillis(intervalMin);
    }

    public String getFeedbackUrl() {
        // Returns the built-in address when the remote key is absent.
        return RemoteConfig.getString("https://www.wjx.cn/jq/00000000.aspx",
                new String[]{"Application", "Config", "FeedbackUrl"});
    }

    public void putGradePrice(int grade, double price) {
        // SparseArray.put replaces any existing entry for the same grade, so each grade keeps one
        // price.
        gradePrices.put(grade, price);
    }

    /**
     * Emits gradePrices in ascending grade order, because SparseArray keeps its keys sorted. Each
     * entry carries a fixed price_type of 2.
     */
    public JSONArray toGradePriceJson() {
        JSONArray jsonArray = new JSONArray();

        for (int i = 0; i < gradePrices.size(); i++) {
            JSONObject object = new JSONObject();
            try {
                object.put("grade", gradePrices.keyAt(i));
                object.put("price", gradePrices.valueAt(i).doubleValue());
                object.put("price_type", 2);
                jsonArray.put(object);
            } catch (JSONException e) {// ignore
            }
        }

        return jsonArray;
    }

    /**
     * A null or empty list keeps the current prices. Otherwise the map is cleared and rebuilt, so
     * a grade missing from the new list loses its market price; with duplicate grades the last
     * item wins.
     */
    public void updateGradePrices(List<? extends StoneStatusBean.DataBean.StoreInfoListBean> list) {
        if (list == null || list.isEmpty()) {
            return;
        }

        gradePrices.clear();

        for (StoneStatusBean.DataBean.StoreInfoListBean item : list) {
            putGradePrice(item.getGrade(), item.getPrice());
        }
    }

    /**
     * Fills a ConfigItem from the first list entry whose level equals the argument. With no
     * config, an empty list or no matching level, a fresh ConfigItem with no index set is
     * returned.
     */
    public ConfigItem buildDogLevel(int level) {
        if (config == null || config.getData() == null || config.getData().getDog_level_list() == null ||
                config.getData().getDog_level_list().isEmpty()) {
            return new ConfigItem();
        }

        ConfigItem configItem = new ConfigItem();
        configItem.setIndex(level);

        List<ConfigBean.DataBean.DogLevelListBean> levelList = config.getData().getDog_level_list();

        for (ConfigBean.DataBean.DogLevelListBean dog : levelList) {
            if (dog.getLevel() == level) {
                configItem.setName(dog.getName());
                // The icon comes from the requested level through getStoneDrawable, not from any
                // field of the list entry.
                configItem.setIconRes(getStoneDrawable(level));
                configItem.setScore(dog.getCoin_price());
                configItem.setRate(dog.getInit_dog_price());
                configItem.setIncreaseRatio(dog.getIncrease_ratio());
                configItem.setRecyclePrice(dog.getRecycle_price());
                configItem.setBonusValue(dog.getGenerate_speed());
                configItem.setCoinValue((int) dog.getReward_coin_value());

                // A market price from updateGradePrices wins; otherwise the configured initial
                // price is used, so before any store data arrives price and rate hold the same
                // value.
                Double marketGradePrice = gradePrices.get(level);
                if (marketGradePrice == null) {
                    marketGradePrice = dog.getInit_dog_price();
                }

                configItem.setPrice(marketGradePrice);

                return configItem;
            }
        }

        return new ConfigItem();
    }

    /**
     * Maps the level onto a list level, then scales that level's rate by the current free wealth
     * tier ratio.
     */
    public double calcDogValue(int level) {
        double order = getFreeWealthRatio();
        int legacyLevel = level;

        // Levels below 6 map to 1, and higher levels shift down by 4: level 9 reads level 5 and
        // level 6 reads level 2. Example: a rate of 200 at tier ratio 0.7 gives 140.
        if (legacyLevel < 6) {
            legacyLevel = 1;
        } else {
            legacyLevel -= 4;
        }

        return buildDogLevel(legacyLevel).getRate() * order;
    }

    public void resetFreeWealthTimes() {
        // Removing the key makes getFreeWealthRatio read the default count of 0, which selects the
        // first tier.
        Preferences.getInstance("free_wealth_value.file").remove("get_free_wealth_value_times");
    }

    /**
     * Reads, increments and writes back the counter in the shared preferences file; each call adds
     * exactly one.
     */
    public void increaseFreeWealthTimes() {
        Preferences preferences = Preferences.getInstance("free_wealth_value.file");
        preferences.putInt("get_free_wealth_value_times", preferences.getInt("get_free_wealth_value_times", 0) + 1);
    }

    public int getCappedMaxDogLevel() {
        // Before any config arrives maxDogLevel is -1, and that value is returned unchanged.
        return Math.min(maxDogLevel, 100);
    }

    public int getFlooredMinDogLevel() {
        // Before any config arrives, the -1 sentinel is raised to 1.
        return Math.max(minDogLevel, 1);
    }

    /**
     * Counts 0 to 2 use ratio 1 (default 1.0), 3 to 5 use ratio 2 (default 0.7), and 6 or more use
     * ratio 3 (default 0.5). Example: after four increments the count is 4, so the second tier
     * applies.
     */
    public float getFreeWealthRatio() {
        int getWealthTimes = Preferences.getInstance("free_wealth_value.file").getInt("get_free_wealth_value_times", 0);
        if (getWealthTimes < 3) {
            return getFreeWealthRatio1();

        } else if (getWealthTimes < 6) {
            return getFreeWealthRatio2();

        } else {
            return getFreeWealthRatio3();
        }
    }

    public float getFreeWealthRatio1() {
        return RemoteConfig.getFloat(1.0F, new String[]{"Application", "Config", "FreeWealthRatio_1_2_3"});
    }

    public float getFreeWealthRatio2() {
        return RemoteConfig.getFloat(0.7F, new String[]{"Application", "Config", "FreeWealthRatio_4_5_6"});
    }

    public float getFreeWealthRatio3() {
        return RemoteConfig.getFloat(0.5F, new String[]{"Application", "Config", "FreeWealthRatio_7"});
    }

    /**
     * The box, prop and free update getters below return 0 or false when config, data or their
     * rule block is missing.
     */
    public float getFreeUpdateProbability() {
        if (config == null || config.getData() == null) {
            return 0f;
        }

        if (config.getData().getFree_update_rules() == null) {
            return 0f;
        }

        return config.getData().getFree_update_rules().getProbability();
    }

    public int getPropDailyTimes() {
        if (config == null || config.getData() == null) {
            return 0;
        }

        if (config.getData().getProp_rules() == null) {
            return 0;
        }

        return config.getData().getProp_rules().getDaily_times();
    }

    public int getPropIntervalTime() {
        if (config == null || config.getData() == null) {
            return 0;
        }

        if (config.getData().getProp_rules() == null) {
            return 0;
        }

        return config.getData().getProp_rules().getInterval_time();
    }

    public float getBoxCoinProbability() {
        if (config == null || config.getData() == null) {
            return 0f;
        }

        if (config.getData().getBox_rules() == null) {
            return 0f;
        }

        return config.getData().getBox_rules().getCoin_probability();
    }

    public int getBoxDailyTimes() {
        if (config == null || config.getData() == null) {
            return 0;
        }

        if (config.getData().getBox_rules() == null) {
            return 0;
        }

        return config.getData().getBox_rules().getDaily_times();
    }

    public int getBoxMinCoin() {
        if (config == null || config.getData() == null) {
            return 0;
        }

        if (config.getData().getBox_rules() == null) {
            return 0;
        }

        return config.getData().getBox_rules().getMin_coin();
    }

    public int getBoxMaxCoin() {
        if (config == null || config.getData() == null) {
            return 0;
        }

        if (config.getData().getBox_rules() == null) {
            return 0;
        }

        return config.getData().getBox_rules().getMax_coin();
    }

    public boolean isBoxTimeSwitchOn() {
        if (config == null || config.getData() == null) {
            return false;
        }

        if (config.getData().getBox_rules() == null) {
            return false;
        }

        return config.getData().getBox_rules().isTime_switch();
    }

    /**
     * time_interval is in seconds, so 30 becomes 30000 ms. The fallback is one minute.
     */
    public int getBoxIntervalMillis() {
        if (config == null || config.getData() == null) {
            return 60 * 1000;
        }

        if (config.getData().getBox_rules() == null) {
            return 60 * 1000;
        }

        return config.getData().getBox_rules().getTime_interval() * 1000;
    }

    public int getSupplyCoinCheckLimit() {
        // Defaults to 300 when the remote key is absent.
        return RemoteConfig.getInt(300, new String[]{"Application", "Config", "Modules", "Guide", "SupplyCoinCheckLimit"});
    }

    /**
     * Picks uniformly from ratio_list. Returns 0.05 when any node on the path is missing or the
     * list is empty.
     */
    public float randomWealthRatio() {
        if (config == null || config.getData() == null) {
            return 0.05f;
        }

        if (config.getData().getRail() == null) {
            return 0.05f;
        }

        if (config.getData().getRail().getWealth() == null) {
            return 0.05f;
        }

        List<Float> ratios = config.getData().getRail().getWealth().getRatio_list();

        if (ratios == null || ratios.isEmpty()) {
            return 0.05f;
        }

        return ratios.get(Random.Default.nextInt(ratios.size()));
    }

    /**
     * Falls back to 5 when config, rail or wealth is missing.
     */
    public int getWealthBaseLevel() {
        if (config == null || config.getData() == null) {
            return 5;
        }

        if (config.getData().getRail() == null) {
            return 5;
        }

        if (config.getData().getRail().getWealth() == null) {
            return 5;
        }

        return config.getData().getRail().getWealth().getBase_level();
    }

    /**
     * Rules are scanned in list order and the first rule whose max_value is at least the level
     * wins, so list order matters. Example: rules (10, 0.2) and (20, 0.3) give 0.3 for level 15,
     * while level 25 matches neither and gets 0.4.
     */
    public float getDecreaseRatio(int level) {
        if (config == null || config.getData() == null) {
            return 0.4f;
        }

        if (config.getData().getRail() == null) {
            return 0.4f;
        }

        List<ConfigBean.DataBean.RailBean.DecreaseRuleBean> list
                = config.getData().getRail().getDecrease_rule();

        if (list == null || list.isEmpty()) {
            return 0.4f;
        }

        for (ConfigBean.DataBean.RailBean.DecreaseRuleBean item : list) {
            if (level <= item.getMax_value()) {
                return item.getRatio();
            }
        }

        return 0.4f;
    }

    public int getWealthWeight() {
        // Truncated to int. With the defaults, coin and wealth weigh 1 each, which rollRewardType
        // turns into an even split.
        return (int) ConfigCenter.getDouble("topic-7m9ywfesg", "wealth_weight", 1.0);
    }

    public int getCoinWeight() {
        return (int) ConfigCenter.getDouble("topic-7m9ywfesg", "coin_weight", 1.0);
    }

    public float getPropCoinProbability() {
        if (config == null || config.getData() == null) {
            return 0f;
        }

        if (config.getData().getProp_rules() == null) {
            return 0f;
        }

        return config.getData().getProp_rules().getCoin_probability();
    }

    /**
     * Returns a number of seconds in the inclusive range [min, max]; the upper bound of nextInt is
     * exclusive, hence max + 1. The defaults give 1 to 5, and an inverted range falls back to 5.
     */
    public int randomCoinInterval() {
        int min = (int) ConfigCenter.getDouble("topic-7m9ywfesg", "interval_min_seconds", 1.0);
        int max = (int) ConfigCenter.getDouble("topic-7m9ywfesg", "interval_max_seconds", 5.0);
        if (min > max) {
            return 5;
        }

        return Random.Default.nextInt(min, max + 1);
    }

    public boolean isRailShown() {
        return ConfigCenter.getBoolean("topic-7m9ywfesg", "show_rail", true);
    }

    /**
     * Falls back to 1000 when config or rail is missing.
     */
    public int getCoinDailyLimit() {
        if (config == null || config.getData() == null) {
            return 1000;
        }

        if (config.getData().getRail() == null) {
            return 1000;
        }

        return config.getData().getRail().getCoin_daily_limit();
    }

    /**
     * The three big reward getters share one null path: value falls back to 150, the switch to
     * false and the interval to 600.
     */
    public double getBigRewardValue() {
        if (config == null || config.getData() == null) {
            return 150;
        }

        if (config.getData().getRail() == null) {
            return 150;
        }

        if (config.getData().getRail().getCoin() == null) {
            return 150;
        }

        if (config.getData().getRail().getCoin().getBig_reward() == null) {
            return 150;
        }

        return config.getData().getRail().getCoin().getBig_reward().getValue();
    }

    public boolean isBigRewardSwitch() {
        if (config == null || config.getData() == null) {
            return false;
        }

        if (config.getData().getRail() == null) {
            return false;
        }

        if (config.getData().getRail().getCoin() == null) {
            return false;
        }

        if (config.getData().getRail().getCoin().getBig_reward() == null) {
            return false;
        }

        return config.getData().getRail().getCoin().getBig_reward().isSwitchX();
    }

    public int getBigRewardInterval() {
        if (config == null || config.getData() == null) {
            return 600;
        }

        if (config.getData().getRail() == null) {
            return 600;
        }

        if (config.getData().getRail().getCoin() == null) {
            return 600;
        }

        if (config.getData().getRail().getCoin().getBig_reward() == null) {
            return 600;
        }

        return config.getData().getRail().getCoin().getBig_reward().getInterval();
    }

    /**
     * Returns the list held inside config itself when present, otherwise a new empty list, so the
     * result is never null.
     */
    public List<Integer> getLotteryAdTimes() {
        List<Integer> value;

        if (config != null && config.getData() != null &&
                config.getData().getLottery_rules() != null &&
                config.getData().getLottery_rules().getNeed_to_watch_ad_video_times() != null) {

            value = config.getData().getLottery_rules().getNeed_to_watch_ad_video_times();
            if (value != null) {
                return value;
            }
        }

        value = new ArrayList<>();
        return value;
    }

    /**
     * Writes a weight from ConfigCenter onto each reward bean in config according to its
     * dialog_type, then picks one bean by weight. Weights apply per item: with defaults and one
     * item of each type 0, 1 and 2, the odds are 90 : 1 : 9.
     */
    public ConfigBean.DataBean.RailBean.CoinBean.RewardListBean pickRewardItem() {
        if (config == null || config.getData() == null) {
            return null;
        }

        if (config.getData().getRail() == null) {
            return null;
        }

        if (config.getData().getRail().getCoin() == null) {
            return null;
        }

        if (config.getData().getRail().getCoin().getReward_list() == null) {
            return null;
        }

        List<ConfigBean.DataBean.RailBean.CoinBean.RewardListBean> list
                = config.getData().getRail().getCoin().getReward_list();

        for (ConfigBean.DataBean.RailBean.CoinBean.RewardListBean bean : list) {
            int weight;

            switch (bean.getDialog_type()) {
                case 1:
                    weight = (int) ConfigCenter.getDouble("topic-7m9ywfesg", "dialog_type_1", 1.0);
                    break;

                case 2:
                    weight = (int) ConfigCenter.getDouble("topic-7m9ywfesg", "dialog_type_2", 9.0);
                    break;

                // Type 0 and every unlisted type share the dialog_type_0 weight.
                case 0:
                default:
                    weight = (int) ConfigCenter.getDouble("topic-7m9ywfesg", "dialog_type_0", 90.0);
                    break;
            }

            bean.setWeight(weight);
        }

        if (!list.isEmpty()) {
            ArrayList<Integer> weightList = new ArrayList<>();

            for (ConfigBean.DataBean.RailBean.CoinBean.RewardListBean bean : list) {
                weightList.add(bean.getWeight());
            }

            // A null index means the weights sum to 0; the method then returns null, as it does
            // for an empty list.
            Integer index = pickWeightedIndex(weightList);

            if (index != null) {
                return list.get(index);
            }
        }

        return null;
    }

    /**
     * Index 0 is the coin weight and yields 1; any other outcome yields 2. If both weights are 0
     * the pick is null, so the result is 2.
     */
    public int rollRewardType() {
        ArrayList<Integer> list = new ArrayList<>();

        list.add(getCoinWeight());
        list.add(getWealthWeight());

        Integer index = pickWeightedIndex(list);

        if (index != null && index == 0) {
            return 1;
        }

        return 2;
    }

    public String getPushAppId() {
        return RemoteConfig.getString("", new String[]{"Application", "Push", "appId"});
    }

    /**
     * 按权重随机选取下标；权重总和为 0 时返回 null。
     */
    public Integer pickWeightedIndex(ArrayList<Integer> weightList) {
        int sum = 0;

        for (Integer weight : weightList) {
            sum += weight;
        }

        if (sum == 0) {
            return null;
        }

        // target is uniform in [1, sum], and the first running total that reaches it names the
        // index. Example: weights 90, 9, 1 with target 95 give totals 90 and then 99, so index 1
        // is returned.
        int target = Random.Default.nextInt(1, sum + 1);
        int accumulator = 0;

        for (int i = 0; i < weightList.size(); ++i) {
            accumulator += weightList.get(i);

            if (target <= accumulator) {
                return i;
            }
        }

        // Not reached when every weight is non-negative, because the final running total equals
        // sum and target never exceeds it.
        return null;
    }

    /**
     * Levels 1 to 100 each map to their own drawable; every other level, including 0 and negative
     * levels, falls back to stone_1.
     */
    public int getStoneDrawable(int level) {
        int drawable;

        switch (level) {
            case 1:
                drawable = R.drawable.stone_1;
                break;
            case 2:
                drawable = R.drawable.stone_2;
                break;
            case 3:
                drawable = R.drawable.stone_3;
                break;
            case 4:
                drawable = R.drawable.stone_4;
                break;
            case 5:
                drawable = R.drawable.stone_5;
                break;
            case 6:
                drawable = R.drawable.stone_6;
                break;
            case 7:
                drawable = R.drawable.stone_7;
                break;
            case 8:
                drawable = R.drawable.stone_8;
                break;
            case 9:
                drawable = R.drawable.stone_9;
                break;
            case 10:
                drawable = R.drawable.stone_10;
                break;
            case 11:
                drawable = R.drawable.stone_11;
                break;
            case 12:
                drawable = R.drawable.stone_12;
                break;
            case 13:
                drawable = R.drawable.stone_13;
                break;
            case 14:
                drawable = R.drawable.stone_14;
                break;
            case 15:
                drawable = R.drawable.stone_15;
                break;
            case 16:
                drawable = R.drawable.stone_16;
                break;
            case 17:
                drawable = R.drawable.stone_17;
                break;
            case 18:
                drawable = R.drawable.stone_18;
                break;
            case 19:
                drawable = R.drawable.stone_19;
                break;
            case 20:
                drawable = R.drawable.stone_20;
                break;
            case 21:
                drawable = R.drawable.stone_21;
                break;
            case 22:
                drawable = R.drawable.stone_22;
                break;
            case 23:
                drawable = R.drawable.stone_23;
                break;
            case 24:
                drawable = R.drawable.stone_24;
                break;
            case 25:
                drawable = R.drawable.stone_25;
                break;
            case 26:
                drawable = R.drawable.stone_26;
                break;
            case 27:
                drawable = R.drawable.stone_27;
                break;
            case 28:
                drawable = R.drawable.stone_28;
                break;
            case 29:
                drawable = R.drawable.stone_29;
                break;
            case 30:
                drawable = R.drawable.stone_30;
                break;
            case 31:
                drawable = R.drawable.stone_31;
                break;
            case 32:
                drawable = R.drawable.stone_32;
                break;
            case 33:
                drawable = R.drawable.stone_33;
                break;
            case 34:
                drawable = R.drawable.stone_34;
                break;
            case 35:
                drawable = R.drawable.stone_35;
                break;
            case 36:
                drawable = R.drawable.stone_36;
                break;
            case 37:
                drawable = R.drawable.stone_37;
                break;
            case 38:
                drawable = R.drawable.stone_38;
                break;
            case 39:
                drawable = R.drawable.stone_39;
                break;
            case 40:
                drawable = R.drawable.stone_40;
                break;
            case 41:
                drawable = R.drawable.stone_41;
                break;
            case 42:
                drawable = R.drawable.stone_42;
                break;
            case 43:
                drawable = R.drawable.stone_43;
                break;
            case 44:
                drawable = R.drawable.stone_44;
                break;
            case 45:
                drawable = R.drawable.stone_45;
                break;
            case 46:
                drawable = R.drawable.stone_46;
                break;
            case 47:
                drawable = R.drawable.stone_47;
                break;
            case 48:
                drawable = R.drawable.stone_48;
                break;
            case 49:
                drawable = R.drawable.stone_49;
                break;
            case 50:
                drawable = R.drawable.stone_50;
                break;
            case 51:
                drawable = R.drawable.stone_51;
                break;
            case 52:
                drawable = R.drawable.stone_52;
                break;
            case 53:
                drawable = R.drawable.stone_53;
                break;
            case 54:
                drawable = R.drawable.stone_54;
                break;
            case 55:
                drawable = R.drawable.stone_55;
                break;
            case 56:
                drawable = R.drawable.stone_56;
                break;
            case 57:
                drawable = R.drawable.stone_57;
                break;
            case 58:
                drawable = R.drawable.stone_58;
                break;
            case 59:
                drawable = R.drawable.stone_59;
                break;
            case 60:
                drawable = R.drawable.stone_60;
                break;
            case 61:
                drawable = R.drawable.stone_61;
                break;
            case 62:
                drawable = R.drawable.stone_62;
                break;
            case 63:
                drawable = R.drawable.stone_63;
                break;
            case 64:
                drawable = R.drawable.stone_64;
                break;
            case 65:
                drawable = R.drawable.stone_65;
                break;
            case 66:
                drawable = R.drawable.stone_66;
                break;
            case 67:
                drawable = R.drawable.stone_67;
                break;
            case 68:
                drawable = R.drawable.stone_68;
                break;
            case 69:
                drawable = R.drawable.stone_69;
                break;
            case 70:
                drawable = R.drawable.stone_70;
                break;
            case 71:
                drawable = R.drawable.stone_71;
                break;
            case 72:
                drawable = R.drawable.stone_72;
                break;
            case 73:
                drawable = R.drawable.stone_73;
                break;
            case 74:
                drawable = R.drawable.stone_74;
                break;
            case 75:
                drawable = R.drawable.stone_75;
                break;
            case 76:
                drawable = R.drawable.stone_76;
                break;
            case 77:
                drawable = R.drawable.stone_77;
                break;
            case 78:
                drawable = R.drawable.stone_78;
                break;
            case 79:
                drawable = R.drawable.stone_79;
                break;
            case 80:
                drawable = R.drawable.stone_80;
                break;
            case 81:
                drawable = R.drawable.stone_81;
                break;
            case 82:
                drawable = R.drawable.stone_82;
                break;
            case 83:
                drawable = R.drawable.stone_83;
                break;
            case 84:
                drawable = R.drawable.stone_84;
                break;
            case 85:
                drawable = R.drawable.stone_85;
                break;
            case 86:
                drawable = R.drawable.stone_86;
                break;
            case 87:
                drawable = R.drawable.stone_87;
                break;
            case 88:
                drawable = R.drawable.stone_88;
                break;
            case 89:
                drawable = R.drawable.stone_89;
                break;
            case 90:
                drawable = R.drawable.stone_90;
                break;
            case 91:
                drawable = R.drawable.stone_91;
                break;
            case 92:
                drawable = R.drawable.stone_92;
                break;
            case 93:
                drawable = R.drawable.stone_93;
                break;
            case 94:
                drawable = R.drawable.stone_94;
                break;
            case 95:
                drawable = R.drawable.stone_95;
                break;
            case 96:
                drawable = R.drawable.stone_96;
                break;
            case 97:
                drawable = R.drawable.stone_97;
                break;
            case 98:
                drawable = R.drawable.stone_98;
                break;
            case 99:
                drawable = R.drawable.stone_99;
                break;
            case 100:
                drawable = R.drawable.stone_100;
                break;
            default:
                drawable = R.drawable.stone_1;
                break;
        }

        return drawable;
    }

    /**
     * 远程开关 Application.Merge100.Enable，默认关闭。
     */
    public boolean isMerge100Enabled() {
        return RemoteConfig.getBoolean(false, new String[]{"Application", "Merge100", "Enable"});
    }

}
