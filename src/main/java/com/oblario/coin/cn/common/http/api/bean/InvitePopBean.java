/*
 * Wraps a code and message around a nested DataBean that holds a display flag and an int target
 * cash value. The getters return the fields as stored.
 */
package com.oblario.coin.cn.common.http.api.bean;

public class InvitePopBean {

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

        public boolean display;
        public int target_cash_value;

        public boolean isDisplay() {
            return display;
        }

        public int getTarget_cash_value() {
            return target_cash_value;
        }
    }
}
