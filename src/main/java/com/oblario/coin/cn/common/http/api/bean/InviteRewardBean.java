/*
 * Wraps a code and message around a DataBean whose only value is an int reward_value, read through
 * plain getters.
 */
package com.oblario.coin.cn.common.http.api.bean;

public class InviteRewardBean {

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

        public int reward_value;

        public int getReward_value() {
            return reward_value;
        }
    }
}
