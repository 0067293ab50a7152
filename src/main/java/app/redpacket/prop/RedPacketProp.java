/*
 * Decides whether a red packet may appear, and keeps the counters behind that decision. Limits and
 * switches are read from RemoteConfig and ConfigCenter. Per-player counters and timestamps live in
 * Preferences behind the nested RedPacketPrefs, whose fetch, record, set and reset methods forward
 * to read, increment, save and clear methods that touch the keys. Board state comes from
 * GameUnitContainer and the top level from StoneStatusManager. canGenerateCompose gates drops
 * earned by merging and canShowRedPacket gates free timed drops; each returns false at its first
 * failed check.
 */
package app.redpacket.prop;

import app.game.units.GameUnitContainer;
import app.redpacket.status.StoneStatusManager;
import app.stats.events.RedPacketEvents;

import net.cloud.common.config.RemoteConfig;
import app.util.Preferences;
import lib.stats.ConfigCenter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * config信息存储
 */

public class RedPacketProp
{
    /**
     * Zeroes the show counter that canGenerateCompose compares with MaxNumEachLevel. The counter
     * has no level key, so it goes back to zero only when this is called.
     */
    public static void resetLevelShowTimes() {
        RedPacketPrefs.resetShowTimesOnLevel();
    }

    /**
     * Stores the accumulated value capped at the stored target. With target 100, a value of 120.5
     * is saved as 100.0 and 80.5 is saved unchanged. Store the target first, because the cap uses
     * whatever target is stored at call time.
     */
    public static void setTotalValue(float value) {
        //value不能大于目标值
        float v = value > getTargetValue() ? getTargetValue() : value;
        RedPacketPrefs.setTotalValue(v);
    }

    /**
     * Scans the rules in list order and returns the merge count of the first rule whose inclusive
     * range holds the level, so overlapping ranges resolve to the earlier rule. With rules 1–5 →
     * 10 and 6–20 → 30, level 5 gives 10 and level 6 gives 30. An empty list or an uncovered level
     * gives 10000, which the merge counter must reach before a drop passes.
     */
    public static int getComposePerGenerate(List<ComposeRule> composeRules, int level){
        for(ComposeRule rule : composeRules){
            if(level >= rule.getStartLevel() && level <= rule.getEndLevel())
                return rule.getComposePerGenerate();
        }

        return 10000;
    }

    /**
     * Same first-match lookup, but for the per-level show cap. An empty list or an uncovered level
     * gets a cap of 10000.
     */
    public static int getMaxNumEachLevel(List<ComposeRule> composeRules, int level){
        for(ComposeRule rule : composeRules){
            if(level >= rule.getStartLevel() && level <= rule.getEndLevel())
                return rule.getMaxNumEachLevel();
        }

        return 10000;
    }

    /**
     * Returns true only when every check passes, in this order: red packet switch,
     * RedPacketEvents.isEnabled, daily remaining count, simultaneous cap, then either the upgrade
     * shortcut or the compose rules. When upgraded is true and the top level is at least
     * UpgradeGenerateRules.StartFromLevel, the compose start level, the merge count and the
     * per-level cap are all skipped.
     */
    public static boolean canGenerateCompose(boolean upgraded)
    {
        //默认为false，只有满足条件时才返回True
        if(!isRedPacketEnabled())
            return false;

        if (!RedPacketEvents.isEnabled()) {
           return false;
        }

        //今天红包出现的次数已经达到上限
        int currentNum = GameUnitContainer.INSTANCE.countRedPackets();
        // Packets already on the board count against today's remaining allowance. With 3 left and
        // 2 on the board, one more may appear; with 3 on the board, none may.
        int leftNum = RedPacketPrefs.fetchShowLastTimes() - currentNum;
        if(leftNum  <= 0 )
            return false;

        //如果同时出现的红包数量已达上限，那该次无法生成
        if (currentNum >= getNumOfSameTime())
            return false;

        //如果等级比初始设置等级还高，那么直接可以生成的
        int level = StoneStatusManager.instance.getHighestDogLevel();

        // The shortcut sits after the board checks, so an upgraded call still cannot pass the
        // daily or simultaneous limits.
        if(upgraded && level >= getUpgradeStartFromLevel() )
            return true;

        //如果等级比初始设置等级还低，那么直接false
        if( level < getComposeStartLevel())
            return false;

        //今天合成满足条件的掉落数量
        List<ComposeRule> composeRules = getComposeRules();
        // The merge count grows through recordMerge and is zeroed by resetMergeTimes. The rule
        // matched for the current top level sets how many merges are needed.
        int mergeTimes = RedPacketPrefs.fetchMergeTimes();
        int requiredMergeTimes = getComposePerGenerate(composeRules, level);
        if(mergeTimes < requiredMergeTimes)
            return false;

        //今天满足条件的等级出现次数已经达到上限
        int showTimes = RedPacketPrefs.fetchShowTimesOnLevel();
        // Blocks once the count reaches the limit.
        if(showTimes >= getMaxNumEachLevel(composeRules, level))
            return false;

        //只有多有条件都成立，才能返回True
        return true;
    }

