/*
 * Wraps a code and message around a DataBean that holds only an int status, read through getters.
 */
package com.oblario.coin.cn.common.http.api.bean;

public class TaskProcessBean {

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

        public int status;

        public int getStatus() {
            return status;
        }
    }
}
