/*
 * Wraps a code and message around a DataBean holding an int coin count, float red packet and
 * target cash values, today's withdraw count, and a list of withdraw options. Each option has a
 * cash amount, status, count and restrict level.
 */
package com.oblario.coin.cn.common.http.api.bean;

import java.util.List;

public class WalletBean {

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

        public int current_pig_coin;
        /**
         * A float, while each option's cash below is a double; comparing the two widens the float
         * to double.
         */
        public float red_packet;
        public int today_withdraw_times;
        public float target_cash_value;
        /**
         * getWithdraw_config returns this list itself, and it is null when unset.
         */
        public List<WithdrawConfigBean> withdraw_config;

        public int getCurrent_pig_coin() {
            return current_pig_coin;
        }

        public float getRed_packet() {
            return red_packet;
        }

        public int getToday_withdraw_times() {
            return today_withdraw_times;
        }

        public float getTarget_cash_value() {
            return target_cash_value;
        }

        public List<WithdrawConfigBean> getWithdraw_config() {
            return withdraw_config;
        }

        public static class WithdrawConfigBean {

            public double cash;
            public int status;
            public int count;
            public int restrict_level;

            public double getCash() {
                return cash;
            }

            public int getStatus() {
                return status;
            }

            public int getCount() {
                return count;
            }

            public int getRestrict_level() {
                return restrict_level;
            }
        }
    }
}
