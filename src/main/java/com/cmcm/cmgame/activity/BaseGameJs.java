package com.cmcm.cmgame.activity;

import android.content.ContentValues;
import android.webkit.JavascriptInterface;

import com.cmcm.cmgame.bean.UserInfoBean;
import com.cmcm.cmgame.gamedata.bean.GameInfo;

import d.f.a.a_2;
import d.f.a.t;
import d.f.a.w.k;
import d.f.a.w.u;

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
        return u.u();
    }

    /**
     * 宿主向H5提供动态设备信息
     */
    @JavascriptInterface
    public String getDeviceInfo() {
        ContentValues gameParams = t.b(u.n());
        Set<Map.Entry<String, Object>> entrySet = gameParams.valueSet();
        Map<String, Object> deviceData = new HashMap<>();
        for (Map.Entry<String, Object> valueEntry : entrySet) {
            deviceData.put(valueEntry.getKey(), valueEntry.getValue());
        }
        return k.a(deviceData);
    }

    /**
     * 批量获取游戏代码
     * 返回 gameId 列表
     */
    @JavascriptInterface
    public String getGameList() {
        List<String> gameList = new ArrayList<>();
        List<GameInfo> games = a_2.e();
        if (games != null) {
            for (GameInfo game : games) {
                gameList.add(game.getGameId());
            }
        }
        return k.a(gameList);
    }

    /**
     * 根据游戏ID 查询游戏配置中展示的游戏名称
     */
    @JavascriptInterface
    public String getGameNameByID(String gameId) {
        GameInfo gameInfo = a_2.a(gameId);
        if (gameInfo != null) {
            return gameInfo.getName();
        }
        return "";
    }

    /**
     * H5在需要用户信息的时候通过getUserInfo获取
     */
    @JavascriptInterface
    public String getUserInfo() {
        UserInfoBean userInfoBean = new UserInfoBean();
        userInfoBean.setUid(u.q());

        userInfoBean.setToken(d.f.a.k.a_2.n().g());
        return k.a(userInfoBean);
    }

    /**
     * 返回版本号
     */
    @JavascriptInterface
    public String getVersionCode() {
        return "3.0";
    }

    /**
     * 是否展示激励视频
     */
    @JavascriptInterface
    public boolean isShowReward() {
        return u.r();
    }

    /**
     * 是否展示vip
     */
    @JavascriptInterface
    public boolean isShowVip() {
        return u.s();
    }

    /**
     * 用户触发跳转游戏接口，容器可以把用户带到游戏页面
     */
    @JavascriptInterface
    public void openGameById(String gameId) {
        a_2.b(gameId);
    }


}
