/*
 * Holds one process-wide user session: in-memory values such as the current status, session value,
 * total wealth and the action-to-task map, plus accessors that keep the device ID, stone status,
 * wealth and privacy consent in Preferences. A device ID is resolved once and then served from
 * Preferences. Unfinished tasks from the server fill taskStatusMap, finishTask reports an action
 * through ApiClient, and a successful reply can drop that action from the map.
 */
package app.helper;

import android.text.TextUtils;
import android.util.SparseIntArray;

import app.api.ApiClient;
import app.net.api.ResultCallback;
import app.coin.config.ConfigManager;
import app.reward.NotificationEvents;
import app.util.DelayScheduler;
import app.util.Preferences;

import com.oblario.coin.cn.common.http.api.bean.StoneStatusBean;
import com.oblario.coin.cn.common.http.api.bean.TaskProcessBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tormerio.app.framework.HSApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import net.appcloudbox.trident.util.AdvertisingIdClient;

public class UserState {

    public Random random;
    /**
     * Maps each action to its server task ID; a missing key reads as 0, which isTaskDone treats as
     * done.
     */
    public SparseIntArray taskStatusMap = new SparseIntArray();
    public ArrayList<Integer> taskIds;

    public interface DeviceIdCallback {
        void onDeviceId(String deviceId);
    }

    public static UserState getInstance() {
        return UserState.InstanceHolder.getInstance();
    }

    public static class InstanceHolder {
        /**
         * Created when InstanceHolder is first initialized; the class loader does this once, under
         * a lock, on the first getInstance call.
         */
        public final static UserState INSTANCE = new UserState();

        public static UserState getInstance() {
            return INSTANCE;
        }
    }

    /**
     * -1 means no status is set; resetStatus goes back to it.
     */
    public int currentStatus = -1;
    public double sessionValue = 0;

    /**
     * Kept in memory only: addWealth does not save it, and saveTotalWealth writes whatever value
     * it is given.
     */
    public double totalWealth = 0;
    public Preferences prefs = Preferences.getInstance();


    public UserState() {

    }

    public void acceptPrivacy() {
        prefs.putBoolean("pref_user_is_agree_privacy", true);
    }

    public void addWealth(double valueInc) {
        totalWealth += valueInc;
    }

    public void setCurrentStatus(int status) {
        this.currentStatus = status;
    }

    /**
     * Tries the saved ID, then the IMEI, then the advertising ID, then a random UUID, and saves
     * whichever succeeds so later calls answer at once from Preferences. The first two answer
     * before this method returns; the last two run inside the task passed to
     * DelayScheduler.execute. callback may be null.
     */
    public void fetchDeviceId(DeviceIdCallback callback) {
        String savedId = getSavedDeviceId();
        if (!TextUtils.isEmpty(savedId)) {
            if (callback != null) {
                callback.onDeviceId(savedId);
            }
            return;
        }

        String imei = DeviceInfo.getDeviceIdentifier();
        if (!TextUtils.isEmpty(imei)) {
            saveDeviceId(imei);
            if (callback != null) {
                callback.onDeviceId(imei);
            }
            return;
        }
        //handle imei not get
        DelayScheduler.execute(() -> {
            try {
                String adId = AdvertisingIdClient.getAdvertisingId(HSApplication.getContext());
                if (!TextUtils.isEmpty(adId)) {
                    saveDeviceId(adId);
                    if (callback != null) {
                        callback.onDeviceId(adId);
                    }
                } else {
                    String uuid = UUID.randomUUID().toString();
                    saveDeviceId(uuid);
                    if (callback != null) {
                        callback.onDeviceId(uuid);
                    }
                }
            } catch (Exception e) {
                // Any failure while reading the advertising ID falls back to a UUID, so the
                // callback is still called once.
                String uuid = UUID.randomUUID().toString();
                saveDeviceId(uuid);
                if (callback != null) {
                    callback.onDeviceId(uuid);
                }
            }
        });
    }

    public final void saveDeviceId(String imei) {
        prefs.putString("pref_key_device_id", imei);
    }

    public void saveStoneStatus(String dogInfo, String storeInfo) {
        // The two lists are stored only together; status code -1 records a full save, and 0
        // records that either string was empty, which is the value isStoneStatusOk tests for.
        if (!TextUtils.isEmpty(dogInfo) && !TextUtils.isEmpty(storeInfo)) {
            prefs.putString("pref_stone_status_stone_list", dogInfo);
            prefs.putString("pref_stone_status_store_list", storeInfo);
            saveStatusCode(-1);
        } else {
            saveStatusCode(0);
        }
    }

    public void setTaskIds(ArrayList<Integer> taskIds) {
        this.taskIds = taskIds;
    }

    public void setUnfinishedTasks(List<StoneStatusBean.DataBean.UnfinishTaskListBean> unfinishedTasks) {
        // Null or empty input leaves the current map as it is instead of clearing it.
        if (unfinishedTasks == null || unfinishedTasks.isEmpty()) {
            return;
        }
        if (taskStatusMap == null) {
            taskStatusMap = new SparseIntArray();
        } else {
            taskStatusMap.clear();
        }
        for (StoneStatusBean.DataBean.UnfinishTaskListBean task : unfinishedTasks) {
            // append falls back to put when keys are not ascending, so a repeated action keeps the
            // last task ID.
            taskStatusMap.append(task.getAction(), task.getTask_id());
        }
    }

