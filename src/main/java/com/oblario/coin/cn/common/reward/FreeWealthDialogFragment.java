/*
 * Free-wealth reward dialog: the reward is computed from the highest dog level and granted after a
 * rewarded ad. A daily auto-play switch, stored in preferences together with the time it was
 * written, picks the mode. When the switch is on, a blank layout is used and the ad is requested
 * at once in onActivityCreated. Otherwise setupViews builds the full dialog with its button, close
 * control, checkbox and rotating light. isAutoPlayEnabled clears both preference keys once the
 * stored time is no longer today, so the switch resets each day. onDestroyView logs the checkbox
 * state, stops the animation and posts the dismiss notification only after a grant.
 */
package com.oblario.coin.cn.common.reward;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import app.util.Preferences;
import app.ads.popup.InterstitialAdManager;
import app.ads.popup.PopupTrackingKt;
import app.coin.config.ConfigManager;
import app.stats.events.AdEvents;
import app.helper.NumberFormatter;
import app.helper.TimeUtils;
import app.helper.UserState;
import app.helper.ViewUtils;
import app.stats.tracker.AnalyticsLogger;
import app.reward.ClickDebounceListener;
import app.reward.NotificationEvents;
import app.redpacket.status.StoneStatusManager;

import com.oblario.coin.cn.R;
import com.oblario.coin.cn.common.dialog.BaseDialogFragment;
import com.oblario.coin.cn.common.dialog.BaseShowAgainAfterAdDialogFragment;
import com.oblario.coin.cn.common.views.OutlineTextView;
import com.oblario.coin.cn.common.views.ScaleAnimButton;

import java.util.HashMap;

public final class FreeWealthDialogFragment extends BaseShowAgainAfterAdDialogFragment {
  public static final Companion Companion = new Companion();

  /**
   * Static shortcut that delegates to Companion.show.
   */
  public static final void show(FragmentManager fragmentManager) {
    Companion.show(fragmentManager);
  }

  /**
   * Set in onCreate from config. The same value is displayed, added to the user's wealth in
   * onRewarded and sent with the dismiss notification.
   */
  public double rewardValue;

  public ObjectAnimator animator;
  public boolean wealthGranted;

  @Override
  public int getContentLayoutRes() {
    // Calls isAutoPlayEnabled, which may clear stale preferences as a side effect before
    // onActivityCreated checks it again.
    return isAutoPlayEnabled() ? R.layout.dialog_blank : R.layout.dialog_free_wealth;
  }

  /**
   * Only a granted reward sets wealthGranted. That flag alone makes onDestroyView post the dismiss
   * notification.
   */
  @Override
  public void onRewarded() {
    wealthGranted = true;
    startDisappearAnimation();
    UserState.getInstance().addWealth(rewardValue);

    ConfigManager.instance.increaseFreeWealthTimes();
  }

  /**
   * In auto-play mode only the blank layout is shown, so a failed ad closes the dialog; in the
   * full dialog the user can still press close.
   */
  @Override public void onAdFailed() {
    super.onAdFailed();
    if (isAutoPlayEnabled()) {
      dismissAllowingStateLoss();
    }
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Computed once per creation from the highest dog level.
    rewardValue = ConfigManager.instance.calcDogValue(
        StoneStatusManager.instance.getHighestDogLevel());

    InterstitialAdManager.getInstance().loadAd();
  }

  @Override
  public void onDestroyView() {
    CheckBox checkBox = (CheckBox) getCachedView(com.oblario.coin.R.id.checkbox);
    if (checkBox != null) {
      // A checked box is logged as off and an unchecked one as on. The whole step is skipped when
      // there is no view or no checkbox can be found.
      String state = checkBox.isChecked() ? "off" : "on";
      AnalyticsLogger.logEventWithPairs("Mainpage_FreeScore_Ad_Switch", "status", state);
    }
    if (animator != null) {
      animator.cancel();
    }

    if (wealthGranted) {
      NotificationEvents.notifyRewardDismiss(rewardValue, 2);
    }

    // Logging and the notification run before super.onDestroyView, and the view cache is cleared
    // only after it.
    super.onDestroyView();

    clearViewCache();
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // Ad type 1001 is set in both modes before any requestAd call.
    setAdType(1001);

    // The alert value in the log separates auto-play (2) from the shown dialog (1).
    if (isAutoPlayEnabled()) {
      AnalyticsLogger.logEventWithPairs("Mainpage_FreeScore_Click", "alert", "2");

      startReward();
    } else {
      AnalyticsLogger.logEventWithPairs("Mainpage_FreeScore_Click", "alert", "1");

      // setup views
      setupViews();
    }
  }