    /**
     * Stamps the current epoch milliseconds as the last free show; canShowRedPacket measures its
     * interval from this value.
     */
    public static void recordFreeShowTime() {
        RedPacketPrefs.recordFreeShowTime();
    }


    public static void recordFreeExitTime() {
        RedPacketPrefs.recordFreeExitTime();
    }


    public static void resetMergeTimes() {
        RedPacketPrefs.resetMergeTimes();
    }


    public static void resetCloseCount() {
        RedPacketPrefs.resetCloseCount();
    }


    public static void resetBottomTipTimes() {
        RedPacketPrefs.resetBottomTipTimes();
    }


    /**
     * Lowers the daily remaining count by one; see decrementShowLastTimes for how negative values
     * are handled.
     */
    public static void consumeShowLastTime() {
        RedPacketPrefs.consumeShowLastTime();
    }


    /**
     * Adds one to the merge count that canGenerateCompose compares with ComposePerGenerate.
     */
    public static void recordMerge() {
        RedPacketPrefs.recordMerge();
    }


    public static void recordNotShowAd() {
        RedPacketPrefs.recordNotShowAd();
    }


    /**
     * Counts one show toward the per-level cap that canGenerateCompose checks.
     */
    public static void recordShowOnLevel() {
        RedPacketPrefs.recordShowOnLevel();
    }


    /**
     * Counts one close. Once the count reaches CloseRulesJudgeTimes, canShowRedPacket refuses free
     * drops until resetCloseCount is called.
     */
    public static void recordCloseCount() {
        RedPacketPrefs.recordCloseCount();
    }


    public static void recordBottomTip() {
        RedPacketPrefs.recordBottomTip();
    }


    /**
     * Returns the counter raised by recordNotShowAd, whose increment treats a negative stored
     * value as 0.
     */
    public static int getNotShowAdTimes() {
        return  RedPacketPrefs.fetchNotShowAdTimes();
    }

    /**
     * 返回关闭次数的上限，达到后不再免费掉落红包
     * @return
     */
    public static int getCloseRulesJudgeTimes(){
        // canShowRedPacket compares with >=, so when this limit is 10 the tenth close already
        // blocks free drops.
        return RemoteConfig.getInt(10,
                new String[] { "Application", "RedPacketProp", "FreeGenerateRules", "CloseRulesJudgeTimes" });
    }

    public static int getRewardIsAdFree(){
        return RemoteConfig.getInt(3,
                new String[] { "Application", "RedPacketProp", "RewardIsAdFree" });
    }

    /**
    * 返回底部提示已显示的次数
    *
    *
     * @return int
    */
    public static int getBottomTipTimes(){
        return RedPacketPrefs.fetchBottomTipTimes();
    }

    /**
     * Stores the string exactly as given. StoneStatusManager passes it already converted by
     * TimeUtils.convertUtcDate.
     */
    public static void setEndTime(String minute){
        RedPacketPrefs.setEndTime(minute);
    }

    /**
     * Returns the string saved by setEndTime, without parsing it.
     */
    public static String getEndTime(){
        return RedPacketPrefs.fetchEndTime();
    }

    /**
     * 返回广告位的测试对照组开关
     */
    public static boolean getAdPlacementTest(){
        return RemoteConfig.getBoolean(true,
                new String[] { "Application", "RedPacketProp", "AdplacementTest" });
    }

    /**
     * 免费掉落是否打开
     * @return
     */
    public static boolean isFreeRuleEnabled() {
        return RemoteConfig.getBoolean(true,
                new String[] { "Application", "RedPacketProp", "FreeGenerateRules", "Enabled" });
    }

    /**
     * 红包掉落是否打开
     * @return
     */
    public static boolean isRedPacketEnabled()
    {
        return RemoteConfig.getBoolean(true,
                new String[]{"Application", "RedPacketProp", "Enabled"});
    }


