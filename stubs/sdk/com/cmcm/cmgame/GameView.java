// Stand-in for the cmgame mini-game SDK, which can't be had: it reports one game loaded and played.
package com.cmcm.cmgame;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.cmcm.cmgame.utils.SdkConfig;

/**
 * The game list. It stays empty; once the host has finished onCreate (and so registered its
 * callbacks) the SDK reports the list ready and the first game opened and played.
 */
public class GameView extends FrameLayout {

    public GameView(Context context) {
        super(context);
    }

    public GameView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void inflate(Activity activity) {
        SdkConfig.setContext(activity.getApplicationContext());
        new Handler(Looper.getMainLooper()).post(CmGameSdk::onGameViewInflated);
    }
}
