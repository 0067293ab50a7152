/*
 * Exposes SDK settings, device data, the game catalogue and the current user to page script
 * through @JavascriptInterface methods, and lets the page start a game by ID. The methods keep no
 * state of their own. Each call reads from SdkConfig, CmGameSdk, DeviceUtils or AccountManager and
 * returns a primitive, a plain string, or a JSON string built by JsonUtils.
 */
package com.cmcm.cmgame.activity;

import android.content.ContentValues;
import android.webkit.JavascriptInterface;

import com.cmcm.cmgame.CmGameSdk;
import com.cmcm.cmgame.account.AccountManager;
import com.cmcm.cmgame.bean.UserInfoBean;
import com.cmcm.cmgame.gamedata.bean.GameInfo;
import com.cmcm.cmgame.utils.DeviceUtils;
import com.cmcm.cmgame.utils.JsonUtils;
import com.cmcm.cmgame.utils.SdkConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Game activity 暴露给js的接口
 */

public class BaseGameJs {
    /**
     * 返回应用ID
     */
    @JavascriptInterface
    public String getAppId() {
        return SdkConfig.getAppId();
    }

    /**
     * 宿主向H5提供动态设备信息
     */
    @JavascriptInterface
    public String getDeviceInfo() {
        ContentValues gameParams = DeviceUtils.getDeviceInfo(SdkConfig.getContext());
        // The ContentValues entries are copied into a plain HashMap, so JsonUtils gets an ordinary
        // key/value map to serialize.
        Set<Map.Entry<String, Object>> entrySet = gameParams.valueSet();
        Map<String, Object> deviceData = new HashMap<>();
        for (Map.Entry<String, Object> valueEntry : entrySet) {
            deviceData.put(valueEntry.getKey(), valueEntry.getValue());
        }
        return JsonUtils.toJson(deviceData);
    }

    /**
     * 批量获取游戏代码
     * 返回 gameId 列表
     */
    @JavascriptInterface
    public String getGameList() {
        List<String> gameList = new ArrayList<>();
        List<GameInfo> games = CmGameSdk.getGameInfoList();
        // A null list from the SDK leaves gameList empty instead of throwing, and each game adds
        // only its ID.
        if (games != null) {
            for (GameInfo game : games) {
                gameList.add(game.getGameId());
            }
        }
        return JsonUtils.toJson(gameList);
    }

    /**
     * 根据游戏ID 查询游戏配置中展示的游戏名称
     */
    @JavascriptInterface
    public String getGameNameByID(String gameId) {
        GameInfo gameInfo = CmGameSdk.getGameInfoByGameId(gameId);
        if (gameInfo != null) {
            return gameInfo.getName();
        }
        // An unknown ID gives an empty string rather than null, so script always receives a
        // string.
        return "";
    }

    /**
     * H5在需要用户信息的时候通过getUserInfo获取
     */
    @JavascriptInterface
    public String getUserInfo() {
        UserInfoBean userInfoBean = new UserInfoBean();
        userInfoBean.setUid(SdkConfig.getUid());

        // The token is read on every call, so the page sees whatever token the account manager
        // holds at that moment.
        userInfoBean.setToken(AccountManager.getInstance().getToken());
        return JsonUtils.toJson(userInfoBean);
    }

    /**
     * 返回版本号
     */
    @JavascriptInterface
    public String getVersionCode() {
        // This is a fixed literal that does not depend on SdkConfig.
        return "3.0";
    }

    /**
     * 是否展示激励视频
     */
    @JavascriptInterface
    public boolean isShowReward() {
        return SdkConfig.isShowReward();
    }

    /**
     * 是否展示vip
     */
    @JavascriptInterface
    public boolean isShowVip() {
        return SdkConfig.isShowVip();
    }

    /**
     * 用户触发跳转游戏接口，容器可以把用户带到游戏页面
     */
    @JavascriptInterface
    public void openGameById(String gameId) {
        // Navigation is handed to the SDK, and nothing is reported back to the page.
        CmGameSdk.startH5Game(gameId);
    }


}
