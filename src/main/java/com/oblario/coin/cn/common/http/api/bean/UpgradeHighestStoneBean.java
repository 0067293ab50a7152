package com.oblario.coin.cn.common.http.api.bean;

public class UpgradeHighestStoneBean {

    public int code;
    public String message;
}
