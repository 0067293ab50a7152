/*
 * Offers only getData at the top level; its DataBean holds a single int reward_value.
 */
package com.oblario.coin.cn.common.http.api.bean;

public class RedPacketRainRewardBean {

    public int code;
    public String message;
    public DataBean data;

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
