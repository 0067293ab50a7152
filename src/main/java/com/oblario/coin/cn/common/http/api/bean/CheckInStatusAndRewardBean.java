/*
 * Holds one decoded check-in response that also carries a reward: an int code, a message string
 * and a nested DataBean with the period state, the reward and the current coin total. Both classes
 * only store values and hold no logic. Nothing here is computed, checked or ordered, so callers
 * read the fields or getters after the response has filled them.
 */
package com.oblario.coin.cn.common.http.api.bean;

import java.util.List;

public class CheckInStatusAndRewardBean {

    public int code;
    public String message;
    /**
     * Null until set or filled from a data object, so callers must check it before reading any
     * DataBean member.
     */
    public DataBean data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested, so it can be created without an outer instance, which reflection-based
     * mappers need in order to build it on their own.
     */
    public static class DataBean {

        public String event_id;
        public String begin_date;
        public int period;
        public int today_double_status;
        /**
         * reward_value, reward_type and current_coin_value have getters but no setters. Being
         * public, they are still filled by field-based mapping or by direct assignment.
         */
        public double reward_value;
        public int reward_type;
        public int current_coin_value;
        /**
         * The getter returns this same list, so a caller's changes show up in the bean. A null
         * element throws NullPointerException when unboxed to int.
         */
        public List<Integer> check_in_status;
        public List<Integer> daily_rewards_config;

        public String getEvent_id() {
            return event_id;
        }

        public String getBegin_date() {
            return begin_date;
        }

        public int getPeriod() {
            return period;
        }

        public int getToday_double_status() {
            return today_double_status;
        }

        public double getReward_value() {
            return reward_value;
        }

        public int getReward_type() {
            return reward_type;
        }

        public int getCurrent_coin_value() {
            return current_coin_value;
        }

        public List<Integer> getCheck_in_status() {
            return check_in_status;
        }

        public List<Integer> getDaily_rewards_config() {
            return daily_rewards_config;
        }

        public void setEvent_id(String event_id) {
            this.event_id = event_id;
        }

        public void setBegin_date(String begin_date) {
            this.begin_date = begin_date;
        }

        public void setPeriod(int period) {
            this.period = period;
        }

        public void setToday_double_status(int today_double_status) {
            this.today_double_status = today_double_status;
        }

        public void setCheck_in_status(List<Integer> check_in_status) {
            this.check_in_status = check_in_status;
        }

        public void setDaily_rewards_config(List<Integer> daily_rewards_config) {
            this.daily_rewards_config = daily_rewards_config;
        }
    }
}
