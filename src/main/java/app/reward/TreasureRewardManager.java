/*
 * Rolls rewards for the floated treasure box and for random props, with daily counters kept in the
 * prop preference file. Each roll gives coins with the configured probability, otherwise the
 * wealth rate of a dog level. It then increments today's counter and stamps the current time.
 * rollFloatedTreasureReward does not enforce the daily cap itself, so canOpenFloatedTreasureBox is
 * the check to call first.
 */
package app.reward;

public class TreasureRewardManager {

    public static app.util.Preferences preferences = app.util.Preferences.getInstance("prop.file");

    public static boolean canOpenFloatedTreasureBox() {
        long lastFloatedBoxOpenTime = preferences.getLong("floated_treasure_box_last_open_time", 0L);
        // When the last open was not today, including a first run where the stored time is 0,
        // today's count is cleared before it is compared with the configured daily limit.
        if (!app.helper.TimeUtils.isSameDay(lastFloatedBoxOpenTime, System.currentTimeMillis())) {
            preferences.remove("floated_treasure_box_open_times_today");
        }
        int obtainTimes = preferences.getInt("floated_treasure_box_open_times_today", 0);
        return obtainTimes < app.coin.config.ConfigManager.instance.getBoxDailyTimes();
    }

    // Reward type in the returned pair: 1 = coin, 2 = wealth value
    public static android.util.Pair<Integer, Double> rollFloatedTreasureReward(final int dogLevel) {
        java.util.Random random = new java.util.Random();
        double value;
        int rewardType;
        if(random.nextFloat() < app.coin.config.ConfigManager.instance.getBoxCoinProbability()) {
            // nextInt needs a positive bound, so the max coin must exceed the min or this throws.
            // For example, min 10 and max 20 give a value from 10 to 19.
            value = random.nextInt(app.coin.config.ConfigManager.instance.getBoxMaxCoin() - app.coin.config.ConfigManager.instance.getBoxMinCoin()) + app.coin.config.ConfigManager.instance.getBoxMinCoin();
            rewardType = 1;
        } else {
            // The rate comes from four levels below the given dog level: level 7 uses level 3, and
            // levels 4 and below all use level 1.
            value = (dogLevel <= 4 ? app.coin.config.ConfigManager.instance.buildDogLevel(1) : app.coin.config.ConfigManager.instance.buildDogLevel(dogLevel - 4)).getRate();
            rewardType = 2;
        }
        preferences.putInt("floated_treasure_box_open_times_today"
                , preferences.getInt("floated_treasure_box_open_times_today", 0) + 1);
        preferences.putLong("floated_treasure_box_last_open_time"
                , System.currentTimeMillis());
        return new android.util.Pair<>(rewardType, value);
    }

    // Reward type in the returned pair: 1 = coin, 2 = wealth value; null when no prop may be given
    public static android.util.Pair<Integer, Double> rollRandomPropReward(final int existingPropCount, final int dogLevel) {
        // Returns null without touching any counters when the number of props already present has
        // reached the configured limit.
        if (existingPropCount >= app.coin.config.ConfigManager.instance.getPropNumOfSameTime()) {
            return null;
        }
        long lastObtainPropTime = preferences.getLong("random_prop_last_obtain_prop_millis", 0L);
        // On a new day both kind counters reset to 0. The time is stored only when a prop is
        // actually granted.
        if (!app.helper.TimeUtils.isSameDay(System.currentTimeMillis(), lastObtainPropTime)) {
            preferences.putInt("random_prop_obtain_coin_times_today", 0);
            preferences.putInt("random_wealth_value_obtain_wealth_value_times_today", 0);
        }
        // Coin and wealth grants share one daily cap. For example, 2 coin grants plus 3 wealth
        // grants against a limit of 5 return null.
        int obtainPropTimes = preferences.getInt("random_prop_obtain_coin_times_today", 0) + preferences.getInt("random_wealth_value_obtain_wealth_value_times_today", 0);
        if (obtainPropTimes >= app.coin.config.ConfigManager.instance.getPropDailyTimes()) {
            return null;
        }
        java.util.Random random = new java.util.Random();
        double value;
        int rewardType;
        if(random.nextFloat() < app.coin.config.ConfigManager.instance.getPropCoinProbability()) {
            value = random.nextInt(app.coin.config.ConfigManager.instance.getPropMaxCoin() - app.coin.config.ConfigManager.instance.getPropMinCoin()) + app.coin.config.ConfigManager.instance.getPropMinCoin();
            rewardType = 1;
            // Only the counter for the kind that was rolled grows, which keeps the two-counter sum
            // equal to today's total grants.
            preferences.putInt("random_prop_obtain_coin_times_today"
                    , preferences.getInt("random_prop_obtain_coin_times_today", 0) + 1);
        } else {
            value = (dogLevel <= 4 ? app.coin.config.ConfigManager.instance.buildDogLevel(1) : app.coin.config.ConfigManager.instance.buildDogLevel(dogLevel - 4)).getRate();
            rewardType = 2;
            preferences.putInt("random_wealth_value_obtain_wealth_value_times_today"
                    , preferences.getInt("random_wealth_value_obtain_wealth_value_times_today", 0) + 1);
        }
        preferences.putLong("random_prop_last_obtain_prop_millis"
                , System.currentTimeMillis());
        return new android.util.Pair<>(rewardType, value);
    }
}