    /**
     * Returns the stored int target that setTotalValue caps the total against.
     */
    public static int getTargetValue() {
        return RedPacketPrefs.fetchTargetValue();
    }


    public static float getTotalValue() {
        return RedPacketPrefs.fetchTotalValue();
    }

    /**
     * 返回从多少等级开始可以掉落红包
     * @return
     */
    public static int getFreeStartFromLevel(){
        // The top level must be at least this value: with 8, level 7 is refused and level 8 may
        // pass.
        return RemoteConfig.getInt(8,
                new String[] { "Application", "RedPacketProp", "FreeGenerateRules", "StartFromLevel" });
    }

    /**
     * 返回从多少等级开始可以合成掉落
     * @return
     */
    public static int getComposeStartLevel(){
        // canGenerateCompose refuses levels below this value unless the upgrade shortcut has
        // already returned true.
        return RemoteConfig.getInt(1,
                new String[] { "Application", "RedPacketProp", "ComposeGenerateRules", "StartFromLevel" });
    }

    /**
     * 返回从多少等级生成的狗开始计算，可以直接免费合成
     * @return
     */
    public static int getUpgradeStartFromLevel(){
        return RemoteConfig.getInt(1,
                new String[] { "Application", "RedPacketProp", "UpgradeGenerateRules", "StartFromLevel" });
    }

    /**
     * 返回两次免费掉落之间的间隔秒数
     * @return
     */
    public static int getBackIntervalSeconds(){
        // Compared in canShowRedPacket, after conversion to milliseconds, with the time since the
        // last free show.
        return RemoteConfig.getInt(120,
                new String[] { "Application", "RedPacketProp", "FreeGenerateRules", "BackIntervalNormalSeconds" });
    }


    /**
     * Cap on packets on the board at once. Both gates refuse once the board count has reached it,
     * so a value of 3 allows a third packet but not a fourth.
     */
    public static int getNumOfSameTime(){
        return RemoteConfig.getInt(3,
                new String[] { "Application", "RedPacketProp", "NumOfSameTime" });
    }

    /**
     * 设置今天还剩多少次机会
     * @param total
     */
    public static void setShowLastTimes(int total){
        // Overwrites the remaining count outright. StoneStatusManager.syncRedPacketStatus calls it
        // with the server's daily_left_times.
        RedPacketPrefs.setShowLastTimes(total);
    }

    public static void setTargetValue(int target){
        RedPacketPrefs.setTargetValue(target);
    }

    /**
     * Builds a new list on every call from the configured Rules, one ComposeRule per map and in
     * the same order; that order decides which overlapping rule the lookups pick. Each of the four
     * keys must map to an Integer. A missing key unboxes null into an int setter and throws
     * NullPointerException, and a value of another type throws ClassCastException.
     */
    public static List<ComposeRule> getComposeRules(){
        List<Map> rules = RemoteConfig.getList(
                "Application", "RedPacketProp", "ComposeGenerateRules", "Rules");

        List<ComposeRule> result = new ArrayList<>(rules.size());
        for(Map item : rules)
        {
            ComposeRule rule = new ComposeRule();
            rule.setStartLevel((Integer)item.get("StartLevel"));
            rule.setEndLevel((Integer)item.get("EndLevel"));
            rule.setComposePerGenerate((Integer)item.get("ComposePerGenerate"));
            rule.setMaxNumEachLevel((Integer)item.get("MaxNumEachLevel"));
            result.add(rule);
        }

        return result;
    }

