/*
 * Screen for the daily lucky-draw wheel. On creation it fetches the remaining spin count and
 * starts a countdown to local midnight that refetches when it expires. A tap on the wheel checks
 * the network and the count, then either requests a result directly or first plays a reward video
 * whose close triggers the request. remainingTimes is shared by these paths: it is set from the
 * info and result responses, and it decides when a reward video or a banner refresh is due. When
 * enabled in config, a banner ad is shown on open and refreshed after some spins.
 */
package com.oblario.coin.cn.lottery;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import app.adconfig.AdPlacementConfig;
import core.host.app.main.module.ads.RewardAdHelper;
import app.net.api.ResultCallback;
import app.util.ScreenMetrics;
import common.util.NetworkUtils;
import app.util.ToastUtils;

import app.api.ApiClient;
import app.coin.config.ConfigManager;
import app.host.common.base.module.util.ActivityHelper;
import app.helper.UserState;
import app.redpacket.status.StoneStatusManager;
import app.reward.SoundManager;
import app.stats.tracker.AnalyticsLogger;

import ui.status.DataCallback;
import ui.status.RetryListener;
import ui.status.StatusViewHelper;

import com.bumptech.glide.Glide;
import com.oblario.coin.cn.R;
import com.oblario.coin.cn.common.http.api.bean.LotteryInfoBean;
import com.oblario.coin.cn.common.http.api.bean.LotteryResultBean;
import com.oblario.coin.cn.common.reward.DoubleRewardDialogFragment;
import com.tormerio.app.framework.activity.HSAppCompatActivity;

