/*
 * Holds one rewarded ad, from the bid for its placement through to display. requestBid takes the
 * bid from BidStore into adDisplayed and price. preload marks it loaded for buyer types 1 to 3.
 * showAd then publishes the view through RewardedVideoActivity.currentView and starts that
 * activity, which calls showPreloadedAd to render through AdRenderer. The page in the WebView
 * calls back through the "adcaffejava" JavaScript interface, and those calls are forwarded to the
 * hosting activity. Image clicks and page navigations go to ClickHandler and are reported to the
 * RewardedvideoAdListener.
 */
package com.ad.adcaffe.adview.rewardedvideo;

import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import sdk.ads.core.action.ClickHandler;
import sdk.ads.core.ad.render.AdRenderer;
import sdk.ads.core.ad.type.AdType;
import sdk.ads.core.util.AdConstants;
import sdk.ads.core.util.AdTracker;
import sdk.ads.core.util.AdViewHelper;
import sdk.ads.core.util.BidResult;
import sdk.ads.core.util.BidStore;
import sdk.ads.core.util.ContextWatcher;

import com.ad.adcaffe.Model.Ad;
import com.ad.adcaffe.adview.AdCaffeAd;
import com.ad.adcaffe.adview.AdcaffeRewardedVideoWebViewBridge;
import com.ad.adcaffe.adview.BidRequestListener;
import com.ad.adcaffe.adview.utils.AdCaffeView;
import com.ad.adcaffe.network.AdCaffeManager;
import com.google.gson.Gson;

import java.util.UUID;

public class RewardedVideoView extends AdCaffeView implements AdcaffeRewardedVideoWebViewBridge, AdCaffeAd {
    // listener
    public RewardedvideoAdListener adListener;
    /**
     * Set by requestBid and used only by fetchServerBid to report the bid result.
     */
    public BidRequestListener bidRequestListener;

    public AdViewHelper helper;
    public WebView imageWebView;
    public ImageView imageView;
    public ImageButton closeButton;
    /**
     * Shows whole seconds left; the activity parses its text as an integer.
     */
    public Button timerImage;
    public ClickHandler bidManager;
    /**
     * Regenerated on each showAd and passed to both trackShow and adRenderer.show, so the show
     * event and the render share one id.
     */
    public String requestId = "";
    // A single bid has two uses: test whether this instance has a bid, and can be shown
    public Ad adDisplayed;

    public Ad getAdDisplayed() {
        return adDisplayed;
    }

    public void setAdDisplayed(Ad adDisplayed) {
        this.adDisplayed = adDisplayed;
    }

    // Placement Unique ID
    public String placementId = "";
    // Did this view finish loading an Ad?
    public boolean adLoaded = false;
    public AdRenderer adRenderer;

    /**
     * Copied from the bid's buyertype; selects the branch taken in preload and showAd.
     */
    public int buyerType;

    /**
     * Set by the activity in onCreate and cleared in onDestroy; JavaScript callbacks that arrive
     * while it is null are dropped.
     */
    public RewardedVideoActivity activity;

    public ImageView progressImage;
    public RelativeLayout progressBarContainer;
    public TextView progressInfo;
    public AdTracker tracker;
    /**
     * Set on the first navigation inside the WebView. The activity grants the reward at countdown
     * end only if it is set, and restarts the countdown on restart.
     */
    public boolean ctaClicked = false;
    public boolean rewardGranted=false;

    /**
     * 广告发出时的实际出价
     */
    public double price;
    /**
     * Lets the anonymous listeners below pass this view to callbacks.
     */
    public RewardedVideoView self = this;
    public int clickCount = 0;
    public View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            //init adclick

