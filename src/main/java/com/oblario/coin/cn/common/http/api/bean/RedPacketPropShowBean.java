package com.oblario.coin.cn.common.http.api.bean;

public class RedPacketPropShowBean {

    public int code;
    public String message;
}
