// Stand-in for the AdCaffe ad SDK, which can't be had: a banner view, an image and a web view for the ad it holds.
package com.ad.adcaffe.adview.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.ImageView;

import com.ad.adcaffe.Model.Ad;
import com.ad.adcaffe.adview.AdCaffeAd;
import com.ad.adcaffe.adview.utils.AdCaffeView;

import sdk.ads.core.util.AdTracker;

public class BannerView extends AdCaffeView implements AdCaffeAd {

    public interface BannerAdListener {
        void onShow(BannerView view);

        void onNoAdAvailable(BannerView view);

        void onFail(Exception e);
    }

    public BannerAdListener listener;
    public Ad adDisplayed;
    private final ImageView imageView;
    private final WebView webView;
    private final AdTracker tracker;

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        webView = new WebView(context);
        addView(imageView);
        addView(webView);
        tracker = new AdTracker(context);
    }

    public BannerAdListener getBannerAdListener() {
        return listener;
    }

    public Ad getAdDisplayed() {
        return adDisplayed;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public WebView getWebView() {
        return webView;
    }

    public AdTracker getTracker() {
        return tracker;
    }
}
