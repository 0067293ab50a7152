package com.oblario.coin.cn.farm;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;

import com.tormerio.app.framework.activity.HSAppCompatActivity;

/**
 * The main game screen.
 */
public class GemMineActivity extends HSAppCompatActivity {

    // Coin buys left today in the store, from the server's limit times.
    public static int lastCoinBuyTimes;

    public static void startWithLoginCode(Context context, String code) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public Pair<Integer, Integer> getTopCoinCenter() {
        return null;
    }

    public Pair<Integer, Integer> getWealthIconCenter() {
        return null;
    }
}
