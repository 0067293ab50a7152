/*
 * Wraps each backend call the app makes in a method that builds the request, attaches credentials
 * and hands the outcome to a ResultCallback through Retrofit's asynchronous enqueue. One shared
 * instance keeps the user token and user id in a preferences store. Most calls read the token from
 * that store at call time, so setUserToken must run before authenticated calls carry a real token.
 * Calls with a body serialize a JSONObject to a string and wrap it through RequestBodies. The push
 * calls instead need a stored user id, encrypt their body and go through a second Retrofit
 * instance keyed by the push app id. No method returns a value, and when a guard fails the method
 * returns before enqueuing, so the callback is never invoked.
 */
package app.api;

import android.text.TextUtils;

import app.coin.config.ConfigManager;
import app.net.client.HttpClients;
import app.net.client.RequestBodies;
import app.helper.UserState;
import app.net.api.ResultCallback;
import app.util.Preferences;
import lib.cloudpush.PushService;

import com.oblario.coin.cn.common.http.api.bean.AccelerateBean;
import com.oblario.coin.cn.common.http.api.bean.BoxPropConfigBean;
import com.oblario.coin.cn.common.http.api.bean.BuyStoneByCoinBean;
import com.oblario.coin.cn.common.http.api.bean.CheckInStatusAndRewardBean;
import com.oblario.coin.cn.common.http.api.bean.CodeMsgBean;
import com.oblario.coin.cn.common.http.api.bean.ConfigBean;
import com.oblario.coin.cn.common.http.api.bean.FreeUpdateBean;
import com.oblario.coin.cn.common.http.api.bean.InviteBean;
import com.oblario.coin.cn.common.http.api.bean.InviteFriendsBean;
import com.oblario.coin.cn.common.http.api.bean.InviteInfoRewardBean;
import com.oblario.coin.cn.common.http.api.bean.InvitePopBean;
import com.oblario.coin.cn.common.http.api.bean.InviteRewardBean;
import com.oblario.coin.cn.common.http.api.bean.InviteRuleBean;
import com.oblario.coin.cn.common.http.api.bean.LimitTimesBean;
import com.oblario.coin.cn.common.http.api.bean.LoginUserBean;
import com.oblario.coin.cn.common.http.api.bean.LotteryInfoBean;
import com.oblario.coin.cn.common.http.api.bean.LotteryResultBean;
import com.oblario.coin.cn.common.http.api.bean.PropRewardBean;
import com.oblario.coin.cn.common.http.api.bean.RailRewardBean;
import com.oblario.coin.cn.common.http.api.bean.RedPacketPropRewardBean;
import com.oblario.coin.cn.common.http.api.bean.RedPacketPropShowBean;
import com.oblario.coin.cn.common.http.api.bean.RedPacketRainRewardBean;
import com.oblario.coin.cn.common.http.api.bean.ReportStoneStatusBean;
import com.oblario.coin.cn.common.http.api.bean.RewardDoubleBean;
import com.oblario.coin.cn.common.http.api.bean.RewardInfoBean;
import com.oblario.coin.cn.common.http.api.bean.ShowSupplyBean;
import com.oblario.coin.cn.common.http.api.bean.StoneStatusBean;
import com.oblario.coin.cn.common.http.api.bean.SupplyRewardBean;
import com.oblario.coin.cn.common.http.api.bean.SurpriseListBean;
import com.oblario.coin.cn.common.http.api.bean.SurpriseRewardBean;
import com.oblario.coin.cn.common.http.api.bean.TaskListBean;
import com.oblario.coin.cn.common.http.api.bean.TaskProcessBean;
import com.oblario.coin.cn.common.http.api.bean.TaskRewardBean;
import com.oblario.coin.cn.common.http.api.bean.UpgradeHighestStoneBean;
import com.oblario.coin.cn.common.http.api.bean.UserCancelBean;
import com.oblario.coin.cn.common.http.api.bean.UserInitCoinBean;
import com.oblario.coin.cn.common.http.api.bean.UserProfileBean;
import com.oblario.coin.cn.common.http.api.bean.UserShareBean;
import com.oblario.coin.cn.common.http.api.bean.WalletBean;
import com.oblario.coin.cn.common.http.api.bean.WalletHistoryBean;
import com.oblario.coin.cn.common.http.api.bean.WithdrawBean;
import com.oblario.coin.cn.common.http.api.bean.WithdrawHistoryBean;
import com.oblario.coin.cn.common.http.api.bean.WorkBean;
import com.oblario.coin.cn.common.http.api.bean.WorkInfoListBean;
import com.oblario.coin.cn.common.http.api.bean.WorkRewardBean;

