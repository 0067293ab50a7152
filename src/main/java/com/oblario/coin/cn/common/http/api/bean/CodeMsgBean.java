/*
 * Gson bean of a response's code and message; only the code has a getter.
 */
package com.oblario.coin.cn.common.http.api.bean;

public class CodeMsgBean {

    public int code;
    public String message;

    public int getCode() {
        return code;
    }
}
