/*
 * Wraps a code and message around a DataBean of a double cash amount, a withdraw id string, and
 * double bonus and current coin values.
 */
package com.oblario.coin.cn.common.http.api.bean;

public class WithdrawBean {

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

        public double cash_num;
        public String withdraw_id;
        public double bonus_coin_value;
        /**
         * A double here, although TaskRewardBean keeps current_coin_value as an int.
         */
        public double current_coin_value;

        public double getCash_num() {
            return cash_num;
        }

        public String getWithdraw_id() {
            return withdraw_id;
        }

        public double getBonus_coin_value() {
            return bonus_coin_value;
        }

        public double getCurrent_coin_value() {
            return current_coin_value;
        }
    }
}
