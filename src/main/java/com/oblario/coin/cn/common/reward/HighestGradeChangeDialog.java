/*
 * Shows the grade-up reward dialog: the new level's icon and name, a reward amount, a spinning
 * light, a close button and a button that requests a reward ad. Companion.create packs the value,
 * event type and grade into arguments, and onCreate reads them back. setupViews wires the buttons
 * and builds the title, and onResume and setRewardInfo redraw the amount. When the ad pays out,
 * onRewarded posts to the server through requestRewardDouble, while closing tries an interstitial
 * first. Views are cached by findView and the cache is emptied in onDestroyView.
 */
package com.oblario.coin.cn.common.reward;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.TextView;

import app.reward.ClickDebounceListener;
import app.reward.NotificationEvents;
import app.reward.SoundManager;
import app.redpacket.status.StoneStatusManager;
import app.adconfig.AdPlacementConfig;
import app.stats.events.AdEvents;
import app.stats.events.RedPacketEvents;
import app.ads.popup.InterstitialAdManager;
import app.api.ApiClient;
import app.net.api.ResultCallback;
import app.stats.tracker.AnalyticsLogger;
import app.coin.config.ConfigItem;
import app.coin.config.ConfigManager;
import app.helper.NumberFormatter;
import app.helper.ViewUtils;
import app.util.ToastUtils;

import com.oblario.coin.cn.R;
import com.oblario.coin.cn.common.dialog.BaseDialogFragment;
import com.oblario.coin.cn.common.dialog.BaseShowAgainAfterAdDialogFragment;
import com.oblario.coin.cn.common.http.api.bean.RewardDoubleBean;
import com.oblario.coin.cn.common.views.OutlineTextView;
import com.oblario.coin.cn.utils.ScaledTextView;

import kotlin.text.StringsKt;

import java.util.HashMap;
import java.util.Map;

import sdk.ads.core.ExpressAdManager;

public final class HighestGradeChangeDialog extends BaseShowAgainAfterAdDialogFragment {
    public static final Companion COMPANION = new Companion();
    /**
     * Raw map from Integer view id to View. It stays null until the first findView call and is
     * emptied, not nulled, when the view is destroyed.
     */
    public HashMap viewCache;

    /**
     * Amount shown in the dialog and sent to the server; requestRewardDouble adds the server's
     * reward_value to it.
     */
    public double rewardValue;
    /**
     * Only setRewardInfo sets this, so until it is called the watch button refuses to start an ad.
     */
    public String rewardId;
    public int eventType;
    public int eventId;
    public Animation lightAnimation;

    /**
     * Static shortcut that only forwards to COMPANION.create.
     */
    public static final HighestGradeChangeDialog create(FragmentManager fragmentManager, double rewardValue, int event_type, int grade) {
        return COMPANION.create(fragmentManager, rewardValue, event_type, grade);
    }

