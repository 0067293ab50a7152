/*
 * Models the decoded app configuration response: the usual code/message/data envelope, in which
 * DataBean groups rule sets as nested static classes, one per JSON object, with Lists wherever the
 * response holds arrays. Gson fills fields by name, so each field name is the wire key, apart from
 * the two switchX fields, which are bound by annotation. No class here computes or checks
 * anything. Min/max pairs, probabilities and intervals are stored as received, and any range or
 * ordering rule is left to the code that reads them.
 */
package com.oblario.coin.cn.common.http.api.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ConfigBean {

    public int code;
    public String message;
    /**
     * Null when the response has no data object. Each nested rule object below can also be null on
     * its own, so a chained read such as getData().getRail().getCoin() needs a null check at every
     * step.
     */
    public DataBean data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * One field per top-level config key. A missing key leaves a reference field null and a number
     * field at 0.
     */
    public static class DataBean {

        public RailBean rail;
        public PropRulesBean prop_rules;
        public BoxRulesBean box_rules;
        /**
         * The wire key is the field name ad_times, while the accessors are named getAd_config and
         * setAd_config. Renaming this field changes the key Gson reads; renaming the accessors
         * does not.
         */
        public AdConfigBean ad_times;
        /**
         * Declared int, so a fractional value such as 1.5 makes Gson's number reader throw instead
         * of truncating to 1. A whole number such as 100 loads unchanged.
         */
        public int cash_ratio;
        public LotteryRulesBean lottery_rules;
        public FreeUpdateRulesBean free_update_rules;
        public AccelerateBean accelerate;
        public InvitePopMsgBean invite_pop_msg;
        /**
         * A plain string, unlike invite_pop_msg, which is an object holding two ints.
         */
        public String invite_share_msg;
        /**
         * Kept in the order the array arrives. Nothing here sorts the list or indexes it by level,
         * so finding a level means searching the list.
         */
        public List<DogLevelListBean> dog_level_list;

        public RailBean getRail() {
            return rail;
        }

        public PropRulesBean getProp_rules() {
            return prop_rules;
        }

        public BoxRulesBean getBox_rules() {
            return box_rules;
        }

        public AdConfigBean getAd_config() {
            return ad_times;
        }

        public int getCash_ratio() {
            return cash_ratio;
        }

        public LotteryRulesBean getLottery_rules() {
            return lottery_rules;
        }

        public FreeUpdateRulesBean getFree_update_rules() {
            return free_update_rules;
        }

        public AccelerateBean getAccelerate() {
            return accelerate;
        }

        public InvitePopMsgBean getInvite_pop_msg() {
            return invite_pop_msg;
        }

        public String getInvite_share_msg() {
            return invite_share_msg;
        }

        public List<DogLevelListBean> getDog_level_list() {
            return dog_level_list;
        }

        public void setRail(RailBean rail) {
            this.rail = rail;
        }

        public void setProp_rules(PropRulesBean prop_rules) {
            this.prop_rules = prop_rules;
        }

        public void setBox_rules(BoxRulesBean box_rules) {
            this.box_rules = box_rules;
        }

        public void setAd_config(AdConfigBean ad_times) {
            this.ad_times = ad_times;
        }

        public void setCash_ratio(int cash_ratio) {
            this.cash_ratio = cash_ratio;
        }

        public void setLottery_rules(LotteryRulesBean lottery_rules) {
            this.lottery_rules = lottery_rules;
        }

        public void setFree_update_rules(FreeUpdateRulesBean free_update_rules) {
            this.free_update_rules = free_update_rules;
        }

        public void setAccelerate(AccelerateBean accelerate) {
            this.accelerate = accelerate;
        }

        public void setInvite_pop_msg(InvitePopMsgBean invite_pop_msg) {
            this.invite_pop_msg = invite_pop_msg;
        }

        public void setInvite_share_msg(String invite_share_msg) {
            this.invite_share_msg = invite_share_msg;
        }

        public void setDog_level_list(List<DogLevelListBean> dog_level_list) {
            this.dog_level_list = dog_level_list;
        }

        /**
         * Groups the rail settings: a daily coin limit, the coin and wealth sub-objects that each
         * carry their own int weight, an on/off flag, an interval list and a list of decrease
         * steps.
         */
        public static class RailBean {

            public int coin_daily_limit;
            public CoinBean coin;
            public WealthBean wealth;
            /**
             * switch is a Java reserved word, so the field is named switchX and this annotation
             * binds it to the JSON key switch. Without the annotation Gson would look for a key
             * named switchX and leave the flag false.
             */
            @SerializedName("switch")
            public boolean switchX;
            /**
             * Holds Integer boxes, so a null element in the array throws NullPointerException when
             * unboxed to int.
             */
            public List<Integer> interval_seconds_list;
            /**
             * Each entry pairs an int max_value with a float ratio. The list keeps the array order
             * as received and is not sorted here.
             */
            public List<DecreaseRuleBean> decrease_rule;

            public int getCoin_daily_limit() {
                return coin_daily_limit;
            }

            public CoinBean getCoin() {
                return coin;
            }

            public WealthBean getWealth() {
                return wealth;
            }

            public boolean isSwitchX() {
                return switchX;
            }

            public List<Integer> getInterval_seconds_list() {
                return interval_seconds_list;
            }

            public List<DecreaseRuleBean> getDecrease_rule() {
                return decrease_rule;
            }

            public void setCoin_daily_limit(int coin_daily_limit) {
                this.coin_daily_limit = coin_daily_limit;
            }

            public void setCoin(CoinBean coin) {
                this.coin = coin;
            }

            public void setWealth(WealthBean wealth) {
                this.wealth = wealth;
            }

            public void setSwitchX(boolean switchX) {
                this.switchX = switchX;
            }

            public void setInterval_seconds_list(List<Integer> interval_seconds_list) {
                this.interval_seconds_list = interval_seconds_list;
            }

            public void setDecrease_rule(List<DecreaseRuleBean> decrease_rule) {
                this.decrease_rule = decrease_rule;
            }

            /**
             * Holds its own int weight, a single big_reward object and a list of reward entries.
             * Each entry carries a separate weight of its own.
             */
            public static class CoinBean {

                public int weight;
                public BigRewardBean big_reward;
                public List<RewardListBean> reward_list;

                public int getWeight() {
                    return weight;
                }

                public BigRewardBean getBig_reward() {
                    return big_reward;
                }

                public List<RewardListBean> getReward_list() {
                    return reward_list;
                }

                public void setWeight(int weight) {
                    this.weight = weight;
                }

                public void setBig_reward(BigRewardBean big_reward) {
                    this.big_reward = big_reward;
                }

                public void setReward_list(List<RewardListBean> reward_list) {
                    this.reward_list = reward_list;
                }

                public static class BigRewardBean {

                    /**
                     * The same reserved-word binding as the rail switch, but this is a separate
                     * flag inside big_reward.
                     */
                    @SerializedName("switch")
                    public boolean switchX;
                    /**
                     * A double keeps fractional amounts, while interval beside it is an int and
                     * rejects a fractional value.
                     */
                    public double value;
                    public int interval;

                    public boolean isSwitchX() {
                        return switchX;
                    }

                    public double getValue() {
                        return value;
                    }

                    public int getInterval() {
                        return interval;
                    }

                    public void setSwitchX(boolean switchX) {
                        this.switchX = switchX;
                    }

                    public void setValue(double value) {
                        this.value = value;
                    }

                    public void setInterval(int interval) {
                        this.interval = interval;
                    }
                }

                /**
                 * min_value and max_value are doubles stored as received. Nothing here checks that
                 * min_value is not above max_value.
                 */
                public static class RewardListBean {

                    /**
                     * The entry's own weight, distinct from the enclosing CoinBean weight.
                     */
                    public int weight;
                    /**
                     * An int code held as received. Its meaning is not defined in this class.
                     */
                    public int dialog_type;
                    public double min_value;
                    public double max_value;

                    public int getWeight() {
                        return weight;
                    }

                    public int getDialog_type() {
                        return dialog_type;
                    }

                    public double getMin_value() {
                        return min_value;
                    }

                    public double getMax_value() {
                        return max_value;
                    }

                    public void setWeight(int weight) {
                        this.weight = weight;
                    }

                    public void setDialog_type(int dialog_type) {
                        this.dialog_type = dialog_type;
                    }

                    public void setMin_value(double min_value) {
                        this.min_value = min_value;
                    }

                    public void setMax_value(double max_value) {
                        this.max_value = max_value;
                    }
                }
            }

            /**
             * Holds its own weight next to an int base_level and a float list.
             */
            public static class WealthBean {

                public int weight;
                public int base_level;
                /**
                 * Float elements round each decimal to single precision. For example, 0.1 becomes
                 * the nearest float, which widens to the double 0.10000000149011612.
                 */
                public List<Float> ratio_list;

                public int getWeight() {
                    return weight;
                }

                public int getBase_level() {
                    return base_level;
                }

                public List<Float> getRatio_list() {
                    return ratio_list;
                }

                public void setWeight(int weight) {
                    this.weight = weight;
                }

                public void setBase_level(int base_level) {
                    this.base_level = base_level;
                }

                public void setRatio_list(List<Float> ratio_list) {
                    this.ratio_list = ratio_list;
                }
            }

            /**
             * max_value is an int and ratio is a float. A threshold with a fraction fails to
             * parse, and a ratio keeps only about seven significant digits.
             */
            public static class DecreaseRuleBean {

                public int max_value;
                public float ratio;

                public int getMax_value() {
                    return max_value;
                }

                public float getRatio() {
                    return ratio;
                }

                public void setMax_value(int max_value) {
                    this.max_value = max_value;
                }

                public void setRatio(float ratio) {
                    this.ratio = ratio;
                }
            }
        }

        /**
         * All counts and bounds are ints and coin_probability is a float. min_coin and max_coin
         * are stored without any check of their order.
         */
        public static class PropRulesBean {

            public int interval_time;
            public int daily_times;
            public float coin_probability;
            public int min_coin;
            public int max_coin;
            public int num_of_same_time;

            public int getInterval_time() {
                return interval_time;
            }

            public int getDaily_times() {
                return daily_times;
            }

            public float getCoin_probability() {
                return coin_probability;
            }

            public int getMin_coin() {
                return min_coin;
            }

            public int getMax_coin() {
                return max_coin;
            }

            public int getNum_of_same_time() {
                return num_of_same_time;
            }

            public void setInterval_time(int interval_time) {
                this.interval_time = interval_time;
            }

            public void setDaily_times(int daily_times) {
                this.daily_times = daily_times;
            }

            public void setCoin_probability(float coin_probability) {
                this.coin_probability = coin_probability;
            }

            public void setMin_coin(int min_coin) {
                this.min_coin = min_coin;
            }

            public void setMax_coin(int max_coin) {
                this.max_coin = max_coin;
            }

            public void setNum_of_same_time(int num_of_same_time) {
                this.num_of_same_time = num_of_same_time;
            }
        }

        /**
         * Has the same fields as PropRulesBean, except that it adds the boolean time_switch and
         * reward_value_level and uses time_interval in place of interval_time. The two classes
         * share no type, so a change to one does not carry over to the other.
         */
        public static class BoxRulesBean {

            /**
             * Named time_switch rather than switch, so it needs no annotation, unlike the switchX
             * fields.
             */
            public boolean time_switch;
            public int time_interval;
            public int daily_times;
            public float coin_probability;
            public int min_coin;
            public int max_coin;
            public int num_of_same_time;
            public int reward_value_level;

            public boolean isTime_switch() {
                return time_switch;
            }

            public int getTime_interval() {
                return time_interval;
            }

            public int getDaily_times() {
                return daily_times;
            }

            public float getCoin_probability() {
                return coin_probability;
            }

            public int getMin_coin() {
                return min_coin;
            }

            public int getMax_coin() {
                return max_coin;
            }

            public int getNum_of_same_time() {
                return num_of_same_time;
            }

            public int getReward_value_level() {
                return reward_value_level;
            }

            public void setTime_switch(boolean time_switch) {
                this.time_switch = time_switch;
            }

            public void setTime_interval(int time_interval) {
                this.time_interval = time_interval;
            }

            public void setDaily_times(int daily_times) {
                this.daily_times = daily_times;
            }

            public void setCoin_probability(float coin_probability) {
                this.coin_probability = coin_probability;
            }

            public void setMin_coin(int min_coin) {
                this.min_coin = min_coin;
            }

            public void setMax_coin(int max_coin) {
                this.max_coin = max_coin;
            }

            public void setNum_of_same_time(int num_of_same_time) {
                this.num_of_same_time = num_of_same_time;
            }

            public void setReward_value_level(int reward_value_level) {
                this.reward_value_level = reward_value_level;
            }
        }

        /**
         * Holds only two int counts. It is reached through the ad_times field of DataBean.
         */
        public static class AdConfigBean {

            public int ad_show_times;
            public int ad_click_times;

            public int getAd_show_times() {
                return ad_show_times;
            }

            public int getAd_click_times() {
                return ad_click_times;
            }

            public void setAd_show_times(int ad_show_times) {
                this.ad_show_times = ad_show_times;
            }

            public void setAd_click_times(int ad_click_times) {
                this.ad_click_times = ad_click_times;
            }
        }

        public static class LotteryRulesBean {
            /**
             * One Integer per array entry, kept in array order. An empty array yields an empty
             * list, and a missing key leaves the field null.
             */
            public List<Integer> need_to_watch_ad_video_times;

            public List<Integer> getNeed_to_watch_ad_video_times() {
                return need_to_watch_ad_video_times;
            }

            public void setNeed_to_watch_ad_video_times(List<Integer> need_to_watch_ad_video_times) {
                this.need_to_watch_ad_video_times = need_to_watch_ad_video_times;
            }
        }

        public static class FreeUpdateRulesBean {

            /**
             * Stored as a float, so it is limited to single precision like the other float fields
             * here.
             */
            public float probability;

            public float getProbability() {
                return probability;
            }

            public void setProbability(float probability) {
                this.probability = probability;
            }
        }

        /**
         * ad_way_time and daily_times are ints, beside a nested coin_way object that holds its own
         * int time and price.
         */
        public static class AccelerateBean {

            public int ad_way_time;
            public int daily_times;
            public CoinWayBean coin_way;

            public int getAd_way_time() {
                return ad_way_time;
            }

            public int getDaily_times() {
                return daily_times;
            }

            public CoinWayBean getCoin_way() {
                return coin_way;
            }

            public void setAd_way_time(int ad_way_time) {
                this.ad_way_time = ad_way_time;
            }

            public void setDaily_times(int daily_times) {
                this.daily_times = daily_times;
            }

            public void setCoin_way(CoinWayBean coin_way) {
                this.coin_way = coin_way;
            }

            public static class CoinWayBean {

                public int time;
                public int price;

                public int getTime() {
                    return time;
                }

                public int getPrice() {
                    return price;
                }

                public void setTime(int time) {
                    this.time = time;
                }

                public void setPrice(int price) {
                    this.price = price;
                }
            }
        }

        public static class InvitePopMsgBean {

            /**
             * An int here, unlike the double reward_value in the check-in reward data, so a
             * fractional amount cannot load into this field.
             */
            public int reward_value;
            public int reward_type;

            public int getReward_value() {
                return reward_value;
            }

            public int getReward_type() {
                return reward_type;
            }

            public void setReward_value(int reward_value) {
                this.reward_value = reward_value;
            }

            public void setReward_type(int reward_type) {
                this.reward_type = reward_type;
            }
        }

        /**
         * One entry per element of dog_level_list, with level kept as a plain int field inside the
         * entry rather than as a list position.
         */
        public static class DogLevelListBean {

            public int level;
            public String name;
            public double generate_speed;
            public double init_dog_price;
            public double reward_coin_value;
            public double increase_ratio;
            /**
             * coin_price is an int while the other prices and rates are doubles, so only this
             * price rejects fractional input.
             */
            public int coin_price;
            public double recycle_price;

            public int getLevel() {
                return level;
            }

            public String getName() {
                return name;
            }

            public double getGenerate_speed() {
                return generate_speed;
            }

            public double getInit_dog_price() {
                return init_dog_price;
            }

            public double getReward_coin_value() {
                return reward_coin_value;
            }

            public double getIncrease_ratio() {
                return increase_ratio;
            }

            public int getCoin_price() {
                return coin_price;
            }

            public double getRecycle_price() {
                return recycle_price;
            }

            public void setLevel(int level) {
                this.level = level;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setGenerate_speed(double generate_speed) {
                this.generate_speed = generate_speed;
            }

            public void setInit_dog_price(double init_dog_price) {
                this.init_dog_price = init_dog_price;
            }

            public void setReward_coin_value(double reward_coin_value) {
                this.reward_coin_value = reward_coin_value;
            }

            public void setIncrease_ratio(double increase_ratio) {
                this.increase_ratio = increase_ratio;
            }

            public void setCoin_price(int coin_price) {
                this.coin_price = coin_price;
            }

            public void setRecycle_price(double recycle_price) {
                this.recycle_price = recycle_price;
            }
        }
    }
}
