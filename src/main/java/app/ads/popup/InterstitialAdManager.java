/*
 * Decides when an interstitial ad may load and show, keeps at most one loaded ad in the ad field,
 * and stores the daily show count, the show day and the last show time in one preferences file.
 * loadAd fills the ad field when a remote switch is on and the daily cap is not reached. showAd
 * checks the same conditions plus the minimum interval, then shows the cached ad and reports back
 * through an InterstitialListener. A successful display saves the time and count that the next
 * checks read. Closing the ad or a failed display releases it, so loadAd must run again before the
 * next show.
 */
package app.ads.popup;

import android.app.Activity;

import app.adconfig.AdPlacementConfig;
import app.helper.TimeUtils;
import app.stats.tracker.AnalyticsLogger;
import app.stats.tracker.EventTracker;

import java.util.List;

import sdk.ads.core.AdInfo;
import sdk.ads.core.AdLoader;
import sdk.ads.core.AdLoaderManager;
import sdk.ads.core.InterstitialAd;
import net.cloud.common.config.RemoteConfig;
import lib.stats.ConfigCenter;

import app.util.Preferences;

public class InterstitialAdManager {

  /**
   * Callbacks that showAd passes on from the SDK listener; showAd also calls onFailed directly
   * when a check fails or no ad is cached.
   */
  public interface InterstitialListener {
    void onShown();
    void onClosed();
    void onFailed();
    void onClicked();
  }

  public static class NoOpInterstitialListener implements InterstitialListener {
    @Override public void onShown() {
    }

    @Override public void onClosed() {
    }

    @Override public void onFailed() {
    }

    @Override public void onClicked() {
    }
  }

  /**
   * Double-checked locking; volatile makes a fully built instance visible to threads that skip the
   * synchronized block.
   */
  public static volatile InterstitialAdManager instance;

  public static InterstitialAdManager getInstance() {
    if (instance == null) {
      synchronized (InterstitialAdManager.class) {
        if (instance == null) {
          instance = new InterstitialAdManager();
        }
      }
    }
    return instance;
  }

  /**
   * Ad cached by loadAd; null when none has loaded or after releaseAd.
   */
  public InterstitialAd ad;


  public boolean isAdSwitchOn() {
    return ConfigCenter.getBoolean("topic-7ipqk7cr0", "ad_switch", false);
  }

  public boolean isCloseSwitchOn() {
    return RemoteConfig.getBoolean(false, new String[]{"Application", "Config", "Modules", "AdSwitch", "CloseInterstitial", "Switch"});
  }

  /**
   * If DailyMax is missing it reads as 0, so 0 >= 0 counts as reached and neither loadAd nor
   * showAd goes ahead.
   */
  public boolean isDailyLimitReached() {
    int dailyMax = RemoteConfig.getInt(0, new String[]{"Application", "Config", "Modules", "AdSwitch", "CloseInterstitial", "DailyMax"});
    return getShowCount() >= dailyMax;
  }

  /**
   * The default of 2 minutes gives 2 × 60 × 1000 = 120000 ms, and strictly more than that must
   * pass since the stored show time. With no stored time the saved value is 0, so the check
   * passes.
   */
  public boolean isIntervalElapsed() {
    int intervalMinutes = RemoteConfig.getInt(2, new String[]{"Application", "Config", "Modules", "AdSwitch", "CloseInterstitial", "IntervalMinute"});
    long intervalMillis = intervalMinutes * 60 * 1000;
    return System.currentTimeMillis() - getLastShowTime() > intervalMillis;
  }



  public boolean isAdEnabled() {
    return isAdSwitchOn() || isCloseSwitchOn();
  }

  /**
   * Loading checks the switches and the cap but not the interval, so an ad can be preloaded while
   * the interval is still running.
   */
  public void loadAd() {
    if(isAdEnabled() && !isDailyLimitReached()){
      AdLoaderManager.getInstance().createLoader(AdPlacementConfig.getInstance().getPlacement("interstitial"))
        .load(1, new AdLoader.LoadListener() {
          @Override
          public void onAdLoaded(AdLoader adLoader, List<InterstitialAd> ads) {
            // An empty result also drops any ad cached earlier instead of keeping it.
            if (ads == null || ads.size() == 0) {
              releaseAd();
              return;
            }
            InterstitialAdManager.this.ad = ads.get(0);
          }

          @Override
          public void onAdLoadFailed(AdLoader adLoader, AdInfo ad) {
            // Codes 28 and 29 are also logged to a separate event; every non-null failure goes to
            // the shared error-code event.
            if (ad != null) {
              releaseAd();
              if (ad.getCode() == 28 || ad.getCode() == 29) {
                AnalyticsLogger.logEventWithPairs("InterstitialAd_FailShow_Message", "code", String.valueOf(ad.getCode()));
              }
              AnalyticsLogger.logEventWithPairs("AdErrorCode_Message_Collection", "type", "interstitial", "code", String.valueOf(ad.getCode()));
            }
          }
        });
    }
  }




