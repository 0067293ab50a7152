package com.oblario.coin.cn.common.http.api.bean;

public class AccelerateBean {

    public int code;
    public String message;
}
