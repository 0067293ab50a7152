/*
 * Gson bean of a response's code and message, plus data holding one level.
 */
package com.oblario.coin.cn.common.http.api.bean;

public class FreeUpdateBean {

    public int code;
    public String message;

    public DataBean data;

    public static class DataBean {
        public int dog_level;
    }
}
