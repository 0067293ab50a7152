/*
 * Shows one rewarded ad full screen. The ad's view is handed over through the static currentView,
 * placed in the layout container and asked to render its preloaded ad. Callbacks from the ad's
 * page arrive through the view as startCountDown, grantReward and showCloseButton; each posts to
 * the UI thread and switches between the close button and the timer label. When the activity
 * stops, it pauses the video and cancels the timer. On restart it resumes them from
 * remainingMillis, and on destroy it releases the view and clears the static reference.
 */
package com.ad.adcaffe.adview.rewardedvideo;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class RewardedVideoActivity extends Activity{
    /**
     * Set by RewardedVideoView.showAd just before it starts this activity and read in onCreate;
     * onDestroy sets it back to null.
     */
    public static RewardedVideoView currentView;
    public CountDownTimer countDownTimer;
    public Handler handler = new Handler();
    /**
     * Holds the last millisUntilFinished seen in onTick; zero means no countdown has ticked yet,
     * which makes startCountDown run the full duration instead of resuming.
     */
    public long remainingMillis = 0;
    /**
     * Timer label value saved in onStop, which closeButtonTask compares against to see whether the
     * countdown has moved.
     */
    public int savedTimerSeconds = 0;

    /**
     * Blocks a second countdown from starting while one is live; cleared in onFinish, onStop and
     * onDestroy.
     */
    public boolean timerRunning=false;
    public boolean rewardDone = false;
    /**
     * Keeps the close event to at most one trackClose per activity instance.
     */
    public boolean dismissTracked = false;

    /**
     * Records the close with the tracker only if it has not been recorded yet, and finishes either
     * way.
     */
    public final void finishWithTracking(){
        if(!this.rewardDone && !this.dismissTracked){
            this.dismissTracked = true;
            this.currentView.getTracker().trackClose(this.currentView.getAdDisplayed());
        }
        finish();
    }


    @Override
    public void onBackPressed() {
        // Back does nothing while the close button is hidden, so the user cannot leave before the
        // countdown or the reward shows it; with no view at all, back behaves normally.
        if(currentView == null || currentView.getCloseButton().getVisibility() == View.VISIBLE) {
            super.onBackPressed();
        }
    }


    /**
     * The duration is in milliseconds and the call is ignored while a countdown runs. The work is
     * posted to the UI thread because the view calls this from its JavaScript interface; for
     * example, 15000 shows "15" at once.
     */
    public void startCountDown(final long until){
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
            if(timerRunning) {
                return;
            }
            timerRunning = true;
            currentView.getCloseButton().setVisibility(View.GONE);
            currentView.getTimer_image().setVisibility(View.VISIBLE);
            currentView.getTimer_image().setText((until / 1000)+"");
            String a="on timer start "+until;
            // A first start counts the full duration. After a stop, the timer resumes from the
            // saved remainder plus one second: with remainingMillis 7400, the new timer runs 8400
            // ms and ticks each second.
            if(remainingMillis==0) {
                countDownTimer = new CountDownTimer(until, 1000) {
                    public void onTick(long millisUntilFinished) {
                        currentView.getTimer_image().setText((millisUntilFinished / 1000) + "");
                        remainingMillis = millisUntilFinished;
                    }

                    // When the timer ends, the close button replaces the label. A reward is
                    // granted here only if the page registered a click-through and no reward was
                    // given yet.
                    public void onFinish() {
                        currentView.getTimer_image().setVisibility(View.GONE);
                        currentView.getCloseButton().setVisibility(View.VISIBLE);
                        timerRunning = false;
                        //视频播放完成回调
                        if (currentView.ctaClicked && !currentView.rewardGranted) {
                            grantReward();
                        }

                    }
                }.start();
            }else{
                countDownTimer = new CountDownTimer(remainingMillis+1000, 1000) {
                    public void onTick(long millisUntilFinished) {
                        currentView.getTimer_image().setText((millisUntilFinished / 1000) + "");
                        remainingMillis = millisUntilFinished;
                    }

                    public void onFinish() {
                        currentView.getTimer_image().setVisibility(View.GONE);
                        currentView.getCloseButton().setVisibility(View.VISIBLE);
                        timerRunning = false;
                        //视频播放完成回调
                        if (currentView.ctaClicked && !currentView.rewardGranted) {
                            grantReward();
                        }

                    }
                }.start();
            }
            }
        });

    }


    /**
     * rewardGranted is set on the calling thread before the UI work is posted, so the onFinish
     * checks see it. The posted part reports the reward to the tracker and the listener, then
     * shows close and hides the timer.
     */
    public void grantReward() {
        currentView.rewardGranted = true;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                currentView.getTracker().trackReward(currentView.getAdDisplayed());
                currentView.getRewardedvideoAdListener().onReward(currentView);
                currentView.getCloseButton().setVisibility(View.VISIBLE);
                currentView.getTimer_image().setVisibility(View.GONE);
            }
        });

    }


    public void showCloseButton() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                currentView.getCloseButton().setVisibility(View.VISIBLE);

            }
        });

    }


        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(net.appcloudbox.ads.R.layout.activity_rewardedvideo);
            // Links the view back to this activity so its JavaScript callbacks can reach the
            // methods above.
            if (currentView != null) currentView.setActivity(this);
            FrameLayout container = (FrameLayout) findViewById(net.appcloudbox.ads.R.id.container);
            // Ads whose isadm and admtype are both 1 start with the close button hidden.
            if(currentView != null && currentView.getAdDisplayed().isadm==1&&currentView.getAdDisplayed().admtype==1){
                currentView.getCloseButton().setVisibility(View.GONE);
            }
            if (currentView != null) {
                currentView.getCloseButton().setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // An exception thrown by the app's onDismiss is caught so that finishing
                        // still happens.
                        try {
                            if(currentView != null && currentView.getRewardedvideoAdListener() != null) {
                                currentView.getRewardedvideoAdListener().onDismiss(currentView);
                            }
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                        finishWithTracking();
                    }
                });
                // An Android view can have only one parent, so it is detached first; otherwise
                // addView would throw.
                if ((ViewGroup) currentView.getParent() != null) {
                    ((ViewGroup) currentView.getParent()).removeView(currentView);
                }
                container.addView(currentView);
                currentView.showPreloadedAd(currentView.getmPlacementID());
            } else {
                // With no view to show, the activity closes immediately.
                finish();
            }
        }

    @Override
        public void onDestroy() {
            super.onDestroy();
            // Cancelling stops timer callbacks from touching the view after it has been released
            // below.
            if(countDownTimer!=null){
                countDownTimer.cancel();
                timerRunning=false;
            }
            if(currentView != null) {
                currentView.release();
                currentView.setActivity(null);
            }
            currentView=null;
        }

        @Override
        public void onPause() {
            super.onPause();
        }

        @Override
        public void onResume() {
            super.onResume();
        }

        @Override
        public void onRestart() {
            // Resumes the video only if a countdown had ticked and the close button is still
            // hidden; restarts the countdown from the saved remainder if the page registered a
            // click.
            if(remainingMillis!=0 && currentView.getCloseButton().getVisibility() !=View.VISIBLE) {
                currentView.resumeVideo();
            }
            if(currentView.ctaClicked && currentView.getCloseButton().getVisibility() !=View.VISIBLE){
                startCountDown(remainingMillis);
            }
            super.onRestart();
        }

        @Override
        public void onStart() {
            // Ten seconds after each start, closeButtonTask checks whether the countdown has
            // stalled.
            handler.postDelayed(closeButtonTask,10000 );
            super.onStart();
        }


    // Shows the close button if the countdown has not moved since the activity was stopped
    public Runnable closeButtonTask = new Runnable() {
        public void run() {
            if(currentView!=null && currentView.getCloseButton().getVisibility() !=View.VISIBLE) {
                // If the label still equals the value saved at the last stop (0 before any stop),
                // the countdown has not moved for ten seconds, so close is revealed. For example,
                // "12" at stop and still "12" later shows close.
                if(Integer.parseInt(currentView.getTimer_image().getText().toString()) == savedTimerSeconds) {


                    currentView.getCloseButton().setVisibility(View.VISIBLE);
                }
            }
        }
    };


        @Override
        public void onStop() {
            // Pauses the page video and drops the pending stall check. The label value is saved
            // and the timer cancelled, while remainingMillis is kept so that onRestart can resume.
            currentView.pasueVideo();
            if(handler!=null){
            handler.removeCallbacks(closeButtonTask);
            }
            try{
                savedTimerSeconds = Integer.parseInt(currentView.getTimer_image().getText().toString());

            }catch(Exception e){
                e.printStackTrace();
            }


            if(countDownTimer!=null){
                countDownTimer.cancel();
                timerRunning=false;
            }
            super.onStop();
        }

}
