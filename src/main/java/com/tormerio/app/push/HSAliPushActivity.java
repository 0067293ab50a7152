/*
 * Adds the same lifecycle reporting and back-press tracking as the preference-screen base to an
 * abstract push popup activity that subclasses complete. The back-press flag is cleared on each
 * start, set by onBackPressed and reported by onStop. onDestroy dismisses any held dialog before
 * reporting destruction.
 */
package com.tormerio.app.push;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.KeyEvent;

import hs.lib.app.analytics.EventLogger;
import hs.lib.app.framework.ActivityLifecycleTracker;
import hs.lib.app.framework.dialog.DialogHolder;

import com.alibaba.sdk.android.push.AndroidPopupActivity;

public abstract class HSAliPushActivity extends AndroidPopupActivity implements DialogHolder{

    public AlertDialog dialog;
    public boolean backPressed = false;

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
        // Only the first down event of a press clears the flag; auto-repeat events from holding
        // the key have a nonzero repeat count and are ignored.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            backPressed = false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Clearing here means a stop after a fresh start reports true only if back was pressed
        // since that start.
        backPressed = false;
        ActivityLifecycleTracker.onActivityStarted(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        ActivityLifecycleTracker.onActivityStopped(this, backPressed);
    }

}