    /**
     * 是否可以免费掉落红包
     * @return
     */
    public static boolean canShowRedPacket(){
        // Free-drop gate. Checks run in order: red packet switch, free-rule switch, a ConfigCenter
        // flag, close count, free start level, an empty board slot, daily remaining count,
        // simultaneous cap, and the interval since the last free show.
        if (!RedPacketProp.isRedPacketEnabled())
        {
            return false;
        }

        if(!RedPacketProp.isFreeRuleEnabled())
        {
            return false;
        }

        if (!ConfigCenter.getBoolean("topic-7mwsvqhd9", "enabled", false)) {
            return false;
        }

        int  closeCount = RedPacketPrefs.fetchCloseCount();
        if (closeCount >= RedPacketProp.getCloseRulesJudgeTimes()) {
            return false;
        }

        //是否可以显示红包
        int level = StoneStatusManager.instance.getHighestDogLevel();
        //等级低于免费掉落的起始等级
        if( level < RedPacketProp.getFreeStartFromLevel()) {
            // 失败原因，未被使用
            String reason = "Failed：current level " +
                    StoneStatusManager.instance.getHighestDogLevel() + "<" + RedPacketProp.getFreeStartFromLevel();
            return false;
        }

        //没有空位停靠
        int empty = GameUnitContainer.INSTANCE.countEmptyUnits();
        if(empty == 0) {
            return false;
        }

        //今天剩余的次数已经用完
        int currentNum = GameUnitContainer.INSTANCE.countRedPackets();
        // Same allowance rule as in canGenerateCompose: the remaining count minus the packets on
        // the board must stay above zero.
        if(RedPacketPrefs.fetchShowLastTimes() - currentNum <= 0)
            return false;

        int sameTime = RedPacketProp.getNumOfSameTime();

        if (currentNum >= sameTime) {
            // 失败原因，未被使用
            String reason = "Failed：not enough show count save time :" + sameTime;

            return false;
        }

        //免费掉落
        long lastSaveTime = RedPacketPrefs.fetchFreeShowTime();
        int interval = RedPacketProp.getBackIntervalSeconds();

        //当前时间的间隔
        long off = System.currentTimeMillis()  - lastSaveTime; //时间间隔 ，毫秒级
        // Seconds are widened to long before the multiply, so large intervals cannot overflow int.
        // 120 seconds gives 120000 ms, so a show 90 s ago (off 90000) is refused.
        long backInterval = (long)interval * 1000 ;

        if(off < backInterval)
        {
            // 失败原因，未被使用
            String reason = "Failed：interval not available :" + interval;

            return false;
        }

        return true;
    }
    /**
     * Persistence layer over Preferences. Each counter or timestamp has one key, which only the
     * read, increment, save and clear methods touch; the other methods only forward to them.
     */
    public static class RedPacketPrefs
    {
        public static int readMergeTimes()
        {
            return Preferences.getInstance().getInt("red_packet_merge_times", 0);
        }

        public static int readShowLastTimes()
        {
            return Preferences.getInstance().getInt("red_packet_show_last_times", 3);
        }

        public static int readNotShowAdTimes()
        { return Preferences.getInstance().getInt("red_packet_not_show_ad_times", 0);}

        public static int readCloseCount()
        {
            return Preferences.getInstance().getInt("pref_red_packet_close_count", 0);
        }

        public static int readBottomTipTimes()
        {
            return Preferences.getInstance().getInt("pref_show_red_packet_bottom_tip_times", 0);
        }

        public static int readShowTimesOnLevel()
        {
            return Preferences.getInstance().getInt("pref_show_times_on_current_level", 0);
        }

        public static long readFreeShowTime(){
            return Preferences.getInstance().getLong("pref_free_red_packet_last_show_time", 0L);
        }

        public static String readEndTime()
        {
            return Preferences.getInstance().getString("pref_red_packet_end_time", "");
        }

        public static int readTargetValue()
        {
            return Preferences.getInstance().getInt("pref_red_packet_target_value", 100);
        }

        public static float readTotalValue()
        {
            return Preferences.getInstance().getFloat("pref_red_packet_total_value", 0.0f);
        }

        /**
         * A negative stored count is treated as 0 before adding, so -5 is written back as 1 and 4
         * becomes 5.
         */
        public static void incrementMergeTimes()
        {
            int mergeTimes = readMergeTimes();

            if(mergeTimes < 0)
                mergeTimes = 0;
            Preferences.getInstance().putInt("red_packet_merge_times", mergeTimes + 1);
        }


        public static void incrementNotShowAdTimes()
        {
            int notShowAdTimes = readNotShowAdTimes();

            if(notShowAdTimes < 0)
                notShowAdTimes = 0;
            Preferences.getInstance().putInt("red_packet_not_show_ad_times", notShowAdTimes + 1);
        }

        public static void incrementCloseCount()
        {
            int closeCount = readCloseCount();
            Preferences.getInstance().putInt("pref_red_packet_close_count", closeCount + 1);
        }


        /**
         * Same clamp as the merge counter: a negative stored value becomes 0 before the increment.
         */
        public static void incrementBottomTipTimes()
        {
            int tipTimes = readBottomTipTimes();
            if(tipTimes < 0)
                tipTimes = 0;
            Preferences.getInstance().putInt("pref_show_red_packet_bottom_tip_times", tipTimes + 1);
        }


