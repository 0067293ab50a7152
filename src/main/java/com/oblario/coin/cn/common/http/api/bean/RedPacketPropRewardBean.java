/*
 * Public fields only: a code, a message, and a DataBean with a float reward and total and an int
 * target.
 */
package com.oblario.coin.cn.common.http.api.bean;

public class RedPacketPropRewardBean {

    public int code;
    public String message;

    public DataBean data;

    public static class DataBean {
        public float reward_value;
        public float total;
        public int target;
    }
}
