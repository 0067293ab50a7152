/*
 * Public fields only: a code, a message, and a DataBean of total coins, a double reward, a reward
 * type and an event id.
 */
package com.oblario.coin.cn.common.http.api.bean;

public class PropRewardBean {

    public int code;
    public String message;

    public DataBean data;

    public static class DataBean {
        public int total_coin_value;
        public double reward_value;
        public int reward_type;
        public String event_id;
    }
}
