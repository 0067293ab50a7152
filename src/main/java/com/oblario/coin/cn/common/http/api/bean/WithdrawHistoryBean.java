/*
 * Wraps a code and message around a list of withdraw records, each with a double cash amount, a
 * long time, an int status and a withdraw id.
 */
package com.oblario.coin.cn.common.http.api.bean;

import java.util.List;

public class WithdrawHistoryBean {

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

        public List<WithdrawRecordBean> withdraw_record;

        /**
         * Returns the stored list, which is null when unset, so callers that iterate it must check
         * first.
         */
        public List<WithdrawRecordBean> getWithdraw_record() {
            return withdraw_record;
        }

        public static class WithdrawRecordBean {

            public double cash_num;
            public long withdraw_time;
            /**
             * Kept as a raw int; this class maps no status values to meanings.
             */
            public int withdraw_status;
            public String withdraw_id;

            public double getCash_num() {
                return cash_num;
            }

            public long getWithdraw_time() {
                return withdraw_time;
            }

            public int getWithdraw_status() {
                return withdraw_status;
            }

            public String getWithdraw_id() {
                return withdraw_id;
            }
        }
    }
}
