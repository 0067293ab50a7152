/*
 * Gson bean that keeps only a response's code and message.
 */
package com.oblario.coin.cn.common.http.api.bean;

public class BoxPropConfigBean {

    public int code;
    public String message;
}
