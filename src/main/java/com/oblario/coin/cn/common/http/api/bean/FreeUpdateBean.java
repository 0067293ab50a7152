package com.oblario.coin.cn.common.http.api.bean;

public class FreeUpdateBean {

    public int code;
    public String message;
}
