// Stand-in for the app framework's wrapper of the Alibaba cloud push SDK (PushServiceFactory and
// CloudPushService), which can't be had: registration succeeds at once with a device id made here.
package lib.cloudpush;

import android.app.Application;
import android.content.SharedPreferences;

import com.alibaba.sdk.android.push.CommonCallback;

import java.util.UUID;

public class PushService {

    private static final PushService INSTANCE = new PushService();

    private SharedPreferences prefs;
    private String deviceId;

    public static PushService getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        prefs = application.getSharedPreferences("cloud_push", 0);
    }

    /**
     * Answers onSuccess with this device's id, made on the first registration and kept after.
     */
    public void register(CommonCallback callback) {
        deviceId = prefs.getString("device_id", null);
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("device_id", deviceId).apply();
        }
        callback.onSuccess(deviceId);
    }

    /**
     * Null until register has been called.
     */
    public String getDeviceId() {
        return deviceId;
    }
}
