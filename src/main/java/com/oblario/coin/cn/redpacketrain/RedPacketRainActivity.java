/*
 * Runs a red-packet reward flow in a full-screen activity with two panels. In part1 the user opens
 * a packet by watching a rewarded ad. Once that ad has granted its reward and closed,
 * RedPacketRainGameActivity is launched. NotificationCenter messages then steer the activity: "not
 * finish" closes it, while "already finish" carries the click count used to request the server
 * reward. The result is shown in part3 along with the new balance and progress toward the wallet
 * target. Animators are created lazily, and their dismiss listeners finish the activity. onDestroy
 * cancels and clears every animator and removes the observer.
 */
package com.oblario.coin.cn.redpacketrain;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import core.host.app.main.module.ads.RewardAdHelper;
import app.net.api.ResultCallback;
import app.stats.tracker.EventTracker;
import app.stats.events.AwardEvents;
import app.api.ApiClient;
import app.helper.NumberFormatter;
import app.reward.NotificationEvents;
import app.framework.commons.notification.NotificationCenter;
import app.framework.commons.notification.NotificationObserver;
import app.framework.commons.data.HSBundle;
import app.util.ScreenMetrics;
import app.util.Preferences;
import app.util.ToastUtils;

import com.oblario.coin.cn.R;
import com.oblario.coin.cn.common.http.api.bean.RedPacketRainRewardBean;
import com.oblario.coin.cn.common.http.api.bean.WalletBean;
import com.tormerio.app.framework.activity.HSAppCompatActivity;

import sdk.ads.core.AdInfo;
import sdk.ads.core.RewardAd;
import net.cloud.common.config.RemoteConfig;

public class RedPacketRainActivity extends HSAppCompatActivity implements NotificationObserver {

    /**
     * Balance passed in through the "total_coin" extra. The reward is added to it only for
     * display.
     */
    public int totalCoin;
    public RewardAdHelper rewardAdController;
    public ConstraintLayout part1Layout;
    public ConstraintLayout part3Layout;
    /**
     * Set only by onRewarded and read in onAdClosed to choose between launching the game and
     * restoring part1. It is never reset in this class, so it stays true for the rest of this
     * instance.
     */
    public boolean adRewarded;
    /**
     * Filled from the finish notification's bundle and capped by maxClickTimes when sent to the
     * server.
     */
    public int clickTimes;
    public TextView rewardCoinText;
    public TextView myCoinText;
    public TextView part3Tip;
    public ImageView part3LightBg;
    public View progressCurrentView;
    /**
     * Static, so the remote value (default 10) is read once, when the class is initialised, and
     * not on each launch.
     */
    public static final int maxClickTimes = RemoteConfig.getInt(10, new String[]{"Application", "RedPacketRain", "MaxClickTimes"});
    /**
     * Multiplied by 10000 to compare against coin counts. It stays 0 until fetchWalletTarget
     * succeeds, and at 0 the reward panel shows a full bar and the finish tip.
     */
    public float targetCashValue;
    /**
     * Time at which part3 was shown. Taps on button_bg within 1000 ms of it are ignored.
     */
    public long lastRewardTime;

    public Animator part1DismissAnimator;
    public Animator part1BgAnimator;
    public Animator part1ButtonAnimator;
    public Animator part1BottomTextAnimator;
    public ObjectAnimator lightRotateAnimator;
    public ObjectAnimator progressScaleAnimator;
    public ObjectAnimator progressAlphaAnimator;
    public Animator part3DismissAnimator;
    public Animator part3BgAnimator;
    public Animator part3TipAnimator;

