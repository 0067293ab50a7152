/*
 * Public fields only; the DataBean holds a list of RewardListBean entries, each pairing an int
 * reward type with a double value.
 */
package com.oblario.coin.cn.common.http.api.bean;

import java.util.List;

public class ShowSupplyBean {

    public int code;
    public String message;

    public DataBean data;

    public static class DataBean {
        public List<RewardListBean> reward_list;

        public static class RewardListBean {
            public int reward_type;
            public double reward_value;
        }
    }
}
