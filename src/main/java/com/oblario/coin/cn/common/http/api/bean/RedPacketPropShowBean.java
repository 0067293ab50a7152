/*
 * Public fields only; the DataBean carries just an int daily_left_times.
 */
package com.oblario.coin.cn.common.http.api.bean;

public class RedPacketPropShowBean {

    public int code;
    public String message;

    public DataBean data;

    public static class DataBean {
        public int daily_left_times;
    }
}
