/*
 * Hosts the game SDK's GameView in an activity that keeps the screen on. The activity registers
 * itself as the SDK listener for game state, exit info, play time, account, ad, list-ready and app
 * events. onCreate sets up the game account, then inflates GameView, then sets all seven
 * callbacks. onDestroy removes each of those callbacks and resets the move view to null. Only
 * play-time reports and game clicks are acted on, and both are forwarded to AnalyticsLogger as
 * name/value pairs.
 */
package com.oblario.coin.cn.ttgame;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.cmcm.cmgame.CmGameSdk;
import com.cmcm.cmgame.GameView;
import com.cmcm.cmgame.IAppCallback;
import com.cmcm.cmgame.IGameAccountCallback;
import com.cmcm.cmgame.IGameAdCallback;
import com.cmcm.cmgame.IGameExitInfoCallback;
import com.cmcm.cmgame.IGameListReadyCallback;
import com.cmcm.cmgame.IGamePlayTimeCallback;
import com.cmcm.cmgame.IGameStateCallback;
import com.oblario.coin.cn.R;

import app.stats.tracker.AnalyticsLogger;
import com.tormerio.app.framework.activity.HSAppCompatActivity;

public class TTGameActivity extends HSAppCompatActivity implements IGameStateCallback, IGameExitInfoCallback, IGamePlayTimeCallback, IGameAccountCallback, IGameAdCallback, IGameListReadyCallback, IAppCallback {

    /**
     * Uses an intent with no extras, so every launch opens the same screen.
     */
    public static void start(Activity activity) {
        Intent starter = new Intent(activity, TTGameActivity.class);
        activity.startActivity(starter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display from sleeping while this window is visible, which covers long play
        // sessions.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_ttgame);
        // The back icon only finishes the activity, and the callbacks are cleared later in
        // onDestroy.
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The account is initialized before GameView is inflated with this activity as its host.
        CmGameSdk.initCmGameAccount();
        ((GameView)findViewById(R.id.gameView)).inflate(this);

        // Every setter receives this activity, which implements all seven listener interfaces it
        // registers for.
        CmGameSdk.setGameStateCallback(this);
        CmGameSdk.setGameExitInfoCallback(this);
        CmGameSdk.setGamePlayTimeCallback(this);
        CmGameSdk.setGameAccountCallback(this);
        CmGameSdk.setGameAdCallback(this);
        CmGameSdk.setGameListReadyCallback(this);
        CmGameSdk.setAppCallback(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each registration made in onCreate is undone here, so no callback stays pointed at this
        // finished activity.
        CmGameSdk.removeGameStateCallback();
        CmGameSdk.setMoveView(null);
        CmGameSdk.removeGameExitInfoCallback();
        CmGameSdk.removeGamePlayTimeCallback();
        CmGameSdk.removeGameAccountCallback();
        CmGameSdk.removeGameAdCallback();
        CmGameSdk.removeGameListReadyCallback();
        CmGameSdk.removeAppCallback();
    }

    /**
     * State codes are received and ignored.
     */
    @Override
    public void gameStateCallback(int i) {

    }

    @Override
    public void onGameAccount(String s) {

    }

    /**
     * 增加可以统计游戏数据的地方
     *
     * @param gameId
     * @param playTimeInSeconds
     */
    @Override
    public void gamePlayTimeCallback(String gameId, int playTimeInSeconds) {
        // Pairs alternate key and value. For example, game "g1" played 95 seconds logs gameid=g1
        // and playTimeInSeconds=95, with the int converted to the string "95".
        AnalyticsLogger.logEventWithPairs("Game_Time", new String[]{
                "gameid", gameId
                , "playTimeInSeconds", String.valueOf(playTimeInSeconds)
        });
    }

    /**
     * Ad actions are accepted and discarded.
     */
    @Override
    public void onGameAdAction(String s, int i, int i1) {

    }

    @Override
    public void gameClickCallback(String gameName, String gameId) {
        // Only the game ID is logged, and gameName is not used.
        AnalyticsLogger.logEventWithPairs("Game_Click", new String[]{
                "gameid", gameId
        });
    }

    /**
     * Exit info and list-ready notifications have no handling.
     */
    @Override
    public void gameExitInfoCallback(String s) {

    }

    @Override
    public void onGameListReady() {

    }
}
