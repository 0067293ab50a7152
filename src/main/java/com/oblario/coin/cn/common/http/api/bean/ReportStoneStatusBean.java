/*
 * Carries only an int code and a String message, with no getters.
 */
package com.oblario.coin.cn.common.http.api.bean;

public class ReportStoneStatusBean {

    public int code;
    public String message;
}
