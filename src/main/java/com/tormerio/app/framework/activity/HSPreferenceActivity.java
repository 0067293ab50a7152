/*
 * Extends the platform preference screen to report each lifecycle step to ActivityLifecycleTracker
 * and to track whether the screen is leaving because of a back press. onKeyDown clears backPressed
 * when a back press begins, onBackPressed sets it, and onStop passes its current value to the
 * tracker. onDestroy also dismisses any held dialog before reporting destruction.
 */
package com.tormerio.app.framework.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.KeyEvent;

import hs.lib.app.analytics.EventLogger;
import hs.lib.app.framework.ActivityLifecycleTracker;
import hs.lib.app.framework.dialog.DialogHolder;

public class HSPreferenceActivity extends PreferenceActivity implements DialogHolder {

    public AlertDialog dialog;
    public boolean backPressed = false;

    /**
     * Nulls the field after dismissing, so a later call, such as the one in onDestroy, does
     * nothing.
     */
    public void dismissDialog(){
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public void onBackPressed() {
        try {
            super.onBackPressed();
        }catch (Exception e){
            EventLogger.logEvent("onBackPressedCrash");
            e.printStackTrace();
        }
        backPressed = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityLifecycleTracker.onActivityCreated(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissDialog();
        ActivityLifecycleTracker.onActivityDestroyed(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            backPressed = false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        ActivityLifecycleTracker.onActivityStarted(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        ActivityLifecycleTracker.onActivityStopped(this, backPressed);
    }

}
