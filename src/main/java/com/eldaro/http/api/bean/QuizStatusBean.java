/*
 * Holds a status snapshot: a code and message wrap a DataBean with an enabled flag, paired max and
 * left counters for normal and ad attempts, two message strings, an int amount and a list of
 * reward entries. Fields are public with plain accessors, so every value is stored as set, without
 * range or consistency checks. Its RewardListBean is a separate nested type from the ones in
 * QuizRewardBean and carries only the type and value fields.
 */
package com.eldaro.http.api.bean;

import java.util.List;

public class QuizStatusBean {

    public int code;
    public DataBean data;
    public String message;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public static class DataBean {

        /**
         * Defaults to false, so data that never sets it reads as disabled.
         */
        public boolean enabled;
        public int max_normal_times;
        /**
         * No relation between a left count and its max count is enforced. For example,
         * left_normal_times 5 with max_normal_times 3 is stored unchanged, and both counters
         * default to 0.
         */
        public int left_normal_times;
        public int max_ad_times;
        public int left_ad_times;
        public String period_msg;
        public String share_msg;
        public int amount;
        /**
         * Null until set, unlike the request bean's question list, so iterate it only after a null
         * check.
         */
        public List<RewardListBean> reward_list;

        public boolean isEnabled() {
            return enabled;
        }

        public int getMax_normal_times() {
            return max_normal_times;
        }

        public int getLeft_normal_times() {
            return left_normal_times;
        }

        public int getMax_ad_times() {
            return max_ad_times;
        }

        public int getLeft_ad_times() {
            return left_ad_times;
        }

        public String getPeriod_msg() {
            return period_msg;
        }

        public String getShare_msg() {
            return share_msg;
        }

        public int getAmount() {
            return amount;
        }

        public List<RewardListBean> getReward_list() {
            return reward_list;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public void setMax_normal_times(int max_normal_times) {
            this.max_normal_times = max_normal_times;
        }

        public void setLeft_normal_times(int left_normal_times) {
            this.left_normal_times = left_normal_times;
        }

        public void setMax_ad_times(int max_ad_times) {
            this.max_ad_times = max_ad_times;
        }

        public void setLeft_ad_times(int left_ad_times) {
            this.left_ad_times = left_ad_times;
        }

        public void setPeriod_msg(String period_msg) {
            this.period_msg = period_msg;
        }

        public void setShare_msg(String share_msg) {
            this.share_msg = share_msg;
        }

        public void setAmount(int amount) {
            this.amount = amount;
        }

        public void setReward_list(List<RewardListBean> reward_list) {
            this.reward_list = reward_list;
        }

        public static class RewardListBean {

            public int reward_type;
            public double reward_value;

            public int getReward_type() {
                return reward_type;
            }

            public double getReward_value() {
                return reward_value;
            }

            public void setReward_type(int reward_type) {
                this.reward_type = reward_type;
            }

            public void setReward_value(double reward_value) {
                this.reward_value = reward_value;
            }
        }
    }
}
