/*
 * Wraps a code and message around a DataBean whose list of reward_msg strings getReward_msg
 * returns as is, not copied.
 */
package com.oblario.coin.cn.common.http.api.bean;

import java.util.List;

public class RewardInfoBean {

    public int code;
    public String message;
    public DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        public List<String> reward_msg;

        public List<String> getReward_msg() {
            return reward_msg;
        }
    }
}
