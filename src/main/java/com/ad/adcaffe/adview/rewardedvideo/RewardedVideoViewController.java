/*
 * Shows the ad held by a RewardedVideoView when that ad carries HTML markup (isadm == 1). The view
 * becomes visible, the markup loads into its WebView with the ImageView hidden, the display is
 * tracked for adManager, and the view's listener gets onShow. With no ad, the view is hidden and
 * onNoAdAvailable fires. Nothing is caught, so exceptions from the view or the tracker reach the
 * caller.
 */
package com.ad.adcaffe.adview.rewardedvideo;

import android.content.Context;
import android.view.View;

import com.ad.adcaffe.Model.Ad;
import com.ad.adcaffe.network.AdLoader;

public class RewardedVideoViewController {

    public RewardedVideoView mRewardedVideoView;
    public Context mContext;
    public Ad mAd;
    public RewardedVideoView.RewardedvideoAdListener mRewardedvideoAdListener;
    public AdLoader mLoader;


    public RewardedVideoViewController(Context context, RewardedVideoView view) {
        mContext = context;
        mRewardedVideoView = view;
        mRewardedvideoAdListener = view.getRewardedvideoAdListener();
        mLoader = new AdLoader(mContext);

    }

    public AdLoader getLoader() {
        return mLoader;
    }

    public Ad getmAd() {
        return mAd;
    }

    /**
     * Uses the view given at construction, whose listener also receives the callbacks.
     */
    public void showPreloadedAd(final String adType, final String adManager) {
        showAd(mRewardedVideoView, adType, adManager);
    }

    public void showAd(final RewardedVideoView view, final String adType, final String adManager) {
        // Overwrites mAd on each call; getmAd returns null after a call on a view with no ad.
        mAd = view.getAdDisplayed();
        if (mAd != null) {
            int isadm = mAd.isadm;
            if (isadm == 1) {
                view.setVisibility(View.VISIBLE);
                view.getImageView().setVisibility(View.GONE);
                view.getImageWebView().setVisibility(View.VISIBLE);
                // The markup is loaded as an HTML string with no base URL, in UTF-8.
                view.getImageWebView().loadDataWithBaseURL(null, mAd.adm, "text/html", "UTF-8", null);
                view.getTracker().track(mAd, adManager);
                view.getRewardedvideoAdListener().onShow(view);
            }
        } else {
            view.setVisibility(View.GONE);
            view.getRewardedvideoAdListener().onNoAdAvailable(view);
        }

    }



}
