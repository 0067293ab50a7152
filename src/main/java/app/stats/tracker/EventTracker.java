/*
 * Static facade over a single TrackerImpl: each static method forwards to the instance method of
 * the same name, except logScoreClickWithdraw, which forwards to clickWithdraw. TrackerImpl turns
 * game actions into analytics calls, mostly through AnalyticsLogger and through the topic-based
 * Tracker and event helper classes, and one action often becomes several events. Several methods
 * read red packet, stone or unit state at call time, so the logged values reflect the moment of
 * logging. Some instance methods have no static wrapper and are reached only through INSTANCE.
 */
package app.stats.tracker;

import app.redpacket.prop.RedPacketProp;
import app.redpacket.status.StoneStatusManager;
import app.game.units.GameUnitContainer;
import app.stats.events.AwardEvents;
import app.stats.events.RedPacketEvents;

import lib.appsflyer.AppsFlyerLogger;

import lib.stats.Tracker;

import java.util.HashMap;
import java.util.Map;

public final class EventTracker {
    /**
     * TrackerImpl declares no fields, so this one instance is all the wrappers need. Callers may
     * also use it directly for the methods that have no static wrapper.
     */
    public static final TrackerImpl INSTANCE = new TrackerImpl();


    public static final void startPacketRain() {
        INSTANCE.startPacketRain();

    }

    public static final void exitMainpage() {
        INSTANCE.exitMainpage();


    }

    public static final void logUnlockMap(int level, double alertValue) {
        INSTANCE.logUnlockMap(level, alertValue);
    }

    public static final void showAward() {
        INSTANCE.showAward();
    }

    public static final void packetRainResult(int coinsNumberCache) {
        INSTANCE.packetRainResult(coinsNumberCache);

    }

    public static final void showUnlock() {
        INSTANCE.showUnlock();
    }

    public static final void closeRedPacketOpenPage() {
        INSTANCE.closeRedPacketOpenPage();

    }

    public static final void clickRedPacketOpenPage() {
        INSTANCE.clickRedPacketOpenPage();

    }

    public static final void updateStone(int index) {
        INSTANCE.updateStone(index);

    }

    public static final void packetRainComplete() {
        INSTANCE.packetRainComplete();

    }

    public static final void clickLevelLock() {
        INSTANCE.clickLevelLock();

    }

    public static final void showRedPacketResult() {
        INSTANCE.showRedPacketResult();

    }

    public static final void showPacketRainAlert() {
        INSTANCE.showPacketRainAlert();

    }

    public static final void logScoreClickWithdraw(int price, double coin) {
        // clickWithdraw uses its int parameter to pick the tier suffix.
        INSTANCE.clickWithdraw(price, coin);

    }

    public static final void clickUnlock() {
        INSTANCE.clickUnlock();

    }

    public static final void quitPacketRain(String result) {
        INSTANCE.quitPacketRain(result);

    }

    public static final void showRedPacketOpenPage() {
        INSTANCE.showRedPacketOpenPage();

    }

    public static final void clickAward() {
        INSTANCE.clickAward();

    }

    public static final void trackEcpm(float cpm, float ecpm, String type) {
        INSTANCE.trackEcpm(cpm, ecpm, type);

    }

    public static final void clickPacketRainResult() {
        INSTANCE.clickPacketRainResult();

    }

    public static final void rewardAward() {
        INSTANCE.rewardAward();

    }

    public static final void showAwardChance() {
        INSTANCE.showAwardChance();

    }

    public static final void clickPacketRainAlert() {
        INSTANCE.clickPacketRainAlert();

    }

    public static final void clickPacketRain(boolean isAvailable) {
        INSTANCE.clickPacketRain(isAvailable);

    }


    /**
     * None of these methods depends on an earlier call, so they may be invoked in any order.
     */
    public static final class TrackerImpl {
        public final void packetRainResult(int coin) {
            // The coin count is converted to a string because logEventWithPairs takes only String
            // arguments.
            AnalyticsLogger.logEventWithPairs("PacketRain_ResultAlert_Show", "coin", String.valueOf(coin));
        }

