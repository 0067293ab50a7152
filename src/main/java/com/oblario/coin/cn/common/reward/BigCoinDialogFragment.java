/*
 * Reward dialog that shows a coin amount and offers a rewarded ad for it, with an interstitial ad
 * on close. Companion.show packs the event type and reward value into the arguments Bundle.
 * onCreate reads them back and preloads an interstitial, or dismisses the dialog when there are no
 * arguments. onViewCreated wires the close button to report false to the listener and animate out,
 * and the main button to set the ad type and call requestAd. onRewarded reports true. Views are
 * found through a per-fragment cache that onDestroyView clears, and the rotating light started in
 * onViewCreated is cancelled in onDestroy.
 */
package com.oblario.coin.cn.common.reward;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import app.ads.popup.InterstitialAdManager;
import app.ads.popup.PopupTrackingKt;
import app.helper.NumberFormatter;
import app.helper.ViewUtils;
import app.reward.ClickDebounceListener;
import app.reward.NotificationEvents;

import com.oblario.coin.cn.R;
import com.oblario.coin.cn.common.dialog.BaseDialogFragment;
import com.oblario.coin.cn.common.dialog.BaseShowAgainAfterAdDialogFragment;
import com.oblario.coin.cn.common.views.OutlineTextView;

import java.util.HashMap;

public final class BigCoinDialogFragment extends BaseShowAgainAfterAdDialogFragment {
  public static final Companion Companion = new Companion();

  private static final String BUNDLE_KEY_EVENT_TYPE = "bundle_key_event_type";
  private static final String BUNDLE_KEY_REWARD_VALUE = "bundle_key_reward_value";

  /**
   * Gets true from onRewarded and false after the close button; it may stay null, so every call
   * checks for it.
   */
  public RewardListener listener;
  /**
   * Boxed so that null means the arguments were never read; onViewCreated and getEventName both
   * handle null.
   */
  public Integer eventType;
  public Double rewardValue;

  /**
   * Holds the light rotation, which repeats forever and so runs until onDestroy cancels it.
   */
  public ObjectAnimator animator;

  public interface RewardListener {

    void onResult(boolean ok);
  }

  public static final class Companion {

    /**
     * Values go through the arguments Bundle so they survive fragment recreation. The fragment is
     * returned so the caller can attach a listener.
     */
    public final BigCoinDialogFragment show(
        final FragmentManager fragmentManager, final int eventType, final double rewardValue) {
      Bundle bundle = new Bundle();
      bundle.putInt(BUNDLE_KEY_EVENT_TYPE, eventType);
      bundle.putDouble(BUNDLE_KEY_REWARD_VALUE, rewardValue);

      BigCoinDialogFragment fragment = new BigCoinDialogFragment();
      fragment.setArguments(bundle);

      BaseDialogFragment.showDialog(fragment, fragmentManager, "BigCoinDialogFragment");
      return fragment;
    }
  }

  public final void setListener(RewardListener listener) {
    this.listener = listener;
  }

  @Override
  public int getContentLayoutRes() {
    return R.layout.dialog_bigcoin;
  }

  @Override
  public void onRewarded() {
    if (listener != null) {
      listener.onResult(true);
    }
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    Bundle args = getArguments();
    if (args != null) {
      eventType = args.getInt(BUNDLE_KEY_EVENT_TYPE);
      rewardValue = args.getDouble(BUNDLE_KEY_REWARD_VALUE);

      InterstitialAdManager.getInstance().loadAd();
    } else {
      // Without arguments there is nothing to show, so the dialog closes itself;
      // dismissAllowingStateLoss does not throw if the state was already saved.
      dismissAllowingStateLoss();
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();

    // Cancelling stops the infinite repeat; the listeners are then removed and the reference
    // cleared.
    if (animator != null) {
      animator.cancel();
    }
    if (animator != null) {
      animator.removeAllListeners();
    }
    animator = null;
  }

  @Override
  public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(v, savedInstanceState);

    PopupTrackingKt.coinRewardPopShow();

    ViewUtils.expandTouchAreaDefault(getCachedView(com.oblario.coin.R.id.close));
    getCachedView(com.oblario.coin.R.id.close).setOnClickListener(
        new ClickDebounceListener(new Runnable() {
          @Override
          public void run() {
            // The interstitial is tagged with getEventName. Whether it shows or fails, the
            // listener gets false and the dialog animates out, but the two callbacks do these
            // steps in opposite order.
            InterstitialAdManager.getInstance().showAd(getActivity(), getEventName(),
                new InterstitialAdManager.NoOpInterstitialListener() {
                  @Override
                  public void onShown() {
                    if (listener != null) {
                      listener.onResult(false);
                    }
                    startDisappearAnimation();
                  }

                  @Override
                  public void onFailed() {
                    startDisappearAnimation();
                    if (listener != null) {
                      listener.onResult(false);
                    }
                  }
                });
          }
        }));

    // The amount is filled in only when a value was read, abbreviated and put into the plus_value
    // string.
    if (rewardValue != null) {
      TextView tvAmount = (OutlineTextView) getCachedView(com.oblario.coin.R.id.tv_value);
      tvAmount.setText(getString(R.string.plus_value, NumberFormatter.formatAbbreviated(rewardValue)));
    }

    getCachedView(com.oblario.coin.R.id.button).setOnClickListener(new ClickDebounceListener(new Runnable() {
      @Override
      public void run() {
        PopupTrackingKt.coinRewardPopClick();

        // The stored event type becomes the ad type before the rewarded ad is requested.
        if (eventType != null) {
          setAdType(eventType);
        }

        requestAd("reward_free");
      }
    }));
    startRotateAnimation();
  }

  private static String EVENT_FROM_SUPPLY_BOX = "supplybox";
  private static String EVENT_FROM_MINECART = "minecart";

  /**
   * Maps 36 to supplybox, 37 to minecart and anything else, null included, to other. For example,
   * 37 fails the first test and passes the second, giving minecart.
   */
  public final String getEventName() {
    Integer event = eventType;
    String eventName;
    if (event == null || event != 36) {
      if (event == null || event != 37) {
        eventName = "other";
      } else {
        eventName = EVENT_FROM_MINECART;
      }
    } else {
      eventName = EVENT_FROM_SUPPLY_BOX;
    }
    return eventName;
  }

  public void clearViewCache() {
    if (viewCache != null) {
      viewCache.clear();
    }
  }

  /**
   * Creates the cache lazily. On a miss it searches the root view and caches the result. It
   * returns null without caching when there is no root view yet, and a failed findViewById stores
   * null, so the next call searches again.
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

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // The cache is cleared once the view is gone, so views from the old hierarchy are not returned
    // for a new one.
    clearViewCache();
  }

  public HashMap viewCache;

  public final RewardListener getListener() {
    return listener;
  }

  /**
   * Posts the reward-dismiss notification with the value and 1 as its second argument, where the
   * free-wealth dialog passes 2.
   */
  public final void claimReward(double value) {
    dismissAllowingStateLoss();
    NotificationEvents.notifyRewardDismiss(value, 1);
  }

  public final void startRotateAnimation() {
    // Rotates the light from 0 to 360 degrees every 10 seconds at constant speed, restarting
    // forever.
    animator = ObjectAnimator.ofFloat(getCachedView(com.oblario.coin.R.id.light), "rotation", new float[]{0, 360});
    animator.setDuration(10000);
    animator.setRepeatCount(ValueAnimator.INFINITE);
    animator.setRepeatMode(ValueAnimator.RESTART);
    animator.setInterpolator(new LinearInterpolator());
    animator.start();
  }
}
