/*
 * Carries just an int code and a String message, with no payload and no getters.
 */
package com.oblario.coin.cn.common.http.api.bean;

public class InviteInfoRewardBean {

    public int code;
    public String message;
}