  public final void setupViews() {
    PopupTrackingKt.freeScorePopShow();

    ViewUtils.expandTouchAreaDefault(getCachedView(com.oblario.coin.R.id.close));
    ViewUtils.expandTouchAreaDefault((CheckBox) getCachedView(com.oblario.coin.R.id.checkbox));

    ((ScaleAnimButton) getCachedView(com.oblario.coin.R.id.button)).setOnClickListener(new ClickDebounceListener(new Runnable() {
      @Override
      public void run() {
        AnalyticsLogger.logEventWithPairs("RewardAlert_Score_Click_FreeScore", "coefficient",
            String.valueOf(ConfigManager.instance.getFreeWealthRatio()));
        AnalyticsLogger.logEvent("RewardAlert_FreeScore_Click");

        PopupTrackingKt.freeScorePopClick();

        AdEvents.clickWatchRewardButton();
        startReward();
      }
    }));
    // Closing shows an interstitial tagged freereceive and animates out whether it shows or fails;
    // no listener is told here.
    getCachedView(com.oblario.coin.R.id.close).setOnClickListener(
        new ClickDebounceListener(new Runnable() {
          @Override
          public void run() {
            InterstitialAdManager.getInstance().showAd(getActivity(), "freereceive",
                new InterstitialAdManager.NoOpInterstitialListener() {
                  @Override
                  public void onShown() {
                    startDisappearAnimation();
                  }

                  @Override
                  public void onFailed() {
                    startDisappearAnimation();
                  }
                });
          }
        }));

    CheckBox checkBox = (CheckBox) getCachedView(com.oblario.coin.R.id.checkbox);
    // The box starts checked when the saved time is not today, which includes right after
    // isAutoPlayEnabled cleared it to 0. Saving at once stamps the current time, so a later open
    // on the same day follows the saved switch. For example, the first open of a day starts
    // checked and saves true, and the next open that day auto-plays unless the box was unchecked.
    checkBox.setChecked(!TimeUtils.isToday(getLastRewardTime()));
    saveAutoPlay(checkBox.isChecked());
    checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        saveAutoPlay(isChecked);
      }
    });

    TextView tvValue = (OutlineTextView) getCachedView(com.oblario.coin.R.id.tv_value);
    tvValue.setText(getString(R.string.plus_value, NumberFormatter.formatAbbreviated(rewardValue)));

    startRotateAnimation();

    // mark show
    AnalyticsLogger.logEventWithPairs("RewardAlert_Score_Show_FreeScore", "coefficient",
        String.valueOf(ConfigManager.instance.getFreeWealthRatio()));
  }

  public final void startReward() {
    // Both the dialog button and auto-play request the ad under the same placement name.
    requestAd("reward_free");
  }

  public final void startRotateAnimation() {
    // Same motion as the big-coin light: 0 to 360 degrees in 10 seconds, repeating forever with
    // constant speed.
    animator = ObjectAnimator.ofFloat(getCachedView(com.oblario.coin.R.id.light), "rotation", new float[]{0, 360});
    if (animator != null) {
      animator.setDuration(10000);
    }
    if (animator != null) {
      animator.setRepeatCount(ValueAnimator.INFINITE);
    }
    if (animator != null) {
      animator.setRepeatMode(ValueAnimator.RESTART);
    }
    if (animator != null) {
      animator.setInterpolator(new LinearInterpolator());
    }
    if (animator != null) {
      animator.start();
    }
  }

  public void clearViewCache() {
    if (viewCache != null) {
      viewCache.clear();
    }
  }

  /**
   * Same lazy cache: it returns null while there is no root view, and a missing id is stored as
   * null and searched again next time.
   */
  public View getCachedView(int resId) {
    if (viewCache == null) {
      viewCache = new HashMap<>();
    }
    View view = (View) viewCache.get(resId);
    // if the view is not cached, search and cache it
    if (view == null) {
      View rootView = getView();
      if (rootView == null) {
        return null;
      }

      view = rootView.findViewById(resId);
      viewCache.put(resId, view);
    }

    return view;
  }

  public HashMap viewCache;

  /**
   * Each write of the switch also records the current time, which isAutoPlayEnabled uses to decide
   * whether the switch still belongs to today.
   */
  public final void saveAutoPlay(boolean isChecked) {
    Preferences.getInstance(PREF_FILE_FREE_WEALTH)
        .putBoolean(PREF_KEY_FREE_WEALTH_DAILY_AUTO_PLAY_SWITCH, isChecked);
    Preferences.getInstance(PREF_FILE_FREE_WEALTH).putLong(PREF_KEY_FREE_WEALTH_TIME, System.currentTimeMillis());
  }

  /**
   * For example, a switch saved yesterday is cleared here, so the default false comes back and the
   * full dialog is shown.
   */
  public final boolean isAutoPlayEnabled() {
    if (!TimeUtils.isToday(getLastRewardTime())) {
      clearPrefs();
    }
    return Preferences.getInstance(PREF_FILE_FREE_WEALTH).getBoolean(PREF_KEY_FREE_WEALTH_DAILY_AUTO_PLAY_SWITCH, false);
  }

  public final long getLastRewardTime() {
    return Preferences.getInstance(PREF_FILE_FREE_WEALTH).getLong(PREF_KEY_FREE_WEALTH_TIME, 0L);
  }

  public final void clearPrefs() {
    Preferences.getInstance(PREF_FILE_FREE_WEALTH).remove(PREF_KEY_FREE_WEALTH_TIME);
    Preferences.getInstance(PREF_FILE_FREE_WEALTH).remove(PREF_KEY_FREE_WEALTH_DAILY_AUTO_PLAY_SWITCH);
  }

  private static final String PREF_FILE_FREE_WEALTH = "pref_file_free_wealth";
  private static final String PREF_KEY_FREE_WEALTH_TIME = "PREF_KEY_FREE_WEALTH_TIME";
  private static final String PREF_KEY_FREE_WEALTH_DAILY_AUTO_PLAY_SWITCH = "PREF_KEY_FREE_WEALTH_DAILY_AUTO_PLAY_SWITCH";

  public static final class Companion {

    public final void show(final FragmentManager fragmentManager) {
      // Creates a fresh fragment with no arguments; the reward amount is computed in onCreate
      // instead.
      BaseDialogFragment.showDialog(new FreeWealthDialogFragment(), fragmentManager, "free_wealth");
    }
  }
}