import sdk.ads.core.AdActivityRegistry;
import sdk.ads.core.AdInfo;
import sdk.ads.core.AdLayoutConfig;
import sdk.ads.core.ExpressAdView;
import sdk.ads.core.RewardAd;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class LotteryWheelActivity extends HSAppCompatActivity {

    public StatusViewHelper wheelController;
    public LotterySpinView spinView;
    public RewardAdHelper rewardVideoAd;
    public CounterTimeTextView counterTextView;

    /**
     * Stays -1 until the info response arrives, and startLotterySpin treats that like no spins
     * left. initialTimes keeps the count from the last info load so the back-press event can
     * report spins used.
     */
    public int remainingTimes = -1;
    public int initialTimes = -1;

    public FrameLayout bannerAdLayout;
    public ExpressAdView bannerAd;
    public String bannerAdSource;

    public ObjectAnimator downloadScaleX;
    public ObjectAnimator downloadScaleY;
    public ObjectAnimator lightScaleX;
    public ObjectAnimator lightScaleY;

    public static void launch(Context context) {
        Intent launchIntent = new Intent(context, LotteryWheelActivity.class);
        context.startActivity(launchIntent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AdActivityRegistry.getInstance().register(this);

        super.onCreate(savedInstanceState);

        ActivityHelper.setup(this);

        setContentView(R.layout.activity_lottery);

        spinView = findViewById(R.id.lottery_spin_view);
        counterTextView = findViewById(R.id.counter_time_text_view);
        ImageView titleImageView = findViewById(R.id.title_image_view);

        bannerAdLayout = findViewById(R.id.banner_ad_layout);

        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) titleImageView.getLayoutParams();
        double screenWidth = ScreenMetrics.getScreenWidth(this);
        // The top margin scales with screen width against a 640 px reference: a 1080 px wide
        // screen gives 1080 * 35 / 640 = 59.06, so 59 px.
        int imageMarginTop = (int) (screenWidth * 35.0 / 640.0);
        layoutParams.setMargins(0, imageMarginTop, 0, 0);
        titleImageView.setLayoutParams(layoutParams);

        spinView.setStartSpinOnClickListener(this::startLotterySpin);
        spinView.setCallback(new DataCallback() {
            // A zero bubble value shows a no-coin toast. Otherwise the coin value is stored and
            // the double-reward dialog opens for this order.
            @Override
            public void onData(int type, double cash, String orderId, int coin, int bubble) {
                // 更新Coin数据
                if (bubble == 0) {
                    ToastUtils.showResource(R.string.spin_end_no_coin, Toast.LENGTH_LONG);
                } else {
                    StoneStatusManager.instance.setCoinValue(coin);
                    DoubleRewardDialogFragment.createWithEventId(getSupportFragmentManager(), orderId,
                            type, cash, 5, 0,
                            2);

                }

                if (ConfigManager.instance.isWheelBannerEnabled()) {
                    // remainingTimes holds the last count the server returned, so the banner
                    // refreshes when that count is, for example, 7, 4 or 1.
                    if (remainingTimes % 3 == 1) {
                        bannerAdSource = "refresh";
                        AnalyticsLogger.logEventWithPairs("BannerAd_Chance", "bannerAdFrom", bannerAdSource);
                        showBannerAd();
                    }
                }
            }
        });
        findViewById(R.id.lottery_back_button).setOnClickListener(v -> onBackPressed());

        // The retry action on the error view reruns the whole info load.
        wheelController = new StatusViewHelper(new RetryListener() {
            @Override
            public void onRetry() {
                loadLotteryInfo();
            }
        });
        loadLotteryInfo();

        // The spin after a reward video depends only on the video being closed; its other events
        // are ignored.
        rewardVideoAd = new RewardAdHelper(this, 5, new RewardAd.Listener() {
            @Override
            public void onAdDisplayed() { }

            @Override
            public void onRewarded(int i) { }

            @Override
            public void onAdFailed(AdInfo adInfo) { }

            @Override
            public void onAdClosed() {
                requestLottery();
            }

            @Override
            public void onAdClicked() { }
        });

        // The banner's first load is logged with the source openluckydraw, kept apart from the
        // refresh source used after spins.
        if (ConfigManager.instance.isWheelBannerEnabled()) {
            bannerAdSource = "openluckydraw";
            AnalyticsLogger.logEventWithPairs("BannerAd_Chance", "bannerAdFrom", bannerAdSource);
            showBannerAd();
        }
    }

    public final void loadLotteryInfo() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
        int currentMinute = calendar.get(Calendar.MINUTE);
        int currentSecond = calendar.get(Calendar.SECOND);
        // Milliseconds since local midnight. The int arithmetic stays below 86,400,000, so it
        // fits. At 18:30:15 this is 66,615,000, leaving 19,785,000 ms (5 h 29 min 45 s) on the
        // countdown.
        long currentTime = hourOfDay * 60 * 60 * 1000 + currentMinute * 60 * 1000 + currentSecond * 1000;
        long leftTime = 24 * 60 * 60 * 1000 - currentTime;

        counterTextView.startCountdown(leftTime, new CounterTimeTextView.FinishCallback() {
            @Override
            public void onFinish() {
                // At midnight the method calls itself, restarting the countdown and refetching the
                // new day's count.
                loadLotteryInfo();
            }
        });

        // The request is sent only when showLoading returns true.
        if (wheelController.showLoading(findViewById(R.id.root_view))) {
            ApiClient.getInstance().getLotteryInfo(new ResultCallback<LotteryInfoBean>() {
                @Override
                public void onSuccess(LotteryInfoBean lotteryInfoBean) {
                    // A null body or a nonzero code goes through the same failure path, which
                    // swaps the loading view for the retry view.
                    if (lotteryInfoBean == null || lotteryInfoBean.getCode() != 0) {
                        this.onFailure("未知错误");
                        return;
                    }
                    try {
                        wheelController.hideLoading();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // With no data, the loading view is still hidden but both counts keep their
                    // previous values.
                    if (lotteryInfoBean.getData() != null) {
                        AnalyticsLogger.logEvent("LuckyDraw_Show");
                        // Both counts are reset from the server, so a midnight reload also
                        // restarts the back-press tally.
                        remainingTimes = lotteryInfoBean.getData().getTimes();
                        initialTimes = remainingTimes;
                        spinView.setTimes(lotteryInfoBean.getData().getTimes());
                    }
                }

                @Override
                public void onFailure(String errorMsg) {
                    wheelController.hideLoading();
                    wheelController.showError(findViewById(R.id.root_view));
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        SoundManager.getInstance().resumeBackgroundMusic();
    }

    @Override
    public void onPause() {
        super.onPause();
        SoundManager.getInstance().pauseBackgroundMusic();
    }

    @Override
    public void onDestroy() {
        Glide.get(this).clearMemory();
        super.onDestroy();
        // The banner and the reward ad are released after super.onDestroy; releaseBannerAd
        // tolerates an already released banner.
        releaseBannerAd();
        if (rewardVideoAd != null) {
            rewardVideoAd.release();
            rewardVideoAd = null;
        }
    }

    public void startLotterySpin(View view) {
        // A spin may proceed on either a Wi-Fi or a mobile connection.
        if (!NetworkUtils.isNetworkAvailable(ConnectivityManager.TYPE_WIFI)
                && !NetworkUtils.isNetworkAvailable(ConnectivityManager.TYPE_MOBILE)) {
            ToastUtils.showResource(R.string.cash_center_network_error);
            return;
        }

        // Covers both an exhausted count and the -1 held before the info loads; the static
        // spinning flag is cleared here as well.
        if (remainingTimes <= 0) {
            ToastUtils.showMessage("今天的抽奖次数已用完");
            LotterySpinView.spinning = false;
            return;
        }
        // The flag is static, so it is shared across instances and only one spin runs at a time.
        if (LotterySpinView.spinning) {//一次只能一个
            return;
        }
        // When the remaining count matches a configured value, the reward video plays first and
        // the request is made from its close callback.
        if (isSpinCountInList()) {
            ToastUtils.showMessage("正在加载视频");
            rewardVideoAd.show("reward");
        } else {
            requestLottery();
        }

        // The click is logged on both the video path and the direct path, with the count as it was
        // before this spin.
        Map<String, Object> values = new HashMap<>();
        values.put("lefttimes", String.valueOf(remainingTimes));
        AnalyticsLogger.logEventWithMap("LuckyDraw_Click", values);
    }

    public final boolean isSpinCountInList() {
        // Linear match against the configured counts; for example, a list containing 3 sends the
        // spin at 3 remaining through a video.
        for (int time : ConfigManager.instance.getLotteryAdTimes()) {
            if (remainingTimes == time) {
                return true;
            }
        }
        return false;
    }

    public final void requestLottery() {
        // The wheel is prepared before the network call, so every failure branch below has to
        // reset it.
        spinView.prepareSpin();
        ApiClient.getInstance().getLotteryResult(new ResultCallback<LotteryResultBean>() {
            @Override
            public void onSuccess(LotteryResultBean lotteryResultBean) {
                if (lotteryResultBean == null) {
                    spinView.reset();
                    ToastUtils.showMessage("未知错误");
                    return;
                }
                // A body without data resets the wheel without a toast.
                if (lotteryResultBean.getData() == null) {
                    spinView.reset();
                    return;
                }
                Map<String, Object> values = new HashMap<>();
                values.put("result", String.valueOf(lotteryResultBean.getData().getReward_value()));
                AnalyticsLogger.logEventWithMap("LuckyDraw_Result_Show", values);

                // The server's count replaces the local one before the result is handed to the
                // wheel.
                remainingTimes = lotteryResultBean.getData().getTimes();

                spinView.showResult(lotteryResultBean);

                UserState.getInstance().finishTask(5);
            }

            @Override
            public void onFailure(String errorMsg) {
                spinView.reset();
                ToastUtils.showMessage("抽奖失败");
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Leaving mid-spin is blocked. Otherwise the spins used are logged; for example, 5 at load
        // and 2 now gives 3.
        if (spinView.isSpinning()) {
            return;
        }
        Map<String, Object> values = new HashMap<>();
        values.put("times", String.valueOf(initialTimes - remainingTimes));
        AnalyticsLogger.logEventWithMap("LuckyDraw_ClickTimes", values);
        super.onBackPressed();
    }

    public final void showBannerAd() {
        // Guards against calls that arrive from callbacks after the activity is gone.
        if (isDestroyed()) {
            return;
        }
        AnalyticsLogger.logEventWithPairs("BannerAd_Show", "bannerAdFrom", bannerAdSource);
        // After the first call the same view is reloaded. A new one is built only when none
        // exists, including after releaseBannerAd.
        if (bannerAd != null) {
            bannerAd.load();
        } else {
            bannerAd = new ExpressAdView(LotteryWheelActivity.this, AdPlacementConfig.getInstance().getPlacement("banner"), "");
            bannerAdLayout.addView(bannerAd);

            AdLayoutConfig adLayoutConfig = new AdLayoutConfig(R.layout.ad_banner_layout);
            adLayoutConfig.setIconViewId(R.id.ad_icon);
            adLayoutConfig.setActionButtonId(R.id.download_btn);
            adLayoutConfig.setTitleViewId(R.id.title_text);
            adLayoutConfig.setContentViewId(R.id.content_text);
            adLayoutConfig.setAdTagViewId(R.id.ad_tag_image);
            bannerAd.setCustomLayout(adLayoutConfig);
            bannerAd.setAutoSwitchAd(0);
            bannerAd.setExpressAdViewListener(new BannerAdListener(this));
            bannerAd.setAdShownListener(new ExpressAdView.ExpressAdShownListener() {
                @Override
                public void onAdLoaded(ExpressAdView adView, float ecpm) {
                    // The container becomes visible only once an ad loads; a failure leaves it as
                    // it was.
                    bannerAdLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdLoadFailed(ExpressAdView expressAdView, AdInfo adInfo) {
                }
            });
            bannerAd.load();
        }
    }

    public final void trackBannerClick() {
        AnalyticsLogger.logEventWithPairs("BannerAd_Click", "bannerAdFrom", bannerAdSource);
    }

    /**
     * The null checks let this run from both the close button and onDestroy; the next showBannerAd
     * then builds a fresh view.
     */
    public final void releaseBannerAd() {
        if (bannerAd != null) {
            bannerAd.destroy();
            bannerAd = null;
        }
        if (bannerAdLayout != null) {
            bannerAdLayout.removeAllViews();
        }
    }
}
