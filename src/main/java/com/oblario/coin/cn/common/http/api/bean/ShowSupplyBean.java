package com.oblario.coin.cn.common.http.api.bean;

public class ShowSupplyBean {

    public int code;
    public String message;
}
