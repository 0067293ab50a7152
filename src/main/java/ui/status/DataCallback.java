/*
 * Callback that receives a result as a code, value, string, status and type.
 */
package ui.status;

/**
 * 数据返回回调接口
 */

public interface DataCallback {
    void onData(int code, double value, String obj, int status, int type);
}
