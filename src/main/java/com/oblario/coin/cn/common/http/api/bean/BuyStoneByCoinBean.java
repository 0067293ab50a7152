/*
 * Gson bean of a response's code and message, each with a getter.
 */
package com.oblario.coin.cn.common.http.api.bean;

public class BuyStoneByCoinBean {

    public int code;
    public String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
