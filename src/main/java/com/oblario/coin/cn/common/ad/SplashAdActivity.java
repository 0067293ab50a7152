/*
 * Shows a full-screen splash ad, logs each stage to analytics, and finishes itself when the ad
 * fails or closes. onCreate logs a chance event, lays the window out edge to edge and looks up the
 * "splash" placement. It then hands the root view to SplashAdLoader with a listener. The listener
 * remembers the ad once shown so it can release it when the ad fails or closes, and clears
 * GemMineApplication.splashAdPending on show or failure. onDestroy empties the window and releases
 * the loader, and the back key is ignored, so the screen leaves only through the listener calling
 * finish.
 */
package com.oblario.coin.cn.common.ad;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import app.reward.NotificationEvents;
import app.adconfig.AdPlacementConfig;
import app.stats.tracker.AnalyticsLogger;
import app.stats.tracker.EventTracker;
import app.host.common.base.module.util.ActivityHelper;
import lib.appsflyer.AppsFlyerLogger;

import com.oblario.coin.cn.GemMineApplication;
import com.oblario.coin.cn.R;
import com.tormerio.app.framework.activity.HSAppCompatActivity;

import sdk.ads.core.AdInfo;
import sdk.ads.core.SplashAd;
import sdk.ads.core.SplashAdListener;
import sdk.ads.core.SplashAdLoader;

import java.util.HashMap;
import java.util.Map;

public class SplashAdActivity extends HSAppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsLogger.logEvent("SplashAd_Chance");
        ActivityHelper.setup(this);
        setContentView(R.layout.activity_splash_ad);
        // Lets the content draw behind the status and navigation bars so the ad can fill the whole
        // screen.
        findViewById(android.R.id.content).setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        RelativeLayout rootView = findViewById(R.id.root_view);
        String placement = AdPlacementConfig.getInstance().getPlacement("splash");

        // The same placement string is passed for both placement arguments of the loader.
        SplashAdLoader.load(this, rootView, placement, placement, new SplashAdListener() {
            // Stays null until onAdShown runs, so the release in onAdFailed or onAdClosed only
            // happens for an ad that was actually displayed.
            public SplashAd shownAd;

            @Override
            public void onAdClicked(SplashAd ad) {
                AnalyticsLogger.logEvent("SplashAd_Click");
                AppsFlyerLogger.logEventWithMap("af_splash_ad_click", null);
                AppsFlyerLogger.logEventWithMap("af_ad_total_click", null);
            }

            @Override
            public void onAdShown(SplashAd ad) {
                shownAd = ad;
                AnalyticsLogger.logEvent("SplashAd_Show");
                AppsFlyerLogger.logEvent("af_splash_ad_show");
                // Cleared here because the ad is now on screen; onAdFailed clears it too, so
                // either outcome ends the pending state.
                GemMineApplication.splashAdPending = false;
                EventTracker.trackEcpm(ad.getCpmInfo(), ad.getEcpm(), "splash");
            }

            @Override
            public void onAdFailed(AdInfo info) {
                Map<String, Object> attrs = new HashMap<>();
                attrs.put("code", String.valueOf(info.getCode()));
                attrs.put("type", "splash");
                // Codes 28 and 29 log an extra failed-to-show event; every failure also logs the
                // general error-code event below.
                if (info.getCode() == 28 || info.getCode() == 29) {
                    AnalyticsLogger.logEventWithMap("SplashAd_FailShow_Message", attrs);
                }
                AnalyticsLogger.logEventWithMap("AdErrorCode_Message_Collection", attrs);
                // Any loading indicator is dismissed before the activity finishes, so nothing is
                // left spinning behind it.
                NotificationEvents.notifyDismissLoading();
                GemMineApplication.splashAdPending = false;
                if (shownAd != null) {
                    shownAd.release();
                }
                finish();
            }

            @Override
            public void onAdClosed(SplashAd ad) {
                NotificationEvents.notifyDismissLoading();
                // Releases the ad passed to the close callback and also the one remembered from
                // onAdShown before leaving the screen.
                if (ad != null) {
                    ad.release();
                }
                if (shownAd != null) {
                    shownAd.release();
                }
                finish();
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ((ViewGroup) getWindow().getDecorView()).removeAllViews();
        // The loader is released statically here, after the listener has finished the activity.
        SplashAdLoader.release();
    }

    /**
     * Left empty so the back key cannot skip the splash ad; only the listener's finish calls close
     * this screen.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onAttachedToWindow() {
        // The status and navigation bar colour calls need API 21 (Lollipop), so older devices keep
        // only the flags set in onCreate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // Set the content to appear under the system bars so that the
            // content doesn't resize when the system bars hide and show.
            window.getAttributes().systemUiVisibility |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            // Draw transparent system bar backgrounds instead of translucent bars.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            // setStatusBarColor and setNavigationBarColor take effect only while this flag is set,
            // which is why it is added first.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);
        }
    }

}