import java.util.List;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;

/**
 * Only the private constructor creates this class, and SingletonHolder is the one place that calls
 * it, so every caller of getInstance shares the same prefs and both Retrofit instances.
 */
public final class ApiClient {

    /**
     * The JVM initializes the holder class on first access, so the client and its Retrofit objects
     * are built lazily and exactly once, even when the first calls come from several threads at
     * the same time.
     */
    public static ApiClient getInstance() {
        return SingletonHolder.get();
    }

    /**
     * Session store: setUserToken and setUserId write pref_user_token and pref_user_id,
     * getUserToken and getUserId read them, and clearUser removes them; pref_user_withdraw_version
     * is written here but never read.
     */
    public Preferences prefs = Preferences.getInstance("http.file");

    /**
     * Used by every call except updatePushSettings, pushNotice and pushToDevice; most calls pass
     * the stored user token as their first argument.
     */
    public final Retrofit api = HttpClients.createApiRetrofit();

    /**
     * Used only by the three push methods, which pair it with encrypted bodies and the push app id
     * from ConfigManager instead of the user token.
     */
    public final Retrofit encryptedApi = HttpClients.createPushRetrofit();

    /**
     * Sends whatever token is stored at this moment; with none saved, getUserToken yields an empty
     * string and the request still goes out.
     */
    public void getUserProfile(ResultCallback<UserProfileBean> callback) {
        api.create(ApiService.class).getUserProfile(getUserToken()).enqueue(callback);
    }

    /**
     * Drops both session keys, so afterwards getUserToken and getUserId return empty strings and
     * the push methods return without sending anything.
     */
    public void clearUser() {
        prefs.remove("pref_user_token");
        prefs.remove("pref_user_id");
    }