        public final void showMinecart(int type) {
            String str;
            String[] strArr = new String[2];
            strArr[0] = "type";
            // Only 1 maps to "coin"; every other value, including 0 and negatives, is logged as
            // "score".
            if (type == 1) {
                str = "coin";
            } else {
                str = "score";
            }
            strArr[1] = str;
            AnalyticsLogger.logEventWithPairs("Mainpage_Minecart_Show", strArr);
        }

        public final void dogCompose(int level) {
            AnalyticsLogger.logEvent("Mainpage_DogCompose");
            // True for levels 1, 4, 7 and so on. Zero and negative levels never match, because
            // Java's % keeps the sign (for example, -2 % 3 is -2).
            if (level % 3 == 1) {
                AppsFlyerLogger.logEvent("af_synthetic_dog_three");
            }
            // These checks are not exclusive: level 65 fires the 30, 50 and 60 events in one call.
            // Each of them goes to both AnalyticsLogger and AppsFlyerLogger.
            if (level >= 30) {
                AnalyticsLogger.logEvent("af_dog_merge_30");
                AppsFlyerLogger.logEventWithMap("af_dog_merge_30", null);
            }
            if (level >= 50) {
                AnalyticsLogger.logEvent("af_dog_merge_50");
                AppsFlyerLogger.logEventWithMap("af_dog_merge_50", null);
            }
            if (level >= 60) {
                AnalyticsLogger.logEvent("af_dog_merge_60");
                AppsFlyerLogger.logEventWithMap("af_dog_merge_60", null);
            }
            if (level >= 70) {
                AnalyticsLogger.logEvent("af_dog_merge_70");
                AppsFlyerLogger.logEventWithMap("af_dog_merge_70", null);
            }
            // Logged on every call, separately from the Mainpage_DogCompose event sent at the
            // start.
            Tracker.logEvent("mainpage_dogcompose");
        }


        public final void showAwardChance() {
            AwardEvents.showChanceAward();
        }


        public final void clickPacketRainAlert() {
            // A click on the packet rain alert also logs award_open on the award topic.
            AwardEvents.openAward();
            AnalyticsLogger.logEvent("PacketRain_Alert_Click");
        }

        public final void showUnlock() {
            // Logged both under the unlock topic and as a main page event, so the unlock prompt
            // appears in both places.
            Tracker.logTopicEvent("topic-7n9w5rarg", "unlock_show");
            AnalyticsLogger.logEvent("Mainpage_Unlock_Show");
        }


        public final void logUnlockMap(int level, double alertValue) {
            // One call emits five events: the level-tagged unlock event, a Tracker event whose
            // name ends in the level (level 3 gives unlock_map_get3), a reward-show event, the
            // alert value, and a click event that repeats the level.
            AnalyticsLogger.logEventWithPairs("Unlock_Map_Get", "level", String.valueOf(level));
            Tracker.logEvent("unlock_map_get" + level);
            Tracker.logEvent("reward_show_unlock");
            AnalyticsLogger.logEventWithPairs("RewardAlert_Coin_Show_Unlock", "alert_value", String.valueOf(alertValue));
            AnalyticsLogger.logEventWithPairs("Unlook_Map_Click", "level", String.valueOf(level));
        }


        public final void clickWithdrawBonus(int type, double coin, double bonusCoin) {
            // Only types 0 to 2 get a topic event, numbered 1 to 3, so type 1 logs
            // withdrawbonus_click_2. The map event below is sent for any type.
            if (((0 <= type) && (2 >= type))) {
                Tracker.logTopicEvent("topic-7mlg8uz0r", "withdrawbonus_click_" + (type + 1));
            }
            // The map holds boxed doubles. logEventWithMap converts them to strings for AppsFlyer
            // and Umeng, while the report keeps the Double values.
            Map data = new HashMap();
            data.put("withdraw_coin", coin);
            data.put("bonus_coin", bonusCoin);
            AnalyticsLogger.logEventWithMap("withdrawbonus_click", (Map<String, Object>) data);
        }

        public final void showPacketRainAlert() {
            AnalyticsLogger.logEvent("PacketRain_Alert_Show");
        }


