/*
 * Shows a reward dialog that offers coins (when rewardType is 1) or wealth value (any other
 * rewardType), with a rotating light, a watch-video button and a native ad slot. newInstance packs
 * the event type, reward type and amount into arguments and shows the dialog, onCreate reads them
 * back, and onViewCreated wires the views and starts the native ad load. onRewarded credits the
 * reward by event type, directly for 1001 or through a server call for 36 and 37, and sets
 * collected. onDestroy releases the ad and hands collected to the callback. adPending decides
 * whether the close button shows an interstitial or dismisses the dialog.
 */
package com.oblario.coin.cn.common.reward;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.FragmentManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.adconfig.AdPlacementConfig;
import app.coin.config.ConfigManager;
import app.stats.events.AdEvents;
import app.helper.NumberFormatter;
import app.helper.UserState;
import app.helper.ViewUtils;
import app.api.ApiClient;
import app.net.api.ResultCallback;
import app.ads.popup.InterstitialAdManager;
import app.ads.popup.PopupTrackingKt;
import app.ads.popup.SingleRewardListener;
import app.stats.tracker.AnalyticsLogger;
import app.stats.tracker.EventTracker;
import app.rail.cart.CartManager;
import app.reward.NotificationEvents;
import app.redpacket.status.StoneStatusManager;
import lib.appsflyer.AppsFlyerLogger;
import app.util.ToastUtils;

import com.oblario.coin.cn.R;
import com.oblario.coin.cn.common.dialog.BaseDialogFragment;
import com.oblario.coin.cn.common.dialog.BaseShowAgainAfterAdDialogFragment;
import com.oblario.coin.cn.common.http.api.bean.RailRewardBean;
import com.oblario.coin.cn.common.http.api.bean.SupplyRewardBean;

import android.support.constraint.ConstraintSet;

import sdk.ads.core.AdInfo;
import sdk.ads.core.AdLayoutConfig;
import sdk.ads.core.ExpressAdManager;
import sdk.ads.core.ExpressAdView;
import lib.stats.ConfigCenter;

import java.util.HashMap;
import java.util.Map;

public class SingleRewardDialogFragment extends BaseShowAgainAfterAdDialogFragment {

    /**
     * A value of 1 selects the coin icon, the yellow highlight and the coin unit name; any other
     * value is treated as wealth value.
     */
    public int rewardType;
    public double rewardValue;
    /**
     * getEventType maps 1001, 36 and 37 to the free-receive, supply-box and mine-cart tags;
     * onRewarded credits nothing for any other value.
     */
    public int eventType;
    public View lightView;
    public TextView contentText;
    public TextView doubleButton;

    /**
     * Invoked once, from onDestroy, with the final collected flag.
     */
    public RewardCallback callback;
    /**
     * Becomes true only after a reward is credited: at once for event 1001, or after a successful
     * server reply for 36 and 37.
     */
    public boolean collected;
    public ProgressBar loadingBar;
    public TextView errorView;
    public FrameLayout adContainer;
    public ExpressAdView adView;
    public Animation rotateAnimation;
    /**
     * Reset to false each time the native ad is shown, so trackAdClick marks the placement clicked
     * only on the first click per shown ad.
     */
    public boolean adClicked;
    /**
     * Starts true and is cleared only by a successful onAdFinished; while it is true, the close
     * button shows an interstitial instead of dismissing.
     */
    public boolean adPending = true;

    public interface RewardCallback {
        void onResult(boolean result);
    }


    /**
     * The dialog is shown before the fragment is returned, so the caller attaches the callback to
     * the returned instance afterwards; the callback is not read until onDestroy.
     */
    public static SingleRewardDialogFragment newInstance(FragmentManager fragmentManager, int eventType, int rewardType, double rewardValue) {
        Bundle args = new Bundle();
        args.putInt("bundle_key_reward_type", rewardType);
        args.putDouble("bundle_key_reward_value", rewardValue);
        args.putInt("bundle_key_event_type", eventType);

        SingleRewardDialogFragment fragment = new SingleRewardDialogFragment();
        fragment.setArguments(args);
        BaseDialogFragment.showDialog(fragment, fragmentManager, "GetFreeWealthValueDialogFragment");
        return fragment;
    }

