package com.oblario.coin.cn.ttgame;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.cmcm.cmgame.GameView;
import com.oblario.coin.cn.R;

import d.f.a.c_2;
import d.f.a.d_2;
import d.f.a.e_2;
import d.f.a.f_2;
import d.f.a.g_2;
import d.f.a.h_2;
import app.stats.tracker.AnalyticsLogger;
import com.tormerio.app.framework.activity.HSAppCompatActivity;

public class TTGameActivity extends HSAppCompatActivity implements d.f.a.b_2, g_2, d_2, c_2, e_2, h_2, f_2 {

    public static void start(Activity activity) {
        Intent starter = new Intent(activity, TTGameActivity.class);
        activity.startActivity(starter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_ttgame);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        d.f.a.a_2.i();
        ((GameView)findViewById(R.id.gameView)).b(this);

        d.f.a.a_2.a((d.f.a.b_2) this);
        d.f.a.a_2.a((g_2) this);
        d.f.a.a_2.a((d_2) this);
        d.f.a.a_2.a((c_2) this);
        d.f.a.a_2.a((e_2) this);
        d.f.a.a_2.a((h_2) this);
        d.f.a.a_2.a((f_2) this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        d.f.a.a_2.l();
        d.f.a.a_2.a((d.f.a.x.a_2) null);
        d.f.a.a_2.o();
        d.f.a.a_2.k();
        d.f.a.a_2.j();
        d.f.a.a_2.p();
        d.f.a.a_2.m();
        d.f.a.a_2.n();
    }

    @Override
    public void a(int i) {

    }

    @Override
    public void a(String s) {

    }

    /**
     * 增加可以统计游戏数据的地方
     *
     * @param gameId
     * @param playTimeInSeconds
     */
    @Override
    public void a(String gameId, int playTimeInSeconds) {
        AnalyticsLogger.logEventWithPairs("Game_Time", new String[]{
                "gameid", gameId
                , "playTimeInSeconds", String.valueOf(playTimeInSeconds)
        });
    }

    @Override
    public void a(String s, int i, int i1) {

    }

    @Override
    public void a(String gameName, String gameId) {
        AnalyticsLogger.logEventWithPairs("Game_Click", new String[]{
                "gameid", gameId
        });
    }

    @Override
    public void b(String s) {

    }

    @Override
    public void e() {

    }
}
