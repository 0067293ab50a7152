/*
 * Wraps a code and message around a DataBean with the current coin value, an event id, a double
 * reward value and an int reward type.
 */
package com.oblario.coin.cn.common.http.api.bean;

public class TaskRewardBean {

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
         * Named current rather than total, as in the other reward beans, and kept as an int.
         */
        public int current_coin_value;
        public String event_id;
        public double reward_value;
        public int reward_type;

        public int getCurrent_coin_value() {
            return current_coin_value;
        }

        public String getEvent_id() {
            return event_id;
        }

        public double getReward_value() {
            return reward_value;
        }

        public int getReward_type() {
            return reward_type;
        }
    }
}