    /** 连接左右、上下对齐 */
    public final void connectSides(int viewId, int anchorId, ConstraintSet constraintEditor) {
        // Pinning all four sides to the same anchor centers the view over that anchor.
        constraintEditor.connect(viewId, ConstraintSet.START, anchorId, ConstraintSet.START);
        constraintEditor.connect(viewId, ConstraintSet.END, anchorId, ConstraintSet.END);
        constraintEditor.connect(viewId, ConstraintSet.TOP, anchorId, ConstraintSet.TOP);
        constraintEditor.connect(viewId, ConstraintSet.BOTTOM, anchorId, ConstraintSet.BOTTOM);
    }

    /** 根据“倒计时和关闭按钮的位置”，调整它们的 ConstraintLayout 约束 */
    public final void applyCloseLayout(ConstraintLayout root) {
        // Remote config picks the anchor: 1.0, which is also the default when the key is absent,
        // selects the middle space, and any other value selects the top space.
        double configValue = ConfigCenter.getDouble("topic-7iz5t4mi9", "position", 1.0d);
        boolean isMiddle = (configValue == 1.0d);
        ConstraintSet constraintEditor = new ConstraintSet();
        // Cloning copies the layout's current constraints, so applyTo below changes only the two
        // views reconnected here.
        constraintEditor.clone(root);
        int anchorId = isMiddle ? R.id.middle_close_space
                : R.id.top_close_space;

        connectSides(R.id.close_timer, anchorId, constraintEditor);
        connectSides(R.id.close_button, anchorId, constraintEditor);

        constraintEditor.applyTo(root);
    }

