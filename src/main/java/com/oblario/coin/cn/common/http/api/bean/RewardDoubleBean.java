/*
 * Wraps a code and message around a DataBean of int total coins, a double reward value and an int
 * reward type. Unlike RailRewardBean, it has no event id.
 */
package com.oblario.coin.cn.common.http.api.bean;

public class RewardDoubleBean {

    public int code;
    public String message;
    public DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        public int total_coin_value;
        public double reward_value;
        public int reward_type;

        public int getTotal_coin_value() {
            return total_coin_value;
        }

        public double getReward_value() {
            return reward_value;
        }

        public int getReward_type() {
            return reward_type;
        }
    }
}
