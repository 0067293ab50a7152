/*
 * Holds a response whose DataBean carries six int remaining-count fields beside the usual code and
 * message. The class only stores values. An absent key leaves its count at 0, which a reader
 * cannot tell apart from a count that has run out.
 */
package com.oblario.coin.cn.common.http.api.bean;

public class LimitTimesBean {

    public int code;
    public String message;
    /**
     * Null when the response has no data object, so reading any count needs a check here first.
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
     * The setters come in a different order from the fields. That order has no effect, because a
     * field-based mapper matches by name.
     */
    public static class DataBean {

        /**
         * Plain ints with no range check, so a negative value in the response is stored as is.
         */
        public int last_box_times;
        public int last_news_list_times;
        public int last_news_timer_times;
        public int last_prop_times;
        public int last_coin_buy_times;
        public int last_free_update_times;

        public int getLast_box_times() {
            return last_box_times;
        }

        public int getLast_news_list_times() {
            return last_news_list_times;
        }

        public int getLast_news_timer_times() {
            return last_news_timer_times;
        }

        public int getLast_prop_times() {
            return last_prop_times;
        }

        public int getLast_coin_buy_times() {
            return last_coin_buy_times;
        }

        public int getLast_free_update_times() {
            return last_free_update_times;
        }

        public void setLast_coin_buy_times(int last_coin_buy_times) {
            this.last_coin_buy_times = last_coin_buy_times;
        }

        public void setLast_free_update_times(int last_free_update_times) {
            this.last_free_update_times = last_free_update_times;
        }

        public void setLast_box_times(int last_box_times) {
            this.last_box_times = last_box_times;
        }

        public void setLast_news_list_times(int last_news_list_times) {
            this.last_news_list_times = last_news_list_times;
        }

        public void setLast_news_timer_times(int last_news_timer_times) {
            this.last_news_timer_times = last_news_timer_times;
        }

        public void setLast_prop_times(int last_prop_times) {
            this.last_prop_times = last_prop_times;
        }
    }
}
