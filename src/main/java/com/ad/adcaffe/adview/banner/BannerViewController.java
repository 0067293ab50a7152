/*
 * Renders an ad already held by a BannerView. The ad is read from the view; its HTML markup goes
 * into the view's WebView, or its first image URL is loaded by Glide into the ImageView, and the
 * other child is hidden. After the content is set, the view's tracker records the display for
 * adManager and the listener's onShow fires. A missing ad hides the banner and reports
 * onNoAdAvailable, and any exception thrown on the way hides it and reports onFail. The
 * three-argument showAd first moves the banner into a container the caller supplies.
 */
package com.ad.adcaffe.adview.banner;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;

import com.ad.adcaffe.Model.Ad;
import com.ad.adcaffe.network.AdLoader;
import com.ad.adcaffe.network.Constant;

public class BannerViewController {

    public BannerView mBannerView;
    public Context mContext;
    public Ad mAd;
    /**
     * Copied from the view in the constructor. The no-ad and failure paths call this copy, while
     * onShow goes through view.getBannerAdListener(). If the view's listener is replaced later,
     * only onShow sees the new one.
     */
    public BannerView.BannerAdListener mBannerAdListener;
    public AdLoader mLoader;

    public BannerViewController(Context context, BannerView view) {
        mContext = context;
        mBannerView = view;
        mBannerAdListener = view.getBannerAdListener();
        mLoader = new AdLoader(mContext);

    }

    public void loadAd(final String adType, final String adManager) {
    }

    public void showAd(final String adType, final String adManager) {
        try {
            // mAd is overwritten on every call, so getmAd returns the ad from the latest showAd,
            // or null when the view held none.
            mAd = mBannerView.getAdDisplayed();
            if (mAd != null) {
                if (mAd.isadm == 1) {
                    mBannerView.setVisibility(View.VISIBLE);
                    mBannerView.getImageView().setVisibility(View.GONE);
                    mBannerView.getWebView().setVisibility(View.VISIBLE);
                    // Markup ads (isadm == 1) load as an HTML string with no base URL, and the
                    // ImageView is hidden so only the WebView shows.
                    mBannerView.getWebView().loadDataWithBaseURL(null, mAd.adm, "text/html", "UTF-8", null);
                    mBannerView.getTracker().track(mAd, adManager);
                    mBannerView.getBannerAdListener().onShow(mBannerView);
                }else{
                    mBannerView.setVisibility(View.VISIBLE);
                    mBannerView.getImageView().setVisibility(View.VISIBLE);
                    mBannerView.getWebView().setVisibility(View.GONE);
                    // get(0) throws IndexOutOfBoundsException on an empty URL list, which lands in
                    // the catch below. Glide loads asynchronously, so a failed image download
                    // never reaches that catch.
                    Glide.with(mContext).load(mAd.ad.urls.get(0)).into(mBannerView.getImageView());
                    mBannerView.getTracker().track(mAd, adManager);
                    mBannerView.getBannerAdListener().onShow(mBannerView);
                }
            } else {
                mBannerView.setVisibility(View.GONE);
                mBannerAdListener.onNoAdAvailable(mBannerView);
            }
        } catch (Exception e) {
            // Any exception, including one from the tracker or from the listener's onShow, hides
            // the banner and is reported through the cached listener.
            mBannerView.setVisibility(View.GONE);
            e.printStackTrace();
            Log.e(Constant.LOG_TAG, "display ad failed");
            mBannerAdListener.onFail(e);
        }
    }

    /**
     * Moves the banner into the given container and shows markup or image by isadm, as the other
     * showAd does.
     */
    public void showAd(final String adType, final String adManager, ViewGroup view) {
        try {
            mAd = mBannerView.getAdDisplayed();
            if (mAd != null) {
                // The banner is made visible before it is reparented, so it appears in the new
                // container as soon as it is added.
                mBannerView.setVisibility(View.VISIBLE);
                // An Android view can have only one parent, and addView throws
                // IllegalStateException for a child that is still attached. The banner is
                // therefore detached from its current parent first.
                if(((ViewGroup)mBannerView.getParent()) !=null) {
                    ((ViewGroup) mBannerView.getParent()).removeView(mBannerView);
                }
                        // The container must be non-null; a null container throws
                        // NullPointerException, which the catch reports through onFail.
                        view.addView(mBannerView);
                if (mAd.isadm == 1) {
                    mBannerView.getImageView().setVisibility(View.GONE);
                    mBannerView.getWebView().setVisibility(View.VISIBLE);
                    mBannerView.getWebView().loadDataWithBaseURL(null, mAd.adm, "text/html", "UTF-8", null);
                } else {
                    mBannerView.getImageView().setVisibility(View.VISIBLE);
                    mBannerView.getWebView().setVisibility(View.GONE);
                    Glide.with(mContext).load(mAd.ad.urls.get(0)).into(mBannerView.getImageView());
                }
                mBannerView.getTracker().track(mAd, adManager);
                mBannerView.getBannerAdListener().onShow(mBannerView);
            } else {
                mBannerView.setVisibility(View.GONE);
                mBannerAdListener.onNoAdAvailable(mBannerView);
            }
        } catch (Exception e) {
            mBannerView.setVisibility(View.GONE);
            e.printStackTrace();
            Log.e(Constant.LOG_TAG, "display ad failed");
            mBannerAdListener.onFail(e);
        }
    }


    /**
     * Returns the ad from the most recent showAd call, or null before any call.
     */
    public Ad getmAd() {
        return mAd;
    }

    public void showPreloadedAd(final String adType, final String adManager) {
    }
}