  public final void releaseAd() {
    if (ad != null) {
      ad.release();
      ad = null;
    }
  }

  public void showAd(final Activity activity, final String type, InterstitialListener listener) {
    // A null listener is replaced with an empty one, so the callbacks below need no null checks.
    final InterstitialListener callback = listener != null ? listener : createEmptyListener();

    if (!isAdEnabled() || isDailyLimitReached() || !isIntervalElapsed()) {
      callback.onFailed();
      return;
    }

    // The chance event is logged once the checks pass, even if no ad turns out to be cached.
    AnalyticsLogger.logEventWithPairs("InterstitialAd_Chance", "type", type);


    // The SDK listener keeps this local copy for eCPM tracking, even if the field is cleared
    // before a callback arrives.
    final InterstitialAd ad = this.ad;
    if (ad == null) {
      callback.onFailed();
      return;
    }

    ad.setListener(new InterstitialAd.Listener() {
      @Override public void onAdDisplayed() {
        // Time and count are saved before the caller is notified, so a show started from onShown
        // already sees the new interval and count.
        saveLastShowTime();
        countShow();
        AnalyticsLogger.logEventWithPairs("InterstitialAd_Show", "type", type);
        callback.onShown();
        EventTracker.trackEcpm(ad.getCpmInfo(), ad.getEcpm(), "interstitial");
      }

      @Override
      public void onAdClosed() {
        // Releasing on close empties the cache, so the next showAd fails until loadAd runs again.
        releaseAd();
        callback.onClosed();
      }

      @Override
      public void onAdDisplayFailed(AdInfo error) {
        releaseAd();
        if (error != null) {
          AnalyticsLogger.logEventWithPairs("AdErrorCode_Message_Collection", "type", "interstitial", "code", String.valueOf(error.getCode()));
        }
        callback.onFailed();
      }

      @Override public void onAdClicked() {
        AnalyticsLogger.logEventWithPairs("InterstitialAd_Click", "type", type);
        callback.onClicked();
      }
    });
    ad.show(activity, "");
  }

  // 只统计当天的展示次数
  public final int getShowCount() {
    // The stored day is compared with today's date as a string; any other stored day, or none,
    // gives 0.
    if (getShowDay().equals(TimeUtils.getTodayDate())) {
      return Preferences.getInstance("admanager.sharefilename")
          .getInt("key_ad_show_count", 0);
    }
    return 0;
  }

  public final String getShowDay() {
    return Preferences.getInstance("admanager.sharefilename")
        .getString("key_ad_show_day", "");
  }

  public final InterstitialListener createEmptyListener() {
    return new InterstitialListener() {
      @Override public void onShown() {
      }

      @Override public void onClosed() {
      }

      @Override public void onFailed() {
      }

      @Override public void onClicked() {
      }
    };
  }

  public final long getLastShowTime() {
    return Preferences.getInstance("admanager.sharefilename")
        .getLong("key_last_ad_show", 0L);
  }

  public final void saveShowDay() {
    Preferences.getInstance("admanager.sharefilename")
        .putString("key_ad_show_day", TimeUtils.getTodayDate());
  }

  /**
   * Example: stored day yesterday with count 5 makes getShowCount return 0, the day is updated to
   * today and 1 is written; later the same day a count of 3 becomes 4.
   */
  public final void countShow() {
    int count = getShowCount();
    if (!getShowDay().equals(TimeUtils.getTodayDate())) {
      saveShowDay();
    }
    Preferences.getInstance("admanager.sharefilename")
        .putInt("key_ad_show_count", count + 1);
  }

  public final void saveLastShowTime() {
    Preferences.getInstance("admanager.sharefilename")
        .putLong("key_last_ad_show", System.currentTimeMillis());
  }
}