    public boolean rollChance(int oldLevel, int newLevel) {
        boolean freeUpdate = false;
        // Qualifies only when the level drops by 2 to 4 from a level of at least 6; an old level
        // of 8 qualifies for new levels 4, 5 and 6.
        if (oldLevel >= 6 && newLevel <= oldLevel - 2 && newLevel >= oldLevel - 4) {
            if (random == null) {
                random = new Random();
            }
            double probability = ConfigManager.instance.getFreeUpdateProbability();
            // Compares a uniform float in [0, 1) with the configured probability, so 0 never
            // grants a free update and 1 always does.
            if (random.nextFloat() < probability) {
                freeUpdate = true;
            }
        }
        return freeUpdate;
    }

    public int getTaskIdForAction(int action) {
        return taskStatusMap.get(action);
    }

    public void resetSessionValue() {
        this.sessionValue = 0;
    }

    public void setSessionValue(double sessionValue) {
        this.sessionValue = sessionValue;
    }

    public void resetStatus() {
        currentStatus = -1;
    }

    public void saveTotalWealth(double value) {
        prefs.putString("pref_stone_status_total_wealth_value", String.valueOf(value));
    }

    public boolean isTaskDone(int action) {
        return taskStatusMap.get(action) == 0;
    }

    public void resetTotalWealth() {
        totalWealth = 0;
    }

    public void saveStatusCode(int code) {
        prefs.putInt("pref_report_stone_status_code", code);
    }

    public final String getSavedDeviceId() {
        return prefs.getString("pref_key_device_id", "");
    }

    public void removeTask(int action) {
        if (taskStatusMap == null) {
            return;
        }
        for (int i = 0; i < taskStatusMap.size(); i++) {
            if (taskStatusMap.keyAt(i) == action) {
                // Returns after the first match because SparseIntArray keys are unique.
                taskStatusMap.removeAt(i);
                return;
            }
        }
    }

    public int getCurrentStatus() {
        return currentStatus;
    }

    public void finishTask(int action) {
        // Actions absent from the map, or mapped to task ID 0, are not reported.
        if (isTaskDone(action)) {
            return;
        }
        int taskId = getTaskIdForAction(action);
        ApiClient.getInstance().addTaskTimes(taskId, new ResultCallback<TaskProcessBean>() {
            @Override
            public void onSuccess(TaskProcessBean bean) {
                if (bean.getCode() == 0) {
                    // Status 1 keeps the action in the map for further reports, and any other
                    // status removes it; listeners are notified whenever the code is 0.
                    if (bean.getData().getStatus() != 1) {
                        removeTask(action);
                    }
                    NotificationEvents.notifyTaskFinished();
                } else {
                    // A nonzero code goes to onFailure, which does nothing.
                    onFailure(bean.getMessage());
                }
            }

            @Override
            public void onFailure(String errorMessage) {
            }
        });
    }

    public double getTotalWealth() {
        return totalWealth;
    }

    public double getSessionValue() {
        return sessionValue;
    }

    public List<StoneStatusBean.DataBean.DogInfoListBean> getDogInfoList() {
        String json = prefs.getString("pref_stone_status_stone_list", "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        Gson gson = new Gson();
        // Returns null when nothing is saved; otherwise Gson rebuilds the list from the JSON
        // stored by saveStoneStatus.
        return gson.fromJson(json, new TypeToken<List<StoneStatusBean.DataBean.DogInfoListBean>>() {
        }.getType());
    }

    public List<StoneStatusBean.DataBean.StoreInfoListBean> getStoreInfoList() {
        String json = prefs.getString("pref_stone_status_store_list", "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        Gson gson = new Gson();
        return gson.fromJson(json, new TypeToken<List<StoneStatusBean.DataBean.StoreInfoListBean>>() {
        }.getType());
    }

    public double getSavedWealthValue() {
        // The default "-1", a negative value and an unparsable string all give -1, so -1 means
        // there is no usable saved value.
        String wealthValue = prefs.getString("pref_stone_status_total_wealth_value", "-1");
        try {
            double val = Double.valueOf(wealthValue);
            if (val >= 0) {
                return val;
            }
        } catch (Exception e) {
            return -1;
        }
        return -1;
    }

    public ArrayList<Integer> getTaskIds() {
        // When unset, a new empty list is returned but not stored, so adding to it does not change
        // state.
        return taskIds == null ? new ArrayList<>() : taskIds;
    }

    public boolean isPrivacyAgreed() {
        return prefs.getBoolean("pref_user_is_agree_privacy", false);
    }

    public boolean isLoggedIn() {
        // Logged in means ApiClient holds a user token; the saved device ID is not checked.
        return !TextUtils.isEmpty(ApiClient.getInstance().getUserToken());
    }

    public boolean isStoneStatusOk() {
        return prefs.getInt("pref_report_stone_status_code", -1) == 0;
    }

    public void clearUser() {
        ApiClient.getInstance().clearUser();
    }
}
