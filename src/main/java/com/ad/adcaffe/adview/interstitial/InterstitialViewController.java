/*
 * Shows the ad held by an InterstitialView. The view is made visible; then the HTML markup goes
 * into its WebView, or the first image URL is loaded by Glide into its ImageView. Only after the
 * content is set does the tracker record the display and the view's listener receive onShow. With
 * no ad, the view is hidden and onNoAdAvailable fires. Nothing is caught here, so an exception
 * such as an empty URL list reaches the caller of showAd.
 */
package com.ad.adcaffe.adview.interstitial;

import android.content.Context;
import android.view.View;

import com.bumptech.glide.Glide;

import com.ad.adcaffe.Model.Ad;
import com.ad.adcaffe.network.AdLoader;

public class InterstitialViewController {

    public InterstitialView mInterstitialView;
    public Context mContext;
    public Ad mAd;
    /**
     * Copied from the view at construction; showAd itself reads the listener from the view it is
     * given.
     */
    public InterstitialView.InterstitialAdListener mInterstitialAdListener;
    public AdLoader mLoader;


    public InterstitialViewController(Context context, InterstitialView view) {
        mContext = context;
        mInterstitialView = view;
        mInterstitialAdListener = view.getInterstitialAdListener();
        mLoader = new AdLoader(mContext);

    }



    public AdLoader getLoader() {
        return mLoader;
    }

    public Ad getmAd() {
        return mAd;
    }

    /**
     * Shows the ad on the view passed to the constructor.
     */
    public void showPreloadedAd(final String adType, final String adManager) {
        showAd(mInterstitialView, adType, adManager);
    }

    public void showAd(final InterstitialView view, final String adType, final String adManager) {
        // Stored in mAd so getmAd reflects the latest call, including null when the view had no
        // ad.
        mAd = view.getAdDisplayed();
        if (mAd != null) {
            int isadm = mAd.isadm;
            view.setVisibility(View.VISIBLE);
            if (isadm == 1) {
                view.getImageView().setVisibility(View.GONE);
                view.getImageWebView().setVisibility(View.VISIBLE);
                view.getImageWebView().loadDataWithBaseURL(null, mAd.adm, "text/html", "UTF-8", null);
                view.getTracker().track(mAd, adManager);
                view.getInterstitialAdListener().onShow(view);
            }else{
                view.getImageView().setVisibility(View.VISIBLE);
                view.getImageWebView().setVisibility(View.GONE);
                // Throws IndexOutOfBoundsException when urls is empty, before tracking or onShow
                // run.
                Glide.with(mContext).load(mAd.ad.urls.get(0)).into(view.getImageView());
                view.getTracker().track(mAd, adManager);
                view.getInterstitialAdListener().onShow(view);
            }
        } else {
            view.setVisibility(View.GONE);
            view.getInterstitialAdListener().onNoAdAvailable(view);
        }

    }



}
