package com.oblario.coin.cn.common.http.api.bean;

public class RedPacketPropRewardBean {

    public int code;
    public String message;
}
