/*
 * Wraps a code and message around a DataBean of a double total coin value, an event id, an int
 * reward type and a double reward value.
 */
package com.oblario.coin.cn.common.http.api.bean;

public class SurpriseRewardBean {

    public int code;
    public String message;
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

    public static class DataBean {

        /**
         * A double here, where RailRewardBean and RewardDoubleBean keep total coins as an int.
         */
        public double total_coin_value;
        public String event_id;
        public int reward_type;
        public double reward_value;

        public double getTotal_coin_value() {
            return total_coin_value;
        }

        public String getEvent_id() {
            return event_id;
        }

        public int getReward_type() {
            return reward_type;
        }

        public double getReward_value() {
            return reward_value;
        }
    }
}
