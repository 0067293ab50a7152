/*
 * Wraps a code and message around a list of history entries, each with a name, a long date and a
 * value.
 */
package com.oblario.coin.cn.common.http.api.bean;

import java.util.List;

public class WalletHistoryBean {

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

        public List<RewardListBean> reward_list;

        /**
         * Returns the stored list, not a copy, and null when unset.
         */
        public List<RewardListBean> getReward_list() {
            return reward_list;
        }

        public static class RewardListBean {

            public String name;
            /**
             * A long; this class attaches no unit to it.
             */
            public long date;
            // only compared with 0 and printed; int or double unsure
            public double value;

            public String getName() {
                return name;
            }

            public long getDate() {
                return date;
            }

            public double getValue() {
                return value;
            }
        }
    }
}
