/*
 * Wraps a code and message around a DataBean that carries only an int total coin value.
 */
package com.oblario.coin.cn.common.http.api.bean;

public class SupplyRewardBean {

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

        public int total_coin_value;

        public int getTotal_coin_value() {
            return total_coin_value;
        }
    }
}