    // Looks a view up by id once and keeps it for later calls.
    public View findView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        // A null lookup result is stored as well, but get then returns null, so the next call
        // searches the layout again instead of trusting the cached null.
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            View found = root.findViewById(i);
            this.viewCache.put(Integer.valueOf(i), found);
            return found;
        }
        return view;
    }

    @Override
    public void onRewarded() {
        // Called once the reward ad has paid out; the extra reward comes only from the server
        // reply.
        requestRewardDouble();
    }

    @Override
    public void onAdOpened() {
        super.onAdOpened();
        AdEvents.showRewardAd();
    }

    public final void setRewardInfo(String rewardId, double rewardValue, int stoneCoin) {
        this.rewardId = rewardId;
        // The stone coin total is pushed at once, even while the dialog is not resumed.
        StoneStatusManager.instance.setCoinValue(stoneCoin);
        this.rewardValue = rewardValue;
        // Only redraws while resumed, because onResume calls refreshRewardText anyway and the text
        // views may not exist yet.
        if (isResumed()) {
            refreshRewardText();
        }
    }

    public static final class Companion {
        public Companion() {
        }

        public final HighestGradeChangeDialog create(FragmentManager fragmentManager, double rewardValue, int event_type, int grade) {
            Bundle bundle = new Bundle();
            // These three keys must match the ones read in onCreate; a missing key reads back as
            // 0.
            bundle.putDouble("bundle_key_reward_value", rewardValue);
            bundle.putInt("bundle_key_reward_event_type", event_type);
            bundle.putInt("bundle_key_reward_event_id", grade);
            HighestGradeChangeDialog rewardAdDialog = new HighestGradeChangeDialog();
            rewardAdDialog.setArguments(bundle);
            // Shown under the tag "RewardDialogFragment" and returned so the caller can later call
            // setRewardInfo.
            BaseDialogFragment.showDialog(rewardAdDialog, fragmentManager, "RewardDialogFragment");
            return rewardAdDialog;
        }
    }

    @Override
    public void onFirstResume() {
        super.onFirstResume();
        // Logged from onFirstResume, so returning from the ad does not count a second show.
        logRewardShow();
    }

    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.setupViews();
    }

    public final boolean hasRewardId() {
        // Treats both null and "" as not yet supplied.
        return !TextUtils.isEmpty(this.rewardId);
    }

    @SuppressLint({"SetTextI18n"})
    public final void setupViews() {
        AdEvents.showAlert();
        AdEvents.showWatchRewardButton();
        ViewUtils.expandTouchAreaDefault(this.findView(com.oblario.coin.R.id.close));
        this.findView(com.oblario.coin.R.id.close).setOnClickListener(new ClickDebounceListener(new Runnable() {
            @Override
            public final void run() {
                AdEvents.clickClose();
                closeWithUpgradeAd();
            }
        }));
        this.findView(com.oblario.coin.R.id.button).setOnClickListener(new ClickDebounceListener(new Runnable() {
            @Override
            public final void run() {
                // requestRewardDouble sends rewardId, so the ad is blocked with a toast until
                // setRewardInfo has run.
                if (!hasRewardId()) {
                    ToastUtils.showResource(R.string.reward_calling_not_finished);
                    return;
                }
                onButtonClick();
                // The ad type must be set from eventType before requestAd uses it.
                setAdType(eventType);
                requestAd("reward");
            }
        }));
        // Rotates about the view's own centre (RELATIVE_TO_SELF, 0.5), one full turn every 10 s.
        // It repeats forever and is linear, so there is no easing at each loop.
        this.lightAnimation = new RotateAnimation(0.0F, 360.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        this.lightAnimation.setFillAfter(true);
        this.lightAnimation.setDuration(10000L);
        this.lightAnimation.setRepeatCount(Animation.INFINITE);
        this.lightAnimation.setInterpolator(new LinearInterpolator());

        View lightView = this.findView(com.oblario.coin.R.id.light);

        lightView.startAnimation(this.lightAnimation);


        SoundManager.getInstance().playUpgradeSound();
        // eventId holds the grade passed to create, and it selects the icon, index and name shown.
        ConfigItem buildDogLevel = ConfigManager.instance.buildDogLevel(this.eventId);
        this.findView(com.oblario.coin.R.id.image_stone).setBackgroundResource(buildDogLevel.getIconRes());

        String levelText = getString(R.string.level_x_first_letter_capital, Integer.valueOf(buildDogLevel.getIndex()));
        String stoneName = buildDogLevel.getName();
        if (stoneName == null) {
            stoneName = "";
        }
        // Example: with levelText "Lv.5" and name "Gem", txt is "Lv.5 Gem" (length 8), indexOf
        // gives 5, and the span covers [5, 8). If the name also appears inside levelText, the span
        // starts at that earlier match.
        String txt = levelText + " " + stoneName;
        SpannableString spannableString = new SpannableString(txt);

        // Only the name part is coloured white, from its first occurrence to the end. With an
        // empty name indexOf returns 0, so the whole text turns white.
        int nameStart = StringsKt.indexOf(txt, stoneName, 0, false);
        int nameEnd = txt.length();
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ffffff")),nameStart, nameEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView tvName = (ScaledTextView) this.findView(com.oblario.coin.R.id.tv_level_stone);
        tvName.setText(spannableString);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dismissal is only scheduled, so the lines below still run, and every field falls back to
        // 0.
        if (this.getArguments() == null) {
            dismissAllowingStateLoss();
        }

        Bundle arguments = this.getArguments();
        this.rewardValue = arguments != null ? arguments.getDouble("bundle_key_reward_value") : 0.0D;
        this.eventType = arguments != null ? arguments.getInt("bundle_key_reward_event_type") : 0;
        this.eventId = arguments != null ? arguments.getInt("bundle_key_reward_event_id") : 0;
        // Preloads the interstitial so closeWithUpgradeAd has one ready to show.
        InterstitialAdManager.getInstance().loadAd();
    }


    @Override
    public void onDestroy() {
        if (this.lightAnimation != null) {
            this.lightAnimation.cancel();
        }

        this.lightAnimation = null;
        // By now onDestroyView has cleared the cache and getView is null, so findView can return
        // null, which is why it is checked.
        View lightView = this.findView(com.oblario.coin.R.id.light);
        if (lightView != null) {
            lightView.clearAnimation();
        }
        // Drops cached express ads for both the "dialog_double" and "dialog" placements.
        this.releaseAdCache();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so that a recreated layout never gets views from the destroyed one.
        this.clearViewCache();
    }

    public final void onButtonClick() {
        this.logRewardEvent("_Click");
        AdEvents.clickWatchRewardButton();
        RedPacketEvents.clickRewardUpgrade();
    }

    public final void logRewardShow() {
        this.logRewardEvent("_Show");
    }

    public final void logRewardEvent(String event) {
        Map map = new HashMap();
        map.put("coin", String.valueOf(this.rewardValue));
        // Example: logRewardEvent("_Click") with rewardValue 1500 logs
        // "RewardAlert_Coin_Click_Upgrade" with coin "1500.0".
        String text = "RewardAlert_Coin" + event + "_Upgrade";
        AnalyticsLogger.logEventWithMap(text, map);
    }

    public final void requestRewardDouble() {
        // Sends rewardId, a fixed 1, the current amount, eventType and eventId (the grade).
        ApiClient.getInstance().getRewardDouble(this.rewardId, 1, this.rewardValue, this.eventType, this.eventId, new ResultCallback<RewardDoubleBean>() {
            @Override
            public void onSuccess(RewardDoubleBean infoObject) {
                if (infoObject != null && infoObject.getCode() == 0) {
                    RewardDoubleBean.DataBean dataBean = infoObject.getData();
                    int totalCoinValue = dataBean.getTotal_coin_value();
                    // The coin total is updated only when the server reports a positive value and
                    // the dialog is still attached.
                    if (totalCoinValue > 0 && HighestGradeChangeDialog.this.getContext() != null) {
                        StoneStatusManager.instance.setCoinValue(totalCoinValue);
                    }

                    // Only reward_type 1 grants the extra. Example: rewardValue 100 and
                    // reward_value 100 give 200, which is passed to notifyRewardDismiss. Other
                    // types leave the dialog open.
                    if (dataBean.getReward_type() == 1) {
                        rewardValue += dataBean.getReward_value();
                        HighestGradeChangeDialog.this.startDisappearAnimation();
                        NotificationEvents.notifyRewardDismiss(rewardValue, 1);
                    }
                }

            }

            @Override
            public void onFailure(String errorMsg) {
                // The server's message is shown and the dialog stays open, so the user can close
                // it.
                ToastUtils.showMessage(errorMsg);
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        this.refreshRewardText();
    }

    public final void refreshRewardText() {
        // Formatted once and used in both places: tv_value gets the plus_value format and the
        // button shows the bare formatted value.
        final String formatAbbreviated = NumberFormatter.formatAbbreviated(this.rewardValue);
        TextView tvRewardValue = (OutlineTextView) this.findView(com.oblario.coin.R.id.tv_value);
        tvRewardValue.setText(this.getString(R.string.plus_value, formatAbbreviated));
        TextView tvRewardValueButton = (OutlineTextView) this.findView(com.oblario.coin.R.id.tv_button_value);
        tvRewardValueButton.setText(formatAbbreviated.toString());
    }

    @Override
    public void dismissWithAnimation() {
    }

    @Override
    public int getContentLayoutRes() {
        return R.layout.dialog_highest_grade_change;
    }

    public final void releaseAdCache() {
        ExpressAdManager.getInstance().clearCache(1, AdPlacementConfig.getInstance().getPlacement("dialog_double"));
        ExpressAdManager.getInstance().clearCache(1, AdPlacementConfig.getInstance().getPlacement("dialog"));
    }


    public final void closeWithUpgradeAd() {
        // If the ad shows, the dialog dismisses itself behind it, and once the ad closes the
        // dismissal is announced only if a rewardId exists. If the ad fails, the disappear
        // animation runs instead.
        InterstitialAdManager.getInstance().showAd(this.getActivity(), "upgrade", new InterstitialAdManager.NoOpInterstitialListener() {
            @Override
            public void onShown() {
                super.onShown();
                HighestGradeChangeDialog.this.dismissAllowingStateLoss();
            }

            @Override
            public void onClosed() {
                super.onClosed();
                if (hasRewardId()) {
                    NotificationEvents.notifyRewardDismiss(rewardValue, 1);
                }

            }

            @Override
            public void onFailed() {
                super.onFailed();
                HighestGradeChangeDialog.this.startDisappearAnimation();
            }
        });
    }
}
