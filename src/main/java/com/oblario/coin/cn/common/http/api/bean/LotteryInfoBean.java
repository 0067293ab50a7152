/*
 * Wraps a code and message around a DataBean whose only value is an int times, read through
 * getters.
 */
package com.oblario.coin.cn.common.http.api.bean;

public class LotteryInfoBean {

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

        public int times;

        public int getTimes() {
            return times;
        }
    }
}
