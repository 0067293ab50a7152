/*
 * Wraps a code and message around a DataBean that holds a list of rule strings and one statement
 * string.
 */
package com.oblario.coin.cn.common.http.api.bean;

import java.util.List;

public class InviteRuleBean {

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

    public static class DataBean {

        /**
         * getRule returns this same list rather than a copy, so changes made through it show in
         * the bean; it is null when unset.
         */
        public List<String> rule;
        public String statement;

        public List<String> getRule() {
            return rule;
        }

        public String getStatement() {
            return statement;
        }
    }
}