            try {
                // Only the first image click is handled; later ones are ignored until release or
                // setClickCount sets the count back to 0.
                if(adDisplayed != null && clickCount == 0){
                    clickCount++;
                    String log = "ctatype:" + adDisplayed.ctatype;
                    bidManager.handleClick(adDisplayed,new ClickHandler.RedirectCallback() {
                        @Override
                        public void onRedirect() {
                            // Runs if ClickHandler redirects, showing the progress overlay with
                            // the spinner and an empty hint.
                            progressBarContainer.setVisibility(View.VISIBLE);

                            progressInfo.setText("");
                            showProgressSpinner();
                        }
                    });

                    adListener.onClick(self);
                }
            }catch(Exception e){
                e.printStackTrace();
                // Any exception from click handling is reported to the app as onFail.
                adListener.onFail(e);
            }

        }
    };
    public WebViewClient webViewClient = new WebViewClient(){
        // Counts the navigations this client has intercepted.
        private int loadCount = 0;
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The first intercepted navigation counts as the ad click and sets ctaClicked for the
            // reward check.
            if (loadCount<1) {
                adListener.onClick(self);
                ctaClicked = true;

            }

            String log = "ctatype:" + adDisplayed.ctatype;

            loadCount++;
            // The flag passed is true only for the first navigation (loadCount 1) and false from
            // the second on. A true result tells the WebView not to load the URL itself.
            return bidManager.handleUrl(adDisplayed,url,loadCount >= 2 ? false : true);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Pages with certificate errors are not loaded.
            handler.cancel();
        }
    };

    public RewardedVideoView(Context context) {
        this(context, null);
    }

    public RewardedVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        new ContextWatcher.Callback() {

        };
        type = AdType.REWARDEDVIDEO;
        init(context,attrs);
    }


    /**
     * Keeps the application context, which is why showAd must start the activity with
     * FLAG_ACTIVITY_NEW_TASK. Any exception while inflating leaves isInitSuccess false, which
     * requestBid, preload and showAd check before doing anything.
     */
    public final void init(Context context, AttributeSet attrs) {
        if(context == null){
            // A null context fails at once instead of failing later during inflation.
            throw new NullPointerException("Context cannot be null when Initialize a BannerView");
        }
        this.mContext = context.getApplicationContext();

        // init statistics
        tracker = new AdTracker(mContext);
        Gson gson = new Gson();

        // set default
        RewardedVideoView.this.setHorizontalScrollBarEnabled(false);
        RewardedVideoView.this.setVerticalScrollBarEnabled(false);
        RewardedVideoView.this.setVisibility(View.GONE);

        new ContextWatcher(mContext);
        bidManager = new ClickHandler(mContext, tracker);

        try {
            View rootView = FrameLayout.inflate(context, net.appcloudbox.ads.R.layout.rewardedvideo_layout, this);

            imageView = (ImageView)rootView.findViewById(net.appcloudbox.ads.R.id.rewardedvideo_View);
            imageView.setOnClickListener(clickListener);

            imageWebView = (WebView)rootView.findViewById(net.appcloudbox.ads.R.id.rewardedvideo_webview);

            imageWebView.getSettings().setJavaScriptEnabled(true);



            // 100 * 1024 * 1024 = 104857600 bytes of app cache, kept in the app's cache directory.
            imageWebView.getSettings().setAppCacheMaxSize(100 * 1024 * 1024);
            imageWebView.getSettings().setAppCachePath(mContext.getApplicationContext().getCacheDir().getAbsolutePath());
            imageWebView.getSettings().setAllowFileAccess(true);
            imageWebView.getSettings().setAppCacheEnabled(true);
            imageWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);



            imageWebView.getSettings().setDomStorageEnabled(true);

            imageWebView.setWebViewClient(webViewClient);
            imageWebView.setVerticalScrollBarEnabled(false);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                // Lets the ad video start without a tap on API 17 and later.
                imageWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);
            }


            // Exposes this object's @JavascriptInterface methods to the page as
            // window.adcaffejava.
            imageWebView.addJavascriptInterface(this, "adcaffejava");


            closeButton = (ImageButton)rootView.findViewById(net.appcloudbox.ads.R.id.rewardedvideo_close_button);
            timerImage = (Button)rootView.findViewById(net.appcloudbox.ads.R.id.rewardedvideo_timer_image);
            progressImage =(ImageView)rootView.findViewById(net.appcloudbox.ads.R.id.progress_image);
            progressInfo=(TextView)rootView.findViewById(net.appcloudbox.ads.R.id.progress_info);
            progressBarContainer = (RelativeLayout)rootView.findViewById(net.appcloudbox.ads.R.id.progress_bar_container);
            try {
                // A failure to load the spinner image is caught so that it does not mark init as
                // failed.
                Glide.with(mContext).load(net.appcloudbox.ads.R.drawable.loading).into(progressImage);
            }catch(Exception e){
                e.printStackTrace();
            }
            this.isInitSuccess = true;

        } catch (Exception e) {
            e.printStackTrace();
            this.isInitSuccess = false;
        }
    }
    public ImageButton getCloseButton(){
        return closeButton;
    }

    public Button getTimer_image(){
        return timerImage;
    }

    public WebView getImageWebView() {
        return imageWebView;
    }

    public void setRewardedvideoAdListener(RewardedvideoAdListener adListener) {
        this.adListener = adListener;
    }
    public RewardedvideoAdListener getRewardedvideoAdListener(){
        return adListener;
    }
    public String getmPlacementID(){
        return placementId;

    }
    public boolean isAdLoaded() {
        return adLoaded;
    }

    public double getPrice(){
        return price;
    }
    public ImageView getImageView() {
        return imageView;
    }
    public AdViewHelper getHelper() {
        return helper;
    }
    public void setActivity(RewardedVideoActivity activity){
        this.activity=activity;
    }
    public AdTracker getTracker(){
        return tracker;
    }
    /**
     * Set the click count; a click on the ad image is only handled while it is 0
     *
     * @param clickCount click count
     */
    public void setClickCount(int clickCount) {
        this.clickCount = clickCount;
    }
    public void showProgressSpinner() {
        progressImage.setVisibility(VISIBLE);
    }
    public void setRedirectHint(String hint){
        progressInfo.setText(hint);
    }
    /**
     * Hide specified progress spinner
     */
    public void hideProgressSpinner() {
        progressImage.setVisibility(GONE);
    }
    public void notifyLoss(String id, String reason, double price, String currency) {

    }

    public void fetchServerBid() {
        try {
            // If a bid exists, the view copies its ad, price and buyer type, marks the bid
            // consumed and reports onResponse. No bid, or any exception, is reported as onFail.
            BidResult message = BidStore.getInstance().getBid(placementId);

            if (message != null) {
                adDisplayed = message.getAd();
                price = adDisplayed.price;
                this.buyerType = adDisplayed.buyertype;
                message.consume();
                bidRequestListener.onResponse(self);
            } else {
                bidRequestListener.onFail(new Exception("No reward video ad bid"));
            }

        }catch(Exception e){
            e.printStackTrace();
            bidRequestListener.onFail(e);
        }
    }
    public void requestBid(String placementId, BidRequestListener listener){
        // Fails before storing the listener or placement, so an earlier listener stays in place.
        if(!this.isInitSuccess){
            Log.e(AdConstants.LOG_TAG, "rewardedvideo View init failed.");
            listener.onFail(new Exception("Rewardedvideo view init failed"));
            return;
        }

        this.bidRequestListener = listener;
        this.placementId = placementId;

        fetchServerBid();
    }
    /**
     * Needs a bid from requestBid first. Buyer types 1, 2 and 3 mark the ad loaded and call
     * onLoaded, and only type 2 records trackLoad. Any other type, such as 4, leaves adLoaded
     * false and ends in onFail.
     */
    public void preload(){
        if(!this.isInitSuccess){
            Log.e(AdConstants.LOG_TAG, "Rewardedvideo View init failed.");
            adListener.onFail(new Exception("rewardedvideo view init failed"));
            return;
        }

        if(adDisplayed == null){
            Log.e(AdConstants.LOG_TAG, "Bid not attached. Call requestBid() before preload.");
            adListener.onFail(new Exception("Bid not attached"));
            return;
        }


        if(adDisplayed != null && adDisplayed.buyertype == 1){
            if(adDisplayed!= null){

                buyerType = 1;
                adLoaded = true;

                adListener.onLoaded(self);

            }

        }else if (adDisplayed != null && adDisplayed.buyertype == 2) {
            buyerType = 2;
            adLoaded = true;
            tracker.trackLoad(adDisplayed);
            adListener.onLoaded(self);

        }else if (adDisplayed != null && adDisplayed.buyertype == 3) {

            buyerType = 3;
            adLoaded = true;

            adListener.onLoaded(self);

        }


        if(!adLoaded){
            adListener.onFail(new Exception("Load rewardedvideo ad fail"));
        }


    }

    /**
     * Called from the activity's onDestroy. Afterwards a new requestBid, preload and listener are
     * needed before the view can show again.
     */
    public void release() {
        hideProgressSpinner();
        adDisplayed = null;

        price = 0.0;
        adLoaded = false;
        clickCount = 0;

        progressInfo.setText("");
        adListener = null;
        bidRequestListener = null;
    }

    @Override
    @JavascriptInterface
    public void onReward() {
        if (activity != null) {
            activity.grantReward();
        }
    }

    @Override
    @JavascriptInterface
    public void onPlayEnd() {

    }

    @Override
    @JavascriptInterface
    public void showClose() {
        if (activity != null) {
            activity.showCloseButton();
        }
    }
    @JavascriptInterface
    public void startCountDownCloseButton(long millisec) {
        if(activity!=null) {
            activity.startCountDown(millisec);
        }
    }
    @JavascriptInterface
    public void pasueVideo() {
        try{
            imageWebView.loadUrl("javascript:pauseVideo()");
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    @JavascriptInterface
    public void resumeVideo() {
        try{
            imageWebView.loadUrl("javascript:resumeVideoPlay()");
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Needs a loaded ad. A fresh requestId is created and the show is tracked with the screen size
     * before the init check runs. All three known buyer types open the same activity, and any
     * other type reports onNoAdAvailable.
     */
    public void showAd(){
        if(!adLoaded) {
            Log.e(AdConstants.LOG_TAG, "No Ad Loaded. Please load Ad before invoke show method.");
            adListener.onNoAdAvailable(self);
            return;
        }
        requestId = UUID.randomUUID().toString();
        try {
            int screenHeight = AdCaffeManager.getInstance(mContext).getScreenHeight();
            int screenWidth = AdCaffeManager.getInstance(mContext).getScreenWidth();

            tracker.trackShow(0, screenWidth, screenHeight, requestId, placementId);

        if(!isInitSuccess){
            Log.e(AdConstants.LOG_TAG, "Rewardedvideo View init failed.");
            adListener.onNoAdAvailable(self);
            return;
        }

        if(!adLoaded) {
            Log.e("AdSdk2", "No Ad Loaded. Please load Ad before invoke show method.");
            adListener.onNoAdAvailable(self);
            return;
        }

            if (adRenderer == null) {
                adRenderer = new AdRenderer(mContext, this);
            }

            Log.e(AdConstants.LOG_TAG,"buyertype"+adDisplayed.buyertype+"");
            if(buyerType == 1) {
                // The static field hands this instance to the activity, which reads it in
                // onCreate.
                RewardedVideoActivity.currentView=self;
                Intent it = new Intent(mContext, RewardedVideoActivity.class);
                // NEW_TASK is required because mContext is the application context, not an
                // activity.
                it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(it);
            }else if(buyerType==2){
                RewardedVideoActivity.currentView=self;
                Intent it = new Intent(mContext, RewardedVideoActivity.class);
                it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(it);
            }else if(buyerType==3) {
                RewardedVideoActivity.currentView=self;
                Intent it = new Intent(mContext, RewardedVideoActivity.class);
                it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(it);
            }else{
                // Not support instance
                Log.e(AdConstants.LOG_TAG, "buyertype:" + String.valueOf(adDisplayed.buyertype) + ",");
                adListener.onNoAdAvailable(self);
            }


        } catch (Exception e) {
            e.printStackTrace();
            Log.e(AdConstants.LOG_TAG, "Internal error when showing rewardedvideo ad");
            adListener.onFail(e);
            return;
        }

    }

    /**
     * Called by the activity's onCreate with this view's placement; it renders using the requestId
     * that showAd created.
     */
    public void showPreloadedAd(String placementId) {
        if (adRenderer == null) {
            adRenderer = new AdRenderer(mContext, this);
        }
        adRenderer.show(requestId, placementId);

    }


    /**
     * Rewardedvideo view callback
     */
    public interface RewardedvideoAdListener {
        /**
         * Rewardedvideo Ad loaded callback
         * @param view The Rewardedvideo View instance
         */
        void onLoaded(RewardedVideoView view);

        /**
         * Rewardedvideo Ad show
         * @param view The Rewardedvideo View instance
         */
        void onShow(RewardedVideoView view);

        /**
         * Rewardedvideo on reward
         * @param view The Rewardedvideo View instance
         */
        void onReward(RewardedVideoView view);

        /**
         * Rewardedvideo on dimiss
         * @param view The Rewardedvideo View instance
         */
        void onDismiss(RewardedVideoView view);

        /**
         * Rewardedvideo Ad loaded failed callback
         * @param e
         */
        void onFail(Exception e);

        /**
         * Rewardedvideo No ad available
         */
        void onNoAdAvailable(RewardedVideoView view);

        /**
         * Rewardedvideo Ad Clicked callback
         *
         * @param view The Rewardedvideo View instance
         */
        void onClick(RewardedVideoView view);
    }
}
