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
        // shown with String.valueOf in place of the default "5000", so a whole number
        public int reward_value;

        public int getReward_type() {
            return reward_type;
        }

        public int getReward_value() {
            return reward_value;
        }
    }
}