        public final void showWithdrawBonus(int type, double coin, double bonusCoin) {
            // Uses the same tiering as clickWithdrawBonus: types outside 0 to 2 skip the topic
            // event but still log withdrawbonus_show.
            if (((0 <= type) && (2 >= type))) {
                Tracker.logTopicEvent("topic-7mlg8uz0r", "withdrawbonus_show_" + (type + 1));
            }
            Map data = new HashMap();
            data.put("withdraw_coin", coin);
            data.put("bonus_coin", bonusCoin);
            AnalyticsLogger.logEventWithMap("withdrawbonus_show", (Map<String, Object>) data);
        }


        public final void clickPacketRainResult() {
            AnalyticsLogger.logEvent("PacketRain_ResultAlert_Click");
        }


        public final void packetRainComplete() {
            AnalyticsLogger.logEvent("PacketRain_Complete");
            // Completion is logged both as a packet rain event and as the completion step of the
            // award flow.
            AwardEvents.completeAward();
        }


        public final void clickRedPacket() {
            boolean isAdFree;
            Map data = new HashMap();
            // True only when getRewardIsAdFree() is strictly greater than getNotShowAdTimes();
            // equal values give false. The same test is repeated in the other red packet page
            // methods.
            isAdFree = RedPacketProp.getRewardIsAdFree() > RedPacketProp.getNotShowAdTimes();
            data.put("redpacket_ad", isAdFree);
            AnalyticsLogger.logEventWithMap("RedPacket_Click", (Map<String, Object>) data);
            RedPacketEvents.clickRedPacket();
        }


        public final void createRedPacket(String type) {
            AnalyticsLogger.logEventWithPairs("RedPacket_Create", "redpacket_type", type);
            RedPacketEvents.createRedPacket();
            // Putting the constant first means a null type does not throw here. Only "free" adds
            // the extra topic event.
            if ("free".equals(type)) {
                Tracker.logTopicEvent("topic-7mwsvqhd9", "free_redpacket_create");
            }
        }

        public final void trackEcpm(float cpm, float ecpm, String type) {
            // Scales by 1000 and truncates toward zero, so 1.2345f gives 1234. Values beyond the
            // long range clamp to Long.MAX_VALUE or Long.MIN_VALUE, and NaN becomes 0.
            long cpmCache = (long) (cpm * 1000);
            long ecpmCache = (long) (ecpm * 1000);
            // The same truncated numbers go to Tracker as doubles and to the map event below as
            // Longs.
            Tracker.logValue("cpminfo_collection", Double.valueOf((double) cpmCache));
            Tracker.logValue("ecpm_collection", Double.valueOf((double) ecpmCache));
            Map data = new HashMap();
            data.put("type", type);
            data.put("cpm_value", Long.valueOf(cpmCache));
            data.put("ecpm_value", Long.valueOf(ecpmCache));
            AnalyticsLogger.logEventWithMap("ecpm_collection", (Map<String, Object>) data);
        }


        public final void clickWithdraw(int price, double coin) {
            // The highest dog level and coin value are read from StoneStatusManager at call time.
            // The coin argument is what fills the "price" key.
            AnalyticsLogger.logEventWithPairs("Withdraw_Click", "level", String.valueOf(StoneStatusManager.instance.getHighestDogLevel()), "coin_value", String.valueOf(StoneStatusManager.instance.getCoinValue()), "price", String.valueOf(coin));
            // The suffix is price + 1, so values 0 to 2 give withdraw_apply_1 through
            // withdraw_apply_3. Any other value logs only Withdraw_Click.
            if (((0 <= price) && (2 >= price))) {
                Tracker.logTopicEvent("topic-7mlg8uz0r", "withdraw_apply_" + (price + 1));
            }
        }

        public final void startPacketRain() {
            AnalyticsLogger.logEvent("PacketRain_Game_Start");
        }


        public final void showRedPacketOpenPage() {
            boolean isAdFree;
            Map data = new HashMap();
            isAdFree = RedPacketProp.getRewardIsAdFree() > RedPacketProp.getNotShowAdTimes();
            data.put("redpacket_ad", isAdFree);
            AnalyticsLogger.logEventWithMap("RedPacket_OpenPage_Show", (Map<String, Object>) data);
            RedPacketEvents.showOpenPage();
        }


