/*
 * Runs a timed red-packet rain mini-game screen. A CountDownTimer first shows a short pre-game
 * countdown, then starts the rain on a RedPacketSurfaceView, and when the timer expires it posts
 * the counted packets through NotificationCenter. The timer callbacks reach the views through the
 * static accessors. startRain, beginFalling and createSurfaceView run in that order to build and
 * start the surface. The close button and the surface's falling listener both end in
 * onRainFinished, which removes the surface and finishes the activity.
 */
package com.oblario.coin.cn.redpacketrain;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.framework.commons.data.HSBundle;
import app.framework.commons.notification.NotificationCenter;
import app.stats.tracker.EventTracker;
import app.reward.SoundManager;
import app.util.ScreenMetrics;

import com.oblario.coin.cn.R;
import com.oblario.coin.cn.common.falling.redpacketrain.RedPacketSurfaceView;
import com.tormerio.app.framework.activity.HSAppCompatActivity;

import net.cloud.common.config.RemoteConfig;

public class RedPacketRainGameActivity extends HSAppCompatActivity {

    /**
     * Read once when the class is initialised, so this field keeps that value for the life of the
     * loaded class; the timer adds 4 seconds of pre-game countdown on top of it.
     */
    public static final int gameDuration = RemoteConfig.getInt(9, new String[]{"Application", "RedPacketRain", "GameTime"});//红包雨游戏时长

    public ViewGroup rootView;
    public TextView countDownTimeView;
    public TextView timeView;
    public TextView countDownTitleView;
    public ImageView titleView;

    public RedPacketSurfaceView surfaceView;
    /**
     * Set to true by startRain; the close button logs "process" when it is true and "countdown"
     * otherwise.
     */
    public boolean gameStarted;
    /**
     * Filled from the surface's count in reportGameFinished; it stays 0 if no surface was ever
     * created.
     */
    public int clickCount;
    /**
     * Time of the last accepted close tap, used to drop taps that come less than 500 ms apart.
     */
    public long lastClickTime;
    private CountDownTimer countDownTimer;

