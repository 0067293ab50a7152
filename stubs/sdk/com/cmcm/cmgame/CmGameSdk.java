// Stand-in for the cmgame mini-game SDK, which can't be had: it reports one game loaded and played.
package com.cmcm.cmgame;

import android.view.View;

import com.cmcm.cmgame.account.AccountManager;
import com.cmcm.cmgame.bean.UserInfoBean;
import com.cmcm.cmgame.gamedata.bean.GameInfo;
import com.cmcm.cmgame.utils.JsonUtils;

import java.util.Collections;
import java.util.List;

/**
 * The SDK's entry (in the SDK, obfuscated as d.f.a.a). It offers one game; playing it takes
 * PLAY_TIME_SECONDS.
 */
public class CmGameSdk {

    private static final List<GameInfo> GAMES = Collections.singletonList(new GameInfo("2048", "2048"));
    private static final int PLAY_TIME_SECONDS = 60;

    private static IGameStateCallback gameStateCallback;
    private static IGameAccountCallback gameAccountCallback;
    private static IGameExitInfoCallback gameExitInfoCallback;
    private static IGamePlayTimeCallback gamePlayTimeCallback;
    private static IGameAdCallback gameAdCallback;
    private static IAppCallback appCallback;
    private static IGameListReadyCallback gameListReadyCallback;

    public static void initCmGameAccount() {
        AccountManager.getInstance().login();
    }

    public static List<GameInfo> getGameInfoList() {
        return GAMES;
    }

    public static GameInfo getGameInfoByGameId(String gameId) {
        for (GameInfo game : GAMES) {
            if (game.getGameId().equals(gameId)) {
                return game;
            }
        }
        return null;
    }

    /**
     * Opens the game and plays it through: the click, then the play time.
     */
    public static void startH5Game(String gameId) {
        GameInfo game = getGameInfoByGameId(gameId);
        if (game == null) {
            return;
        }
        if (appCallback != null) {
            appCallback.gameClickCallback(game.getName(), gameId);
        }
        if (gamePlayTimeCallback != null) {
            gamePlayTimeCallback.gamePlayTimeCallback(gameId, PLAY_TIME_SECONDS);
        }
    }

    static void onGameViewInflated() {
        if (gameListReadyCallback != null) {
            gameListReadyCallback.onGameListReady();
        }
        if (gameAccountCallback != null) {
            UserInfoBean account = new UserInfoBean();
            account.setUid(AccountManager.getInstance().getUid());
            account.setToken(AccountManager.getInstance().getToken());
            gameAccountCallback.onGameAccount(JsonUtils.toJson(account));
        }
        startH5Game(GAMES.get(0).getGameId());
    }

    /**
     * The floating view shown over a game; the stand-in shows no game screen, so it is not used.
     */
    public static void setMoveView(View view) {
    }

    public static void setGameStateCallback(IGameStateCallback callback) {
        gameStateCallback = callback;
    }

    public static void removeGameStateCallback() {
        gameStateCallback = null;
    }

    public static void setGameAccountCallback(IGameAccountCallback callback) {
        gameAccountCallback = callback;
    }

    public static void removeGameAccountCallback() {
        gameAccountCallback = null;
    }

    public static void setGameExitInfoCallback(IGameExitInfoCallback callback) {
        gameExitInfoCallback = callback;
    }

    public static void removeGameExitInfoCallback() {
        gameExitInfoCallback = null;
    }

    public static void setGamePlayTimeCallback(IGamePlayTimeCallback callback) {
        gamePlayTimeCallback = callback;
    }

    public static void removeGamePlayTimeCallback() {
        gamePlayTimeCallback = null;
    }

    public static void setGameAdCallback(IGameAdCallback callback) {
        gameAdCallback = callback;
    }

    public static void removeGameAdCallback() {
        gameAdCallback = null;
    }

    public static void setAppCallback(IAppCallback callback) {
        appCallback = callback;
    }

    public static void removeAppCallback() {
        appCallback = null;
    }

    public static void setGameListReadyCallback(IGameListReadyCallback callback) {
        gameListReadyCallback = callback;
    }

    public static void removeGameListReadyCallback() {
        gameListReadyCallback = null;
    }
}
