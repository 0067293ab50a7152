/*
 * Holds a DataBean with a double reward value, an int times, and the reward type, event id and
 * current coin value. Only getData is offered at the top level, so code and message are read as
 * public fields.
 */
package com.oblario.coin.cn.common.http.api.bean;

public class LotteryResultBean {

    public int code;
    public String message;
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        public double reward_value;
        public int times;
        // reward_type, event_id, current_coin_value: for LotterySpinView.showResult -> DataCallback.onData (unsure)
        public int reward_type;
        public String event_id;
        public int current_coin_value;

        public double getReward_value() {
            return reward_value;
        }

        public int getTimes() {
            return times;
        }

        public int getReward_type() {
            return reward_type;
        }

        public String getEvent_id() {
            return event_id;
        }

        public int getCurrent_coin_value() {
            return current_coin_value;
        }
    }
}
