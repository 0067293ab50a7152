/*
 * Gson bean of a response: code, message, and data with three integer fields.
 */
package com.oblario.coin.cn.common.http.api.bean;

public class AccelerateBean {

    public int code;
    public String message;
    public DataBean data;

    public static class DataBean {
        public int accelerate_last_time;
        public int accelerate_last_times;
        public int coin_value;
    }
}
