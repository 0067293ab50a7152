/*
 * Public fields only: a code, a message, and a DataBean of an event id, a double reward and int
 * total coins.
 */
package com.oblario.coin.cn.common.http.api.bean;

public class UpgradeHighestStoneBean {

    public int code;
    public String message;

    public DataBean data;

    public static class DataBean {
        public String event_id;
        public double reward_value;
        public int total_coin_value;
    }
}
