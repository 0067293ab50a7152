/*
 * Each create, start, stop and destroy is reported to ActivityLifecycleTracker, and onStop passes
 * along whether the back key was used. onKeyDown clears backPressed on the first back key-down,
 * and onBackPressed sets it after the framework has handled the press. At most one dialog is held
 * in dialog, and it is dismissed on destroy.
 */
package com.tormerio.app.framework.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;

import hs.lib.app.analytics.EventLogger;
import hs.lib.app.framework.ActivityLifecycleTracker;
import hs.lib.app.framework.dialog.DialogHolder;

/**
 * AppCompat base of the app's screens, with the lifecycle reporting and dialog handling of
 * HSPreferenceActivity.
 */
public class HSAppCompatActivity extends AppCompatActivity implements DialogHolder {

    public AlertDialog dialog;
    public boolean backPressed = false;

    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Any exception from the framework's back handling is logged as the onBackPressedCrash
        // event and swallowed. backPressed is still set afterwards.
        try {
            super.onBackPressed();
        } catch (Exception e) {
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
        // Dismissing here keeps a dialog from outliving its destroyed activity.
        dismissDialog();
        ActivityLifecycleTracker.onActivityDestroyed(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 marks the first key-down of a press, so holding the key does not
        // clear the flag again.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            backPressed = false;
        }
        return super.onKeyDown(keyCode, event);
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
