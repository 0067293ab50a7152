package com.oblario.coin.cn.common.http.api.bean;

public class UserInitCoinBean {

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

        public int reward_type;
        // shown with String.valueOf; int or double unsure
        public double reward_value;

        public int getReward_type() {
            return reward_type;
        }

        public double getReward_value() {
            return reward_value;
        }
    }
}