    /**
     * Posts cash_num and is_test_user with the token. A JSONException is only printed, and the
     * fields put before it are still sent: a cash_num of NaN makes the first put throw, so the
     * body sent is {}.
     */
    public void withdraw(double cash_num, boolean is_test_user, ResultCallback<WithdrawBean> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("cash_num", cash_num);
            json.put("is_test_user", is_test_user);
        } catch (JSONException je) {
            je.printStackTrace();
        }
        String str = json.toString();
        // The same three steps recur in every body-building method below: serialize, check for an
        // empty string, check for a null body. Each check that fails returns silently and leaves
        // the callback uncalled.
        if (TextUtils.isEmpty(str)) {
            return;
        }
        RequestBody body = RequestBodies.createRequestBody(str);
        if (body == null) {
            return;
        }
        api.create(ApiService.class).postWithdraw(getUserToken(), body).enqueue(callback);
    }

    /**
     * The stored version is never read back anywhere in this class.
     */
    public void setWithdrawVersion(int version) {
        prefs.putInt("pref_user_withdraw_version", version);
    }

    /**
     * Builds the same reward_type/reward_value body as claimPropReward, but posts it to the prop
     * reward endpoint instead of the box reward one.
     */
    public void getPropReward(int reward_type, double reward_value, ResultCallback<PropRewardBean> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("reward_type", reward_type);
            json.put("reward_value", reward_value);
        } catch (JSONException je) {
            je.printStackTrace();
        }
        String str = json.toString();
        if (TextUtils.isEmpty(str)) {
            return;
        }
        RequestBody body = RequestBodies.createRequestBody(str);
        if (body == null) {
            return;
        }
        api.create(ApiService.class).postPropReward(getUserToken(), body).enqueue(callback);
    }

    /**
     * The caller supplies only the type. accelerate_value comes from ConfigManager's coin price
     * for that same type, so the value sent always matches the local config at the time of the
     * call.
     */
    public void getAccelerate(int accelerate_type, ResultCallback<AccelerateBean> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("accelerate_type", accelerate_type);
            json.put("accelerate_value", ConfigManager.instance.getCoinWayPrice(accelerate_type));
        } catch (JSONException je) {
            je.printStackTrace();
        }
        String str = json.toString();
        if (TextUtils.isEmpty(str)) {
            return;
        }
        RequestBody body = RequestBodies.createRequestBody(str);
        if (body == null) {
            return;
        }
        api.create(ApiService.class).postAccelerate(getUserToken(), body).enqueue(callback);
    }

    public void getConfig(ResultCallback<ConfigBean> callback) {
        api.create(ApiService.class).getConfig(getUserToken()).enqueue(callback);
    }

    /**
     * Stored under pref_user_id; the push methods refuse to send while this value is empty.
     */
    public void setUserId(String innerUserId) {
        prefs.putString("pref_user_id", innerUserId);
    }

    /**
     * Builds a five-field body: reward_type, reward_value, event_id, reward_event_type and
     * reward_event_id. If rewardValue is not finite, its put throws after reward_type is already
     * set, so only {"reward_type":...} is sent.
     */
    public void getRewardDouble(String eventId, int rewardType, double rewardValue, int rewardEventType, int rewardEventId, ResultCallback<RewardDoubleBean> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("reward_type", rewardType);
            json.put("reward_value", rewardValue);
            json.put("event_id", eventId);
            json.put("reward_event_type", rewardEventType);
            json.put("reward_event_id", rewardEventId);
        } catch (JSONException je) {
            je.printStackTrace();
        }
        String str = json.toString();
        if (TextUtils.isEmpty(str)) {
            return;
        }
        RequestBody body = RequestBodies.createRequestBody(str);
        if (body == null) {
            return;
        }
        api.create(ApiService.class).postRewardDouble(getUserToken(), body).enqueue(callback);
    }

    /**
     * JSONObject.put with a null value removes the key, so a null fromInviteCode posts an empty
     * object {}.
     */
    public void getInviteReward(String fromInviteCode, ResultCallback<InviteRewardBean> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("from_invite_code", fromInviteCode);
        } catch (JSONException je) {
            je.printStackTrace();
        }
        String str = json.toString();
        if (TextUtils.isEmpty(str)) {
            return;
        }
        RequestBody body = RequestBodies.createRequestBody(str);
        if (body == null) {
            return;
        }
        api.create(ApiService.class).postInviteReward(getUserToken(), body).enqueue(callback);
    }

    /**
     * Works in two asynchronous steps. The device id is fetched first, and the request is built
     * and enqueued only inside that callback, so callback fires after both finish. No user token
     * is sent, login_type is fixed at 1, and the code, device id, config id and customer user id
     * are nested under login_info.
     */
    public void login(String wechatCode, String customerUserId, ResultCallback<LoginUserBean> callback) {
        UserState.getInstance().fetchDeviceId(deviceId -> {
            JSONObject json = new JSONObject();
            try {
                json.put("login_type", 1);
                JSONObject loginInfoJson = new JSONObject();
                loginInfoJson.put("wechat_code", wechatCode);
                loginInfoJson.put("device_id", deviceId);
                loginInfoJson.put("config_id", ConfigManager.instance.getConfigId());
                loginInfoJson.put("customer_user_id", customerUserId);
                json.put("login_info", loginInfoJson);
            } catch (JSONException je) {
                je.printStackTrace();
            }
            String str = json.toString();
            if (TextUtils.isEmpty(str)) {
                return;
            }
            RequestBody body = RequestBodies.createRequestBody(str);
            if (body == null) {
                return;
            }
            api.create(ApiService.class).loginUser(body).enqueue(callback);
        });
    }

    /**
     * Needs a stored user id and returns silently without one. The catch swallows every exception,
     * not only JSONException.
     */
    public void updatePushSettings(boolean pushEnable, int inactiveHour, int strategyId, List<Integer> pushHours, ResultCallback<CodeMsgBean> callback) {
        if (TextUtils.isEmpty(getUserId())) {
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("user_id", getUserId());
            json.put("push_enable", pushEnable);
            json.put("inactive_hour", inactiveHour);
            json.put("strategy_id", strategyId);
            JSONArray jsonPushHours = new JSONArray();
            // A null element makes intValue throw a NullPointerException, as does a null pushHours
            // list. In either case push_hours is left out, but the four fields put earlier are
            // still sent.
            for (Integer hour : pushHours) {
                jsonPushHours.put(hour.intValue());
            }
            json.put("push_hours", jsonPushHours);
        } catch (Exception ignore) {
        }
        String str = json.toString();
        if (TextUtils.isEmpty(str)) {
            return;
        }
        // Unlike the token calls, this body is encrypted and sent through encryptedApi, addressed
        // by the push app id rather than the user token.
        RequestBody body = RequestBodies.createEncryptedRequestBody(str, true);
        if (body == null) {
            return;
        }
        encryptedApi.create(ApiService.class).postPushSetting(ConfigManager.instance.getPushAppId(), body).enqueue(callback);
    }

    /**
     * Returns an empty string rather than null when no id is stored, and the TextUtils.isEmpty
     * guards in the push methods test for exactly that.
     */
    public String getUserId() {
        return prefs.getString("pref_user_id", "");
    }

    /**
     * Sends the same reward_type/reward_value body as getPropReward, but to postBoxReward.
     */
    public void claimPropReward(int reward_type, double reward_value, ResultCallback<PropRewardBean> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("reward_type", reward_type);
            json.put("reward_value", reward_value);
        } catch (JSONException je) {
            je.printStackTrace();
        }
        String str = json.toString();
        if (TextUtils.isEmpty(str)) {
            return;
        }
        RequestBody body = RequestBodies.createRequestBody(str);
        if (body == null) {
            return;
        }
        api.create(ApiService.class).postBoxReward(getUserToken(), body).enqueue(callback);
    }

    /**
     * Posts dog_level to the shop endpoint; getFreeUpdate sends an identical body to a different
     * endpoint.
     */
    public void buyStoneByCoin(int dog_level, ResultCallback<BuyStoneByCoinBean> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("dog_level", dog_level);
        } catch (JSONException je) {
            je.printStackTrace();
        }
        String str = json.toString();
        if (TextUtils.isEmpty(str)) {
            return;
        }
        RequestBody body = RequestBodies.createRequestBody(str);
        if (body == null) {
            return;
        }
        api.create(ApiService.class).postShopItem(getUserToken(), body).enqueue(callback);
    }

    /**
     * Posts an empty JSON object, {}, so only the token and the endpoint tell this request apart;
     * getCodeStatus does the same against another endpoint.
     */
    public void getCodeMessage(ResultCallback<CodeMsgBean> callback) {
        JSONObject json = new JSONObject();
        String str = json.toString();
        if (TextUtils.isEmpty(str)) {
            return;
        }
        RequestBody body = RequestBodies.createRequestBody(str);
        if (body == null) {
            return;
        }
        api.create(ApiService.class).postDownloadWalk(getUserToken(), body).enqueue(callback);
    }

    /**
     * Every later call reads this value fresh, but calls that are already enqueued keep the token
     * they were built with.
     */
    public void setUserToken(String userToken) {
        prefs.putString("pref_user_token", userToken);
    }

    /**
     * Passes the id straight to the service method; no JSON body is built.
     */
    public void getSurpriseReward(String id, ResultCallback<SurpriseRewardBean> callback) {
        api.create(ApiService.class).claimSurpriseReward(getUserToken(), id).enqueue(callback);
    }

    /**
     * Returns an empty string when nothing is stored, so calls made before setUserToken still go
     * out with an empty token.
     */
    public String getUserToken() {
        return prefs.getString("pref_user_token", "");
    }

    /**
     * Builds the same reward_type/reward_value body as the prop and supply rewards, posted to the
     * rail reward endpoint.
     */
    public void getRailReward(int reward_type, double reward_value, ResultCallback<RailRewardBean> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("reward_type", reward_type);
            json.put("reward_value", reward_value);
        } catch (JSONException je) {
            je.printStackTrace();
        }
        String str = json.toString();
        if (TextUtils.isEmpty(str)) {
            return;
        }
        RequestBody body = RequestBodies.createRequestBody(str);
        if (body == null) {
            return;
        }
        api.create(ApiService.class).postRailReward(getUserToken(), body).enqueue(callback);
    }

    public void getFreeUpdate(int dog_level, ResultCallback<FreeUpdateBean> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("dog_level", dog_level);
        } catch (JSONException je) {
            je.printStackTrace();
        }
        String str = json.toString();
        if (TextUtils.isEmpty(str)) {
            return;
        }
        RequestBody body = RequestBodies.createRequestBody(str);
        if (body == null) {
            return;
        }
        api.create(ApiService.class).postFreeUpdate(getUserToken(), body).enqueue(callback);
    }

    public void getCodeStatus(ResultCallback<CodeMsgBean> callback) {
        JSONObject json = new JSONObject();
        String str = json.toString();
        if (TextUtils.isEmpty(str)) {
            return;
        }
        RequestBody body = RequestBodies.createRequestBody(str);
        if (body == null) {
            return;
        }
        api.create(ApiService.class).postDownloadFastclear(getUserToken(), body).enqueue(callback);
    }

    /**
     * Takes an already serialized JSON string from the caller instead of building one.
     * TextUtils.isEmpty treats null and "" alike, so either input returns before any request is
     * made.
     */
    public void reportStoneStatus(String str, ResultCallback<ReportStoneStatusBean> callback) {
        if (TextUtils.isEmpty(str)) {
            return;
        }
        RequestBody body = RequestBodies.createRequestBody(str);
        if (body == null) {
            return;
        }
        api.create(ApiService.class).reportStoneStatus(getUserToken(), body).enqueue(callback);
    }

    public void getSupplyReward(int reward_type, double reward_value, ResultCallback<SupplyRewardBean> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("reward_type", reward_type);
            json.put("reward_value", reward_value);
        } catch (JSONException je) {
            je.printStackTrace();
        }
        String str = json.toString();
        if (TextUtils.isEmpty(str)) {
            return;
        }
        RequestBody body = RequestBodies.createRequestBody(str);
        if (body == null) {
            return;
        }
        api.create(ApiService.class).postSupplyReward(getUserToken(), body).enqueue(callback);
    }

    /**
     * task_type goes straight to claimGameTaskReward; getTaskBonus passes the same kind of
     * argument to claimTaskReward instead.
     */
    public void getTaskReward(int task_type, ResultCallback<TaskRewardBean> callback) {
        api.create(ApiService.class).claimGameTaskReward(getUserToken(), task_type).enqueue(callback);
    }

    public void getBoxPropConfig(ResultCallback<BoxPropConfigBean> callback) {
        api.create(ApiService.class).getBoxPropConfig(getUserToken()).enqueue(callback);
    }

    public void getRedPacketPropReward(int reward_id, ResultCallback<RedPacketPropRewardBean> callback) {
        api.create(ApiService.class).claimRedPacketPropReward(getUserToken(), reward_id).enqueue(callback);
    }

    public void getCheckInStatus(ResultCallback<CheckInStatusAndRewardBean> callback) {
        api.create(ApiService.class).getCheckInStatusAndReward(getUserToken()).enqueue(callback);
    }

    public void getRedPacketPropShow(int reward_id, ResultCallback<RedPacketPropShowBean> callback) {
        api.create(ApiService.class).getRedPacketPropShow(getUserToken(), reward_id).enqueue(callback);
    }

    /**
     * The constant 1 is also passed by getInvite, getInvitePop, getInviteRule and getRewardInfo.
     */
    public void getInviteFriends(ResultCallback<InviteFriendsBean> callback) {
        api.create(ApiService.class).getInviteFriends(getUserToken(), 1).enqueue(callback);
    }

    /**
     * The click count is sent as user_click_times with no range check on the client side.
     */
    public void getRedPacketRainReward(int user_click_times, ResultCallback<RedPacketRainRewardBean> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("user_click_times", user_click_times);
        } catch (JSONException je) {
            je.printStackTrace();
        }
        String str = json.toString();
        if (TextUtils.isEmpty(str)) {
            return;
        }
        RequestBody body = RequestBodies.createRequestBody(str);
        if (body == null) {
            return;
        }
        api.create(ApiService.class).claimRedPacketRainReward(getUserToken(), body).enqueue(callback);
    }

    public void getInvite(ResultCallback<InviteBean> callback) {
        api.create(ApiService.class).getInviteInfo(getUserToken(), 1).enqueue(callback);
    }

    public void getTaskBonus(int task_type, ResultCallback<TaskRewardBean> callback) {
        api.create(ApiService.class).claimTaskReward(getUserToken(), task_type).enqueue(callback);
    }

    public void getInviteInfoReward(ResultCallback<InviteInfoRewardBean> callback) {
        api.create(ApiService.class).claimInviteInfoReward(getUserToken()).enqueue(callback);
    }

    public void getWorkReward(int workType, ResultCallback<WorkRewardBean> callback) {
        api.create(ApiService.class).claimWorkReward(getUserToken(), workType).enqueue(callback);
    }

    public void getInvitePop(ResultCallback<InvitePopBean> callback) {
        api.create(ApiService.class).getInvitePop(getUserToken(), 1).enqueue(callback);
    }

    public void getWork(int id, ResultCallback<WorkBean> callback) {
        api.create(ApiService.class).getWork(getUserToken(), id).enqueue(callback);
    }

    public void getInviteRule(ResultCallback<InviteRuleBean> callback) {
        api.create(ApiService.class).getInviteRewardRule(getUserToken(), 1).enqueue(callback);
    }

    /**
     * Always adds exactly one, because add_times is fixed at 1; counting n steps takes n calls.
     * taskId is passed to the service as a separate argument, not in the body.
     */
    public void addTaskTimes(int taskId, ResultCallback<TaskProcessBean> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("add_times", 1);
        } catch (JSONException je) {
            je.printStackTrace();
        }
        String str = json.toString();
        if (TextUtils.isEmpty(str)) {
            return;
        }
        RequestBody body = RequestBodies.createRequestBody(str);
        if (body == null) {
            return;
        }
        api.create(ApiService.class).submitTaskProcess(getUserToken(), taskId, body).enqueue(callback);
    }

    public void getLimitTimes(ResultCallback<LimitTimesBean> callback) {
        api.create(ApiService.class).getLimitTimes(getUserToken()).enqueue(callback);
    }

    public void getShowSupply(int supply_box_count, ResultCallback<ShowSupplyBean> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("supply_box_count", supply_box_count);
        } catch (JSONException je) {
            je.printStackTrace();
        }
        String str = json.toString();
        if (TextUtils.isEmpty(str)) {
            return;
        }
        RequestBody body = RequestBodies.createRequestBody(str);
        if (body == null) {
            return;
        }
        api.create(ApiService.class).postSupplyIssue(getUserToken(), body).enqueue(callback);
    }

    public void getLotteryInfo(ResultCallback<LotteryInfoBean> callback) {
        api.create(ApiService.class).getLotteryInfo(getUserToken()).enqueue(callback);
    }

    public void upgradeHighestStone(int current_highest_level, ResultCallback<UpgradeHighestStoneBean> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("current_highest_level", current_highest_level);
        } catch (JSONException je) {
            je.printStackTrace();
        }
        String str = json.toString();
        if (TextUtils.isEmpty(str)) {
            return;
        }
        RequestBody body = RequestBodies.createRequestBody(str);
        if (body == null) {
            return;
        }
        api.create(ApiService.class).postUpgradeHighestStone(getUserToken(), body).enqueue(callback);
    }

    public void getLotteryResult(ResultCallback<LotteryResultBean> callback) {
        api.create(ApiService.class).claimLotteryResult(getUserToken()).enqueue(callback);
    }

    public void getRewardInfo(ResultCallback<RewardInfoBean> callback) {
        api.create(ApiService.class).getInviteRewardInfo(getUserToken(), 1).enqueue(callback);
    }

    public void getStoneStatus(ResultCallback<StoneStatusBean> callback) {
        api.create(ApiService.class).getStoneStatus(getUserToken()).enqueue(callback);
    }

    public void getSurpriseList(ResultCallback<SurpriseListBean> callback) {
        api.create(ApiService.class).getSurpriseList(getUserToken()).enqueue(callback);
    }

    public void getTaskList(ResultCallback<TaskListBean> callback) {
        api.create(ApiService.class).getTaskList(getUserToken()).enqueue(callback);
    }

    /**
     * Keyed by the config id from ConfigManager rather than the user token, so this call needs no
     * stored token.
     */
    public void getUserInitCoin(ResultCallback<UserInitCoinBean> callback) {
        api.create(ApiService.class).getUserInitCoin(ConfigManager.instance.getConfigId()).enqueue(callback);
    }

    public void getWalletHistory(ResultCallback<WalletHistoryBean> callback) {
        api.create(ApiService.class).getWalletHistory(getUserToken()).enqueue(callback);
    }

    public void getWallet(ResultCallback<WalletBean> callback) {
        api.create(ApiService.class).getWallet(getUserToken()).enqueue(callback);
    }

    public void getWithdrawHistory(ResultCallback<WithdrawHistoryBean> callback) {
        api.create(ApiService.class).getWithdrawHistory(getUserToken()).enqueue(callback);
    }

    public void getWorkInfoList(ResultCallback<WorkInfoListBean> callback) {
        api.create(ApiService.class).getWorkInfoList(getUserToken()).enqueue(callback);
    }

    /**
     * Sends nothing unless both a user id and a PushService device id exist. The payload targets
     * this device by that id, and every other notification field is a fixed literal; any exception
     * while building is swallowed.
     */
    public void pushNotice(ResultCallback<CodeMsgBean> callback) {
        if (TextUtils.isEmpty(getUserId())) {
            return;
        }
        if (TextUtils.isEmpty(PushService.getInstance().getDeviceId())) {
            return;
        }

        JSONObject json = new JSONObject();
        try {
            json.put("user_id", getUserId());
            json.put("app_key", ConfigManager.instance.getAliAppKey());
            json.put("target", "DEVICE");
            json.put("target_value", PushService.getInstance().getDeviceId());
            json.put("push_type", "NOTICE");
            json.put("device_info", new JSONObject());
            json.put("notification_bar_type", "1");
            json.put("notify_type", "BOTH");
            json.put("notification_bar_priority", "0");
            json.put("notification_channel", "10000");
            json.put("remind", "true");
            json.put("open_type", "APPLICATION");
            json.put("activity", "");
            json.put("popup_activity", "");
            json.put("open_url", "");
        } catch (Exception ignore) {
        }
        String str = json.toString();
        if (TextUtils.isEmpty(str)) {
            return;
        }
        RequestBody body = RequestBodies.createEncryptedRequestBody(str, true);
        if (body == null) {
            return;
        }
        encryptedApi.create(ApiService.class).postPushEngagement(ConfigManager.instance.getPushAppId(), body).enqueue(callback);
    }

    /**
     * Uses the same two guards as pushNotice, but sends only user_id, target and target_value, to
     * the push open endpoint.
     */
    public void pushToDevice(ResultCallback<CodeMsgBean> callback) {
        if (TextUtils.isEmpty(getUserId())) {
            return;
        }
        if (TextUtils.isEmpty(PushService.getInstance().getDeviceId())) {
            return;
        }

        JSONObject json = new JSONObject();
        try {
            json.put("user_id", getUserId());
            json.put("target", "DEVICE");
            json.put("target_value", PushService.getInstance().getDeviceId());
        } catch (Exception ignore) {
        }
        String str = json.toString();
        if (TextUtils.isEmpty(str)) {
            return;
        }
        RequestBody body = RequestBodies.createEncryptedRequestBody(str, true);
        if (body == null) {
            return;
        }
        encryptedApi.create(ApiService.class).postPushOpen(ConfigManager.instance.getPushAppId(), body).enqueue(callback);
    }

    public void getUserShare(ResultCallback<UserShareBean> callback) {
        api.create(ApiService.class).getUserShare(getUserToken()).enqueue(callback);
    }

    /**
     * Sends the cancel request with the token but leaves prefs untouched; clearing the local
     * session state is left to clearUser.
     */
    public void cancelUser(ResultCallback<UserCancelBean> callback) {
        api.create(ApiService.class).cancelUser(getUserToken()).enqueue(callback);
    }

    /**
     * Private, so SingletonHolder's INSTANCE is the only instance.
     */
    private ApiClient() {
        super();
    }

    public static class SingletonHolder {

        /**
         * Built when SingletonHolder is first initialized, which creates both Retrofit instances
         * and opens the prefs store at that point.
         */
        public static final ApiClient INSTANCE = new ApiClient();

        public static ApiClient get() {
            return INSTANCE;
        }
    }
}
