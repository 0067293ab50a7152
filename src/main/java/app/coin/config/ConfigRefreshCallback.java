/*
 * Receives the fetchConfig result. A code-0 bean still passes through applyConfig, which may
 * ignore it, and the notification is posted on both paths so listeners waiting on it always
 * resume.
 */
package app.coin.config;

import com.oblario.coin.cn.common.http.api.bean.ConfigBean;

import app.net.api.ResultCallback;
import app.framework.commons.notification.NotificationCenter;

/**
 * 配置刷新回调：成功时应用新配置，无论成败都发出 config_refresh_finished 通知。
 */
public final class ConfigRefreshCallback implements ResultCallback<ConfigBean> {

    @Override
    public void onSuccess(ConfigBean bean) {
        if (bean != null && bean.getCode() == 0) {
            ConfigManager.setConfig(ConfigManager.instance, bean);
        }

        NotificationCenter.post("config_refresh_finished");
    }

    @Override
    public void onFailure(String errorMsg) {
        NotificationCenter.post("config_refresh_finished");
    }
}