        public final void exitMainpage() {
            Map data = new HashMap();
            // Stores whatever countEmptyUnits returns at the moment the main page is left, under
            // remain_props.
            data.put("remain_props", GameUnitContainer.INSTANCE.countEmptyUnits());
            AnalyticsLogger.logEventWithMap("Mainpage_Exit", (Map<String, Object>) data);
        }


        public final void showRedPacketResult() {
            boolean isAdFree;
            Map data = new HashMap();
            isAdFree = RedPacketProp.getRewardIsAdFree() > RedPacketProp.getNotShowAdTimes();
            data.put("redpacket_ad", isAdFree);
            AnalyticsLogger.logEventWithMap("RedPacket_ResultPage_Show", (Map<String, Object>) data);
            RedPacketEvents.showRedPacketResult();
        }


        public final void clickUnlock() {
            AnalyticsLogger.logEvent("Mainpage_Unlock_Click");
            Tracker.logTopicEvent("topic-7n9w5rarg", "unlock_click");
        }


        public final void clickLevelLock() {
            AnalyticsLogger.logEvent("LevelLock_Click_RedPacketRain");
        }


        public final void quitPacketRain(String type) {
            AnalyticsLogger.logEventWithPairs("PacketRain_Game_Quit", "type", type);
        }


        public final void closeRedPacketOpenPage() {
            boolean isAdFree;
            Map data = new HashMap();
            // Each red packet page method recomputes this flag at call time, so a change in
            // RedPacketProp between calls shows up in the logged value.
            isAdFree = RedPacketProp.getRewardIsAdFree() > RedPacketProp.getNotShowAdTimes();
            data.put("redpacket_ad", isAdFree);
            AnalyticsLogger.logEventWithMap("RedPacket_OpenPage_Close", (Map<String, Object>) data);
            RedPacketEvents.closeOpenPage();
        }


        public final void clickRedPacketOpenPage() {
            boolean isAdFree;
            Map data = new HashMap();
            isAdFree = RedPacketProp.getRewardIsAdFree() > RedPacketProp.getNotShowAdTimes();
            data.put("redpacket_ad", isAdFree);
            AnalyticsLogger.logEventWithMap("RedPacket_OpenPage_Click", (Map<String, Object>) data);
            RedPacketEvents.clickOpenPage();
        }

        public final void clickMinecart(int type) {
            String str;
            String[] strArr = new String[2];
            strArr[0] = "type";
            // Same type mapping as showMinecart. The click also logs under the topic that
            // withExperimentParams reads rail_test_case from.
            if (type == 1) {
                str = "coin";
            } else {
                str = "score";
            }
            strArr[1] = str;
            AnalyticsLogger.logEventWithPairs("Mainpage_Minecart_Click", strArr);
            Tracker.logTopicEvent("topic-7m9ywfesg", "mainpage_minecart_click");
        }

        /**
         * The award show, click and reward methods here only delegate to AwardEvents and add no
         * AnalyticsLogger event.
         */
        public final void showAward() {
            AwardEvents.showAwardAd();
        }


        public final void clickAward() {
            AwardEvents.clickAwardAd();
        }


        public final void clickPacketRain(boolean isAvailable) {
            // Both states log PacketRain_Click; only an available click also counts as an award
            // click.
            AnalyticsLogger.logEventWithPairs("PacketRain_Click", "type", isAvailable ? "available" : "countdown");
            if (isAvailable) {
                AwardEvents.clickAward();
            }
        }


        public final void updateStone(int index) {
            String[] strArr = new String[4];
            strArr[0] = "level";
            // Concatenating with "" turns the int into a string for the pair array. The coin value
            // is read live from StoneStatusManager.
            strArr[1] = "" + index;
            strArr[2] = "coin_value";
            strArr[3] = "" + String.valueOf(StoneStatusManager.instance.getCoinValue());
            AnalyticsLogger.logEventWithPairs("Mainpage_Stone_Update", strArr);
            Tracker.logEvent("mainpage_stone_update");
        }


        public final void rewardAward() {
            AwardEvents.rewardAward();
        }

    }
}
