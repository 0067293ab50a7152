/*
 * Holds a check-in status response: code and message beside a DataBean with an event id, a begin
 * date, a period, today's double flag and two integer lists. Its DataBean has the same fields and
 * accessors as the reward variant, minus reward_value, reward_type and current_coin_value. Under
 * Gson's default, keys with no matching field are skipped, so one response shape can fill either
 * class.
 */
package com.oblario.coin.cn.common.http.api.bean;

import java.util.List;

public class CheckInStatusBean {

    public int code;
    public String message;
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

    public static class DataBean {

        public String event_id;
        public String begin_date;
        /**
         * The int fields keep 0 when a key is absent, so a received 0 cannot be told apart from a
         * missing value.
         */
        public int period;
        public int today_double_status;
        /**
         * Both lists stay null when their keys are absent, and an empty array gives an empty list.
         * The setters store the caller's list itself, not a copy.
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
