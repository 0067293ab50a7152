package com.oblario.coin.cn.common.http.api.bean;

public class PropRewardBean {

    public int code;
    public String message;
}