    @SuppressLint("SetTextI18n")
    public final void initViews(View view) {
        AdEvents.showAlert();
        // The show event is reported under the free-score name only for event 1001; every other
        // type reports the coin-reward show.
        if (eventType == 1001) {
            PopupTrackingKt.freeScorePopShow();
        } else {
            PopupTrackingKt.coinRewardPopShow();
        }

        setBackgroundColor(0xF2000000);
        adContainer = view.findViewById(R.id.ad_container_view);
        loadingBar  = view.findViewById(R.id.ad_loading_progress_bar);
        errorView   = view.findViewById(R.id.ad_error_view);
        // Tapping the error view retries the native ad load from scratch.
        errorView.setOnClickListener(m -> loadAd());

        contentText = view.findViewById(R.id.content_text);
        // contentText must be assigned first, because setTitleText writes into it.
        setTitleText(R.string.watch_video_reward);

        ImageView coinIcon = view.findViewById(R.id.big_coin_icon);
        coinIcon.setImageResource(rewardType == 1 ? R.drawable.reward_big_coin_icon : R.drawable.reward_big_wealth_value_icon);
        coinIcon.setVisibility(View.VISIBLE);
        view.findViewById(R.id.highest_dog_icon).setVisibility(View.GONE);

        // The current coin balance is shown beside its approximate money value, formatted by
        // NumberFormatter.
        int coinValue = StoneStatusManager.instance.getCoinValue();
        TextView coinValueText = view.findViewById(R.id.coin_value_text);
        coinValueText.setText(String.valueOf(coinValue));

        TextView moneyValueText = view.findViewById(R.id.money_value_text);
        moneyValueText.setText("≈" + NumberFormatter.formatScaled(coinValue) + getResources().getString(R.string.yuan));

        ViewUtils.expandTouchAreaDefault(view.findViewById(R.id.close_button));
        // While adPending is true, a close tap shows an interstitial with a SingleRewardListener
        // bound to this dialog. After that, the dialog plays its disappear animation and
        // broadcasts the reward dismissal.
        view.findViewById(R.id.close_button).setOnClickListener(v -> {
            AdEvents.clickClose();
            if (adPending) {
                InterstitialAdManager.getInstance()
                        .showAd(getActivity(), getEventType(),
                                new SingleRewardListener(this));
            } else {
                startDisappearAnimation();
                NotificationEvents.notifyRewardDismiss(rewardValue, rewardType);
            }
        });

        doubleButton = view.findViewById(R.id.reward_double_btn);
        doubleButton.setText(getString(R.string.watch_video_get, getRewardUnitName()));
        // For event 1001 the tap also logs the free-score coefficient and click events. In every
        // case the ad type is then set from eventType and a reward ad is requested under
        // "reward_free".
        doubleButton.setOnClickListener(v -> {
            if (eventType == 1001) {
                AnalyticsLogger.logEventWithPairs(
                        "RewardAlert_Score_Click_FreeScore",
                        "coefficient",
                        String.valueOf(ConfigManager.instance.getFreeWealthRatio())
                );
                AnalyticsLogger.logEvent("RewardAlert_FreeScore_Click");
                setAdType(1001);
                AdEvents.clickWatchRewardButton();
                PopupTrackingKt.freeScorePopClick();
            } else {
                PopupTrackingKt.coinRewardPopClick();
            }

            setAdType(eventType);
            requestAd("reward_free");
        });
        AdEvents.showWatchRewardButton();

        lightView = view.findViewById(R.id.light_view);
        // The pivot is at half the view's width and height, so the light spins around its own
        // center.
        rotateAnimation = new RotateAnimation(
                0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setFillAfter(true);
        // One full turn every 10 seconds; it repeats with no end, and the linear interpolator
        // keeps the speed constant.
        rotateAnimation.setDuration(10_000);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        lightView.startAnimation(rotateAnimation);

        // The countdown is hidden and the close button is visible at once, so the dialog can be
        // closed immediately.
        view.findViewById(R.id.close_timer).setVisibility(View.GONE);
        view.findViewById(R.id.close_button).setVisibility(View.VISIBLE);
        loadAd();

        // The combined condition holds only when eventType is 1001.
        if (eventType != 36
                && eventType != 37
                && eventType == 1001) {
            AnalyticsLogger.logEventWithPairs(
                    "RewardAlert_Score_Show_FreeScore",
                    "coefficient",
                    String.valueOf(ConfigManager.instance.getFreeWealthRatio())
            );
        }

        // Runs last, after the close views are in the hierarchy, so their constraints can be
        // rewritten.
        applyCloseLayout((ConstraintLayout) view.findViewById(R.id.root_view));
    }

    public void setCallback(RewardCallback callBack) {
        this.callback = callBack;
    }

    @Override
    public void onAdFinished(boolean b) {
        // Only the first handled finish counts. On success, the ad area is reshaped, a fresh
        // native ad is loaded and adPending is cleared, so later calls, including super, are
        // skipped. On failure, the watch button is shown again and adPending stays true.
        if (adPending) {
            if (b) {
                prepareAdLayout();
                loadAd();
                adPending = false;
            } else {
                doubleButton.setVisibility(View.VISIBLE);
            }
            super.onAdFinished(b);
        }
    }

    @Override
    public int getContentLayoutRes() {
        return R.layout.dialog_reward_layout;
    }

    @Override
    public void dismissWithAnimation() {

    }


    /**
     * Formats rewardValue in abbreviated form, fills it and the unit name into the string
     * template, then colors the first occurrence of the number text. For example, content "Get 50
     * coins" with numText "50" gives start 4 and end 6. The number is yellow for coins and purple
     * for wealth value.
     */
    public final void setTitleText(@StringRes int strId) {
        String numText = NumberFormatter.formatAbbreviated(rewardValue);
        String content = getString(strId, numText, getRewardUnitName());
        SpannableString spannable = new SpannableString(content);
        int start = content.indexOf(numText);
        int end = start + numText.length();
        int color = Color.parseColor(rewardType == 1
                ? "#ffd909" : "#dc36ff");
        spannable.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentText.setText(spannable);
    }

    @Override
    public void onRewarded() {
        // The title changes to the already-received text before the switch, so it changes even
        // when a later server call fails.
        setTitleText(R.string.already_get);
        switch (eventType) {
            case 36:
                collectSupplyReward();
                break;

            case 37:
                collectRailReward();
                break;

            case 1001:
                // Event 1001 is credited locally: the wealth is added, the free-wealth counter is
                // increased and the dialog is marked collected right away.
                UserState.getInstance().addWealth(rewardValue);
                ConfigManager.instance.increaseFreeWealthTimes();
                collected = true;
                break;
            
            default:
                break;
        }
    }

    @Override
    public void onFirstResume() {
        super.onFirstResume();
    }

    /**
     * Every click is logged to analytics and AppsFlyer. The placement is marked clicked only while
     * adClicked is still false, which is once per shown ad.
     */
    public final void trackAdClick() {
        Map<String, Object> params = new HashMap<>();
        params.put("type", getEventType());
        AnalyticsLogger.logEventWithMap("NativeAd_Click", params);
        AppsFlyerLogger.logEventWithMap("af_native_ad_click", null);
        AppsFlyerLogger.logEventWithMap("af_ad_total_click", null);
        if (!adClicked) {
            AdPlacementConfig.getInstance().markClicked("dialog_double");
        }

        adClicked = true;
        AdEvents.clickNativeAd();
    }

    public final void collectRailReward() {
        // Reply code 0 updates the total coin balance, adds the reward to the cart truncated to
        // int (12.7 becomes 12) and marks the dialog collected. Code 51201 adds the daily coin
        // limit to the cart but still shows the failure toast. A null reply, any other code or a
        // network failure shows only the failure toast.
        ApiClient.getInstance().getRailReward(rewardType, rewardValue, new ResultCallback<RailRewardBean>() {
            @Override
            public void onSuccess(@Nullable RailRewardBean bean) {
                if (bean == null) {
                    ToastUtils.showResource(R.string.task_collect_failure);
                } else if (bean.getCode() == 51201) {
                    CartManager.getInstance().addCoinValue(ConfigManager.instance.getCoinDailyLimit());
                    ToastUtils.showResource(R.string.task_collect_failure);
                } else if (bean.getCode() == 0) {
                    StoneStatusManager.instance.setCoinValue(bean.getData().getTotal_coin_value());
                    CartManager.getInstance().addCoinValue((int) bean.getData().getReward_value());
                    SingleRewardDialogFragment.setCollected(SingleRewardDialogFragment.this, true);
                } else {
                    ToastUtils.showResource(R.string.task_collect_failure);
                }
            }

            @Override
            public void onFailure(@Nullable String str) {
                ToastUtils.showResource(R.string.task_collect_failure);
            }
        });
    }

    public final void collectSupplyReward() {
        // Only a non-null reply with code 0 counts as success; it sets the total coin balance and
        // marks the dialog collected. Everything else shows the failure toast.
        ApiClient.getInstance().getSupplyReward(rewardType, rewardValue, new ResultCallback<SupplyRewardBean>() {
            @Override
            public void onSuccess(@Nullable SupplyRewardBean supplyRewardBean) {
                if (supplyRewardBean == null || supplyRewardBean.getCode() != 0) {
                    ToastUtils.showResource(R.string.task_collect_failure);
                } else {
                    StoneStatusManager.instance.setCoinValue(supplyRewardBean.getData().getTotal_coin_value());
                    SingleRewardDialogFragment.setCollected(SingleRewardDialogFragment.this, true);
                }
            }

            @Override
            public void onFailure(@Nullable String str) {
                ToastUtils.showResource(R.string.task_collect_failure);
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments, the dialog dismisses itself and the reward fields keep their defaults
        // (0).
        if (bundle == null) {
            dismissAllowingStateLoss();
            return;
        }

        rewardType = bundle.getInt("bundle_key_reward_type");
        rewardValue = bundle.getDouble("bundle_key_reward_value");
        eventType = bundle.getInt("bundle_key_event_type");
        // Preloads the interstitial that the close button shows while adPending is true.
        InterstitialAdManager.getInstance().loadAd();
    }

    @Override
    public void onDestroy() {
        // Stops the endless rotation and clears it from the view before the ad is released and the
        // result is reported.
        if (rotateAnimation != null) {
            rotateAnimation.cancel();
            rotateAnimation = null;
        }

        if (lightView != null) {
            lightView.clearAnimation();
        }

        // The native ad is released before the callback learns whether the reward was collected.
        releaseAd();
        if (callback != null) {
            callback.onResult(collected);
        }

        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    /**
     * The returned tag is used both as the analytics "type" value and as the interstitial event
     * name; unknown event types map to "other".
     */
    public final String getEventType() {
        String eventTypeValue = "other";

        switch (eventType) {
            case 1001:
                eventTypeValue = "freereceive";
                break;

            case 36:
                eventTypeValue = "supplybox";
                break;

            case 37:
                eventTypeValue = "minecart";
                break;

            default:
                break;
        }

        return eventTypeValue;
    }

    /**
     * Coins use the coin string and every other reward type uses the wealth-value string, matching
     * the icon chosen in initViews.
     */
    public final String getRewardUnitName() {
        int resId;
        if (rewardType == 1) {
            resId = R.string.coin;
        } else {
            resId = R.string.wealth_value;
        }

        return getString(resId);
    }

    /**
     * Hides the watch button and reshapes the image background to a 328:130 ratio, making room for
     * the ad loaded after a successful onAdFinished. rootLayout comes from the base class.
     */
    public final void prepareAdLayout() {
        doubleButton.setVisibility(View.GONE);
        View imageBg = rootLayout.findViewById(R.id.image_bg);
        ConstraintLayout.LayoutParams params =
                (ConstraintLayout.LayoutParams) imageBg.getLayoutParams();
        params.dimensionRatio = "328:130";
        imageBg.setLayoutParams(params);
    }

    /**
     * Destroys the current ad view, empties its container, marks the placement released and clears
     * the express-ad cache for that placement. loadAd calls this first, so only one ad view exists
     * at a time.
     */
    public final void releaseAd() {
        if (adView != null) {
            adView.destroy();
            adView = null;
        }

        if (adContainer != null) {
            adContainer.removeAllViews();
        }
        AdPlacementConfig.getInstance().markReleased("dialog_double");
        ExpressAdManager.getInstance().clearCache(1,
                AdPlacementConfig.getInstance().getPlacement("dialog_double"));
    }

    /**
     * Exactly one of the container, the spinner and the error view is visible in each of the three
     * state methods.
     */
    public final void showAdContainer() {
        adContainer.setVisibility(View.VISIBLE);
        loadingBar.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
    }

    public final void showAdError() {
        adContainer.setVisibility(View.GONE);
        loadingBar.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
    }

    public final void showAdLoading() {
        adContainer.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        loadingBar.setVisibility(View.VISIBLE);
    }

    /**
     * Logs an ad opportunity, switches to the loading state and drops any previous ad before
     * building a new one. Without an attached activity it returns early, leaving the spinner
     * shown.
     */
    public final void loadAd() {
        Map<String, Object> adChanceParams = new HashMap<>();
        adChanceParams.put("type", getEventType());
        AnalyticsLogger.logEventWithMap("NativeAd_Chance", adChanceParams);
        showAdLoading();
        releaseAd();

        if (getActivity() == null) {
            return;
        }

        // The ad view is built for the "dialog_double" placement and bound to the custom ad_layout
        // views listed below.
        adView = new ExpressAdView(getActivity(), AdPlacementConfig.getInstance().getPlacement("dialog_double"), "");
        AdLayoutConfig adLayoutConfig = new AdLayoutConfig(R.layout.ad_layout);
        adLayoutConfig.setAdCornerViewId(R.id.ad_conner);
        adLayoutConfig.setImageViewId(R.id.image_view);
        adLayoutConfig.setActionButtonId(R.id.download_btn);
        adLayoutConfig.setTitleViewId(R.id.title_text);
        adLayoutConfig.setContentViewId(R.id.content_text);
        adLayoutConfig.setAdTagViewId(R.id.ad_tag_image);
        adView.setCustomLayout(adLayoutConfig);
        adView.setAutoSwitchAd(0);

        // Click and show events are forwarded to tracking. A show also clears adClicked, so the
        // next click counts as a first click again.
        adView.setExpressAdViewListener(new ExpressAdView.ExpressAdEventListener() {
            @Override
            public void onAdClicked(ExpressAdView expressAdView) {
                reportAdClick(SingleRewardDialogFragment.this);
            }

            @Override
            public void onAdShown(ExpressAdView expressAdView) {
                Map<String, Object> showParams = new HashMap<>();
                //原生广告展示埋点
                showParams.put("type", eventTypeOf(SingleRewardDialogFragment.this));
                AnalyticsLogger.logEventWithMap("NativeAd_Show", showParams);
                AdEvents.showNativeAd();
                AppsFlyerLogger.logEvent("af_native_ad_show");
                AdPlacementConfig.getInstance().markShown("dialog_double");
                setAdClicked(SingleRewardDialogFragment.this, false);
                EventTracker.trackEcpm(expressAdView.getAdDisplayedCpmInfo(), expressAdView.getAdDisplayedEcpm(), "native");
            }
        });

        adView.setAdShownListener(new ExpressAdView.ExpressAdShownListener() {
            @Override
            public void onAdLoaded(ExpressAdView expressAdView, float v) {
                // A successful load swaps the spinner for the ad container.
                showAdContainerFor(SingleRewardDialogFragment.this);
            }

            @Override
            public void onAdLoadFailed(ExpressAdView expressAdView, AdInfo adInfo) {
                // With a null AdInfo, nothing is logged and the view stays in the loading state.
                // Otherwise, the error code is logged, codes 28 and 29 also raise a separate
                // event, and the error view is shown for retry.
                if (adInfo != null) {
                    //原生广告加载失败埋点
                    Map<String, Object> errParams = new HashMap<>();
                    errParams.put("code", String.valueOf(adInfo.getCode()));
                    errParams.put("type", "native");

                    if (adInfo.getCode() == 28 || adInfo.getCode() == 29) {
                        AnalyticsLogger.logEventWithMap("NativeAd_FailShow_Message", errParams);
                    }
                    AnalyticsLogger.logEventWithMap("AdErrorCode_Message_Collection", errParams);
                    showAdErrorFor(SingleRewardDialogFragment.this);
                }
            }
        });

        // The view is attached to the container before load is called.
        adContainer.addView(adView);
        adView.load();
    }

    /**
     * These static helpers are called from the anonymous listeners above; each one only forwards
     * to, or sets a field on, the given dialog instance.
     */
    public static String eventTypeOf(SingleRewardDialogFragment dialogFragment) {
        return dialogFragment.getEventType();
    }

    public static boolean setCollected(SingleRewardDialogFragment dialogFragment, boolean collected) {
        dialogFragment.collected = collected;
        return collected;
    }

    public static void reportAdClick(SingleRewardDialogFragment dialogFragment) {
        dialogFragment.trackAdClick();
    }

    public static boolean setAdClicked(SingleRewardDialogFragment dialogFragment, boolean adClicked) {
        dialogFragment.adClicked = adClicked;
        return adClicked;
    }

    public static void showAdContainerFor(SingleRewardDialogFragment dialogFragment) {
        dialogFragment.showAdContainer();
    }

    public static void showAdErrorFor(SingleRewardDialogFragment dialogFragment) {
        dialogFragment.showAdError();
    }
}