    /**
     * Launches only when context is an Activity; any other context does nothing. The (0, 0)
     * transition turns off the opening animation.
     */
    public static void start(Context context, int totalCoin, int nextTime) {
        Intent intent = new Intent(context, RedPacketRainActivity.class);
        intent.putExtra("total_coin", totalCoin);
        intent.putExtra("next_time", nextTime);
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.startActivity(intent);
            activity.overridePendingTransition(0, 0);
        }
    }

    /**
     * this method is for NotificationObserver
     */
    @Override
    public void onNotificationReceived(String notificationId, HSBundle hsBundle) {
        // Ids other than the two registered in onCreate fall through without effect. The bundle is
        // read only in the "already finish" case.
        switch (notificationId) {
            case "notification_red_packet_rain_not_finish":
                finish();
                overridePendingTransition(0, 0);
                break;
            case "notification_red_packet_rain_already_finish":
                clickTimes = hsBundle.getInt("hs_bundle_key_red_packet_rain_click_times");
                String text = "userClickCount:" + clickTimes;
                requestRedPacketReward();
                break;
        }
    }

    /**
     * Each animator is loaded only while its field is null, so repeated calls reuse the existing
     * instances. After cancelAnimators clears them, a new call rebuilds them.
     */
    public final void initAnimators() {
        if(part1BgAnimator == null) {
            part1BgAnimator = AnimatorInflater.loadAnimator(this, R.animator.dialog_red_packet_common_show_animator);
            part1BgAnimator.setTarget(findViewById(R.id.part1_open_bg));
        }
        if (part1ButtonAnimator == null) {
            part1ButtonAnimator = AnimatorInflater.loadAnimator(this, R.animator.red_packet_rain_part1_button_animator);
            part1ButtonAnimator.setTarget(findViewById(R.id.part1_open_button));
        }

        if (part1BottomTextAnimator == null) {
            part1BottomTextAnimator = AnimatorInflater.loadAnimator(this, R.animator.red_packet_rain_part1_bottom_text_animator);
            part1BottomTextAnimator.setTarget(findViewById(R.id.part1_limit_times));
        }

        if (part1DismissAnimator == null) {
            part1DismissAnimator = AnimatorInflater.loadAnimator(this, R.animator.dialog_red_packet_common_dismiss_animator);
            part1DismissAnimator.setTarget(findViewById(R.id.part1_layout));
            // Ending part1 only closes the activity, whereas ending part3 also sends the
            // back-from-rain notification.
            part1DismissAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    finish();
                    overridePendingTransition(0, 0);
                }
            });
        }

        if (part3BgAnimator == null) {
            part3BgAnimator = AnimatorInflater.loadAnimator(this, R.animator.red_packet_rain_part3_bg_animator);
            part3BgAnimator.setTarget(findViewById(R.id.part3_bg));
        }
        if (part3TipAnimator == null) {
            part3TipAnimator = AnimatorInflater.loadAnimator(this, R.animator.red_packet_rain_part3_tip_animator);
            part3TipAnimator.setTarget(findViewById(R.id.part3_tip));
        }
        if (part3DismissAnimator == null) {
            part3DismissAnimator = AnimatorInflater.loadAnimator(this, R.animator.red_packet_rain_part3_dismiss_animator);
            part3DismissAnimator.setTarget(findViewById(R.id.part3_layout));
            part3DismissAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    finish();
                    overridePendingTransition(0, 0);
                    NotificationEvents.notifyBackFromRedPacketRain();
                }
            });
        }
    }

    /**
     * Checks part3 first, then part1. When neither is visible, such as while part1 is hidden
     * behind the ad, taps on close do nothing. Dismissing part3 clears the countdown start,
     * increments the show count that onCreate subtracts from the remaining times, and marks the
     * log as complete.
     */
    public final void dismissRewardPanel() {
        if (part3Layout != null && part3Layout.getVisibility() == View.VISIBLE) {
            Preferences.getInstance().putLong("pref_red_packet_rain_count_down_start_time", 0L);
            Preferences.getInstance().putInt("pref_red_packet_rain_show_times", Preferences.getInstance().getInt("pref_red_packet_rain_show_times", 0) + 1);
            Preferences.getInstance().putBoolean("pref_red_packet_rain_log_complete", true);
            part3DismissAnimator.start();
        } else if (part1Layout != null && part1Layout.getVisibility() == View.VISIBLE) {
            part1DismissAnimator.start();
        }
    }

    public final void requestRedPacketReward() {
        // Caps the reported clicks: for example, clickTimes 15 with maxClickTimes 10 sends 10.
        ApiClient.getInstance().getRedPacketRainReward(Math.min(clickTimes, maxClickTimes), new ResultCallback<RedPacketRainRewardBean>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onSuccess(RedPacketRainRewardBean object) {
                String msgText = "RedPacketRainReward onSuccess:" + object;
                // The response can arrive after onDestroy has cleared the animators, so the method
                // returns before touching any views.
                if (isDestroyed()) {
                    return;
                }
                // A response without data goes through onFailure, so the user still sees part3,
                // just with a zero reward.
                if (object.getData() != null && part3Layout != null) {
                    lastRewardTime = System.currentTimeMillis();
                    part3Layout.setVisibility(View.VISIBLE);
                    rewardCoinText.setText("+" + object.getData().getReward_value());
                    int realTotalCoin = totalCoin + object.getData().getReward_value();
                    myCoinText.setText(realTotalCoin + "≈" + NumberFormatter.formatScaled(realTotalCoin) + getResources().getString(R.string.yuan));
                    // Worked example: targetCashValue 5 gives 50000. With realTotalCoin 20000, the
                    // tip shows the formatted 30000 still needed, and the bar width becomes
                    // dpToPx(220) * 20000 / 50000, which is 40% of the track. Multiplying before
                    // dividing keeps integer division from truncating the ratio to 0.
                    if (targetCashValue * 10000 - realTotalCoin > 0) {
                        part3Tip.setText(getString(R.string.red_packet_rain_tip, NumberFormatter.formatScaled((int) (targetCashValue * 10000 - realTotalCoin))));
                        ViewGroup.LayoutParams layoutParams = progressCurrentView.getLayoutParams();
                        layoutParams.width = ScreenMetrics.dpToPx(220) * realTotalCoin / (int) (targetCashValue * 10000);
                        String msgText2 = "realTotalCoin:" + realTotalCoin + ";targetCashValue:" + targetCashValue;
                        progressCurrentView.setLayoutParams(layoutParams);
                    } else {
                        ViewGroup.LayoutParams layoutParams = progressCurrentView.getLayoutParams();
                        layoutParams.width = ScreenMetrics.dpToPx(220);
                        progressCurrentView.setLayoutParams(layoutParams);
                        part3Tip.setText(getString(R.string.red_packet_rain_finish_tip));
                    }
                    EventTracker.INSTANCE.showMinecart(object.getData().getReward_value());
                    startPart3();
                } else {
                    onFailure(msgText);
                }
            }

            @Override
            public void onFailure(String msg) {
                String text = "RedPacketRainReward failed:" + msg;
                if (isDestroyed()) {
                    return;
                }
                // On failure, the panel shows a reward of "0", the unchanged balance and no tip,
                // and -1 is tracked in place of an amount.
                if (part3Layout != null) {
                    lastRewardTime = System.currentTimeMillis();
                    part3Layout.setVisibility(View.VISIBLE);
                    rewardCoinText.setText("0");
                    myCoinText.setText(String.valueOf(totalCoin));
                    part3Tip.setVisibility(View.GONE);
                    EventTracker.INSTANCE.showMinecart(-1);
                    startPart3();
                }

            }
        });
    }

    public final void fetchWalletTarget() {
        ApiClient.getInstance().getWallet(new ResultCallback<WalletBean>() {
            @Override
            public void onSuccess(WalletBean object) {
                // A non-zero code leaves targetCashValue unchanged, which is 0 if nothing was
                // stored earlier.
                if (object.getCode() != 0) {
                    return;
                }
                targetCashValue = object.getData().getTarget_cash_value();
            }

            @Override
            public void onFailure(String msg) {

            }
        });
    }

    public final void startPart1Animations() {
        part1BgAnimator.start();
        part1ButtonAnimator.start();
        part1BottomTextAnimator.start();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onAttachedToWindow() {
        // setStatusBarColor and setNavigationBarColor take effect only when the translucent flags
        // are cleared and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set, which is why the next two
        // lines run first.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            //内容延伸到透明的状态栏和导航栏下方
            window.getAttributes().systemUiVisibility |= (View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * Back presses are swallowed, so the only ways to leave are close_btn and button_bg, both
     * through dismissRewardPanel.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_red_packet_rain);

        // Both ids handled in onNotificationReceived are registered here, and onDestroy removes
        // them.
        NotificationCenter.addObserver("notification_red_packet_rain_already_finish", this);
        NotificationCenter.addObserver("notification_red_packet_rain_not_finish", this);

        totalCoin = getIntent().getIntExtra("total_coin", 0);
        part1Layout = findViewById(R.id.part1_layout);
        part3Layout = findViewById(R.id.part3_layout);
        EventTracker.clickPacketRainAlert();
        part1Layout.setVisibility(View.VISIBLE);
        part3Layout.setVisibility(View.GONE);

        // Must run before startPart1Animations, which starts the part1 animators without null
        // checks.
        initAnimators();
        startPart1Animations();

        TextView limitTimesText = findViewById(R.id.part1_limit_times);
        TextView nextTimeText = findViewById(R.id.part3_next_time);
        rewardCoinText = findViewById(R.id.reward_coin_text);
        myCoinText = findViewById(R.id.my_coin_text);
        part3Tip = findViewById(R.id.part3_tip);
        part3LightBg = findViewById(R.id.part3_light_bg);
        progressCurrentView = findViewById(R.id.progress_current_view);

        // Remaining times equal AwardEvents.getAwardTimes() minus the stored show count. For
        // example, 5 awards with 2 shows displays 3.
        limitTimesText.setText(getString(R.string.red_packet_rain_limit_times, (AwardEvents.getAwardTimes()
                - Preferences.getInstance().getInt("pref_red_packet_rain_show_times", 0))));
        // -1, the default when no "next_time" extra is given, selects the no-times text instead of
        // the countdown.
        int leftSeconds = getIntent().getIntExtra("next_time", -1);
        nextTimeText.setText(leftSeconds == -1 ? getString(R.string.red_packet_rain_icon_no_times_toast) : getString(R.string.red_packet_rain_next_time, leftSeconds));
        // Listener flow: onAdDisplayed hides part1, and onRewarded sets adRewarded. onAdClosed
        // then either starts the game or shows an error toast and brings part1 back.
        rewardAdController = new RewardAdHelper(this, 1004, new RewardAd.Listener() {
            @Override
            public void onAdDisplayed() {
                EventTracker.rewardAward();
                part1Layout.setVisibility(View.GONE);
            }

            @Override
            public void onAdClosed() {
                if (adRewarded) {
                    RedPacketRainGameActivity.start(RedPacketRainActivity.this);
                } else {
                    ToastUtils.showResource(R.string.ad_show_error_toast);
                    EventTracker.clickPacketRainAlert();
                    part1Layout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onRewarded(int eCode) {
                adRewarded = true;
                EventTracker.clickAward();
            }

            @Override
            public void onAdClicked() {
                EventTracker.showAwardChance();
            }

            @Override
            public void onAdFailed(AdInfo adInfo) {

            }
        });
        // Opening the packet shows the ad only while the helper exists; onDestroy sets it to null.
        part1Layout.findViewById(R.id.part1_open_button).setOnClickListener(view -> {
            EventTracker.showAward();
            EventTracker.showRedPacketOpenPage();
            if (rewardAdController != null) {
                rewardAdController.show("reward");
            }
        });
        // The 1000 ms window stops a tap that lands just as part3 appears from dismissing it at
        // once.
        part3Layout.findViewById(R.id.button_bg).setOnClickListener(view -> {
            if (System.currentTimeMillis() - lastRewardTime > 1000) {
                EventTracker.clickLevelLock();
                dismissRewardPanel();
            }
        });
        findViewById(R.id.close_btn).setOnClickListener(view -> {
            dismissRewardPanel();
        });
        fetchWalletTarget();
    }

    /**
     * Releases the ad helper and cancels animators so no dismiss listener calls finish later.
     * Removing the observer stops notifications from reaching the destroyed activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (rewardAdController != null) {
            rewardAdController.release();
            rewardAdController = null;
        }

        cancelAnimators();

        NotificationCenter.removeObserver(this);
    }

    /**
     * Returns early once the activity is destroyed, because cancelAnimators has cleared the part3
     * animators by then.
     */
    public final void startPart3() {
        if (isDestroyed()) {
            return;
        }
        part3BgAnimator.start();
        part3TipAnimator.start();

        lightRotateAnimator = ObjectAnimator.ofFloat(part3LightBg, "rotation", 0, 360);
        // 12 * 360 = 4320 ms per full turn with a linear interpolator, which is 12 ms per degree,
        // repeating until cancelled.
        lightRotateAnimator.setDuration(12 * 360);
        lightRotateAnimator.setInterpolator(new LinearInterpolator());
        lightRotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        lightRotateAnimator.start();

        // Pivot at the left edge, so the scaleX animation grows the bar rightward from its start.
        progressCurrentView.setPivotX(0);
        progressCurrentView.setPivotY(0);
        progressScaleAnimator = ObjectAnimator.ofFloat(progressCurrentView, "scaleX", 0, 1);
        progressScaleAnimator.setDuration(480);
        progressScaleAnimator.setStartDelay(400);
        progressScaleAnimator.start();

        // The 0 to 1 alpha runs for 10 ms starting at 410 ms, just after the scale animation
        // begins at 400 ms. The scale animation itself lasts 480 ms.
        progressAlphaAnimator = ObjectAnimator.ofFloat(progressCurrentView, "alpha", 0, 1);
        progressAlphaAnimator.setStartDelay(410);
        progressAlphaAnimator.setDuration(10);
        progressAlphaAnimator.start();
    }

    /**
     * Each animator is cancelled and set to null, so initAnimators would create fresh ones if it
     * were called again.
     */
    public final void cancelAnimators() {

        if(part1BgAnimator != null) {
            part1BgAnimator.cancel();
            part1BgAnimator = null;
        }
        if (part1ButtonAnimator != null) {
            part1ButtonAnimator.cancel();
            part1ButtonAnimator = null;
        }

        if (part1BottomTextAnimator != null) {
            part1BottomTextAnimator.cancel();
            part1BottomTextAnimator = null;
        }

        if (part1DismissAnimator != null) {
            part1DismissAnimator.cancel();
            part1DismissAnimator = null;
        }

        if(part3BgAnimator != null){
            part3BgAnimator.cancel();
            part3BgAnimator = null;
        }

        if(part3TipAnimator != null){
            part3TipAnimator.cancel();
            part3TipAnimator = null;
        }

        if(part3DismissAnimator != null){
            part3DismissAnimator.cancel();
            part3DismissAnimator = null;
        }

        if(lightRotateAnimator != null) {
            lightRotateAnimator.cancel();
            lightRotateAnimator = null;
        }

        if(progressScaleAnimator != null) {
            progressScaleAnimator.cancel();
            progressScaleAnimator = null;
        }

        if(progressAlphaAnimator !=null) {
            progressAlphaAnimator.cancel();
            progressAlphaAnimator = null;
        }
    }
}