    /**
     * Launches only from an Activity context; any other context is silently ignored. Both
     * transition animations are set to 0, so the game appears without animation.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, RedPacketRainGameActivity.class);
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.startActivity(intent);
            activity.overridePendingTransition(0, 0);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_red_packet_rain_game);
        rootView = findViewById(R.id.root_view);
        countDownTitleView = findViewById(R.id.count_down_title);
        countDownTimeView = findViewById(R.id.count_down_time);
        timeView = findViewById(R.id.time);
        titleView = findViewById(R.id.title);

        // Runs for gameDuration plus 4 seconds and ticks once per second; each tick turns the
        // remaining milliseconds into whole seconds by truncation. With gameDuration 9, a tick
        // with 11 400 ms left gives startTime 11, so the count-down view keeps showing "9s" and
        // timeView shows the pre-game value 2.
        countDownTimer = new CountDownTimer((gameDuration + 4) * 1000, 1000) {
            @SuppressLint("SetTextI18n")
            @Override
            public void onTick(long time) {
                long startTime = time / 1000;

                long diff = startTime - getGameDuration();
                if (startTime > getGameDuration()) {
                    getCountDownTimeView(RedPacketRainGameActivity.this).setText(RedPacketRainGameActivity.getGameDuration() + "s");
                    getTimeView(RedPacketRainGameActivity.this).setText("" + diff);
                } else {
                    getCountDownTimeView(RedPacketRainGameActivity.this).setText(startTime + "s");
                }

                // The rain starts on the single tick whose truncated second equals the duration;
                // that tick also hides the pre-game number and title. Later ticks take the else
                // branch and count the game seconds down.
                if (startTime == RedPacketRainGameActivity.getGameDuration()) {
                    RedPacketRainGameActivity.getTimeView(RedPacketRainGameActivity.this).setVisibility(View.GONE);
                    RedPacketRainGameActivity.getTitleView(RedPacketRainGameActivity.this).setVisibility(View.GONE);
                    startRain();
                }
            }

            @Override
            public void onFinish() {
                // At expiry the rain is stopped and reported, but the activity is not finished
                // here.
                getCountDownTimeView(RedPacketRainGameActivity.this).setVisibility(View.GONE);
                getCountDownTitleView(RedPacketRainGameActivity.this).setVisibility(View.GONE);
                RedPacketRainGameActivity.endGame(RedPacketRainGameActivity.this);
            }
        };

        countDownTimer.start();
        EventTracker.clickPacketRainResult();
        View closeBtn = findViewById(R.id.close_btn);
        // Leaving early posts the not-finish notification instead of the finish one. The timer is
        // cancelled first, so onFinish cannot report a result for a game that was abandoned.
        closeBtn.setOnClickListener((View v) -> {
            // Ignore repeated taps within 500 ms
            if (System.currentTimeMillis() - lastClickTime < 500) {
                return;
            }
            lastClickTime = System.currentTimeMillis();
            NotificationCenter.post("notification_red_packet_rain_not_finish");

            EventTracker.INSTANCE.createRedPacket(gameStarted ? "process" : "countdown");

            countDownTimer.cancel();
            onRainFinished();
        });
    }

    @Override
    public void onDestroy() {
        // Cancelling here keeps pending ticks from touching the views of a destroyed activity.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Back is swallowed, so the game is left through the close button or through onRainFinished
     * when the surface's falling listener fires.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onStart() {
        super.onStart();

        // Music resumes each time the screen becomes visible and pauses in onStop, so it does not
        // keep playing in the background.
        SoundManager.getInstance().resumeRedPacketRainMusic();
    }

    @Override
    public void onStop() {
        super.onStop();

        SoundManager.getInstance().pauseRedPacketRainMusic();
    }

    /**
     * Removes any earlier surface so only one is ever attached. It then adds a full-size surface
     * pinned to the root's left and top edges and pushed down 46 dp. It does nothing if rootView
     * has not been set yet.
     */
    public final void createSurfaceView() {
        if (rootView == null) {
            return;
        }
        if (surfaceView != null) {
            rootView.removeView(surfaceView);
            surfaceView = null;
        }

        surfaceView = new RedPacketSurfaceView(this);
        surfaceView.setRootView(rootView);
        surfaceView.setClickable(true);
        surfaceView.setFocusable(true);
        surfaceView.setFallingListener(this::onRainFinished);

        ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        lp.leftToLeft = 0;
        lp.topToTop = 0;
        lp.topMargin = ScreenMetrics.dpToPx(46);

        rootView.addView(surfaceView, lp);

        surfaceView.setBitmap(BitmapFactory.decodeResource(this.getResources(), R.drawable.red_packet_rain_item));
    }

    /**
     * Reached from both the close button and the surface's falling listener, so it must handle
     * surfaceView already being null.
     */
    public final void onRainFinished() {
        if (surfaceView != null) {
            this.rootView.removeView(surfaceView);
            surfaceView = null;
        }
        finish();
        overridePendingTransition(0, 0);
    }

    public void startRain() {
        gameStarted = true;
        beginFalling();

    }

    public final void beginFalling() {
        createSurfaceView();
        // Posting delays startFalling until the new surface has gone through the UI queue. The
        // null check covers onRainFinished clearing the surface in between.
        surfaceView.post(() -> {
            if (null != surfaceView) {
                surfaceView.startFalling();
            }
        });
    }

    /**
     * Stops the falling before reading the count, then posts that count as the click total.
     */
    public final void reportGameFinished() {
        if (surfaceView != null) {
            surfaceView.stopFalling();
        }
        if (surfaceView != null) {
            clickCount = surfaceView.getCount();
        }
        HSBundle data = new HSBundle();
        data.putInt("hs_bundle_key_red_packet_rain_click_times", clickCount);
        NotificationCenter.post("notification_red_packet_rain_already_finish", data);
    }

    public static int getGameDuration() {
        return gameDuration;
    }

    public static TextView getCountDownTimeView(RedPacketRainGameActivity activity) {
        return activity.countDownTimeView;
    }

    public static TextView getTimeView(RedPacketRainGameActivity activity) {
        return activity.timeView;
    }

    /**
     * Reached from the timer's onFinish.
     */
    public static void endGame(RedPacketRainGameActivity activity) {
        activity.reportGameFinished();
    }

    public static TextView getCountDownTitleView(RedPacketRainGameActivity activity) {
        return activity.countDownTitleView;
    }

    public static ImageView getTitleView(RedPacketRainGameActivity activity) {
        return activity.titleView;
    }
}
