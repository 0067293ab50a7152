// Stand-in for the AdCaffe ad SDK, which can't be had: an interstitial view, an image and a web view for the ad it holds.
package com.ad.adcaffe.adview.interstitial;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.ImageView;

import com.ad.adcaffe.Model.Ad;
import com.ad.adcaffe.adview.AdCaffeAd;
import com.ad.adcaffe.adview.utils.AdCaffeView;

import sdk.ads.core.util.AdTracker;

public class InterstitialView extends AdCaffeView implements AdCaffeAd {

    public interface InterstitialAdListener {
        void onShow(InterstitialView view);

        void onNoAdAvailable(InterstitialView view);
    }

    public InterstitialAdListener listener;
    public Ad adDisplayed;
    private final ImageView imageView;
    private final WebView imageWebView;
    private final AdTracker tracker;

    public InterstitialView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageWebView = new WebView(context);
        addView(imageView);
        addView(imageWebView);
        tracker = new AdTracker(context);
    }

    public InterstitialAdListener getInterstitialAdListener() {
        return listener;
    }

    public Ad getAdDisplayed() {
        return adDisplayed;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public WebView getImageWebView() {
        return imageWebView;
    }

    public AdTracker getTracker() {
        return tracker;
    }
}