        /**
         * Same clamp as the merge counter: a negative stored value becomes 0 before the increment.
         */
        public static void incrementShowTimesOnLevel()
        {
            int showTimes = readShowTimesOnLevel();

            if(showTimes < 0)
                showTimes = 0;
            Preferences.getInstance().putInt("pref_show_times_on_current_level", showTimes + 1);
        }

        /**
         * A negative stored value is first raised to 0, so after a call the stored count is never
         * below -1: 2 becomes 1, 0 becomes -1 and -4 becomes -1. Both gates test the count minus
         * board packets with <= 0, so -1 still blocks.
         */
        public static void decrementShowLastTimes()
        {
            int showLastTimes = readShowLastTimes();

            if(showLastTimes < 0)
                showLastTimes = 0;
            Preferences.getInstance().putInt("red_packet_show_last_times", showLastTimes - 1);
        }

        public static void saveEndTime(String s)
        {
            Preferences.getInstance().putString("pref_red_packet_end_time", s);
        }

        public static void saveShowLastTimes(int times)
        {
            Preferences.getInstance().putInt("red_packet_show_last_times", times);
        }

        public static void saveTotalValue(float value)
        {
            Preferences.getInstance().putFloat("pref_red_packet_total_value", value);
        }


        public static void saveTargetValue(int value)
        {
            Preferences.getInstance().putInt("pref_red_packet_target_value", value);
        }


        public static void clearMergeTimes()
        {
            Preferences.getInstance().putInt("red_packet_merge_times", 0);
        }

        public static void clearCloseCount()
        {
            Preferences.getInstance().remove("pref_red_packet_close_count");
        }

        public static void clearBottomTipTimes()
        {
            Preferences.getInstance().putInt("pref_show_red_packet_bottom_tip_times", 0);
        }

        public static void clearShowTimesOnLevel()
        {
            Preferences.getInstance().putInt("pref_show_times_on_current_level", 0);
        }

        /**
         * Writes the current epoch milliseconds under the exit-time key, which is separate from
         * the show-time key used for the free-drop interval.
         */
        public static void saveFreeExitTime() {
            // 记录最后一次退出的时间
            Preferences.getInstance().putLong("pref_free_red_packet_last_exit_time", System.currentTimeMillis());
        }

        public static void saveFreeShowTime() {
            // 记录出现 new red envelope event 的最后一次记录
            Preferences.getInstance().putLong("pref_free_red_packet_last_show_time", System.currentTimeMillis());
        }

        public static void setTotalValue(float value) { saveTotalValue(value); }

        public static void setShowLastTimes(int value)
        {
            saveShowLastTimes(value);
        }

        public static void setEndTime(String s)
        {
            saveEndTime(s);
        }

        public static void recordShowOnLevel()
        {
            incrementShowTimesOnLevel();
        }

        public static void recordBottomTip()
        {
            incrementBottomTipTimes();
        }


        public static void recordMerge()
        {
            incrementMergeTimes();
        }

        public static void recordCloseCount()
        {
            incrementCloseCount();
        }

        public static void recordNotShowAd(){
            incrementNotShowAdTimes();
        }


        public static void consumeShowLastTime()
        {
            decrementShowLastTimes();
        }

        public static void resetBottomTipTimes()
        {
            clearBottomTipTimes();
        }

        public static void resetCloseCount()
        {
            clearCloseCount();
        }

        public static void resetMergeTimes()
        {
            clearMergeTimes();
        }

        public static void resetShowTimesOnLevel()
        {
            clearShowTimesOnLevel();
        }

        public static int fetchShowLastTimes()
        {
            return readShowLastTimes();
        }

        public static int fetchNotShowAdTimes(){
            return readNotShowAdTimes();
        }

        public static int fetchMergeTimes()
        {
            return readMergeTimes();
        }

        public static int fetchCloseCount()
        {
            return readCloseCount();
        }

        public static int fetchBottomTipTimes()
        {
            return readBottomTipTimes();
        }

        public static int fetchShowTimesOnLevel()
        {
            return readShowTimesOnLevel();
        }


        public static String fetchEndTime()
        {
            return readEndTime();
        }

        public static int fetchTargetValue()
        {
            return readTargetValue();
        }

        public static void setTargetValue(int target) { saveTargetValue(target); }


        public static float fetchTotalValue()
        {
            return readTotalValue();
        }

        public static long fetchFreeShowTime(){ return readFreeShowTime(); }

        public static void recordFreeShowTime(){
            saveFreeShowTime();
        }

        public static void recordFreeExitTime() {
            saveFreeExitTime();
        }
    }
}
