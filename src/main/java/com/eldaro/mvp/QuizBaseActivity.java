/*
 * Base activity that lays out each screen under a transparent status bar: every setContentView
 * call inflates the layout first and then recolours the status bar, skipping devices whose brand
 * is Smartisan in any letter case.
 */
package com.eldaro.mvp;

import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

import com.tormerio.app.framework.activity.HSAppCompatActivity;

import kotlin.text.StringsKt;

public class QuizBaseActivity extends HSAppCompatActivity {

    public final void makeStatusBarTransparent() {
        // Smartisan devices keep their default status bar
        if (StringsKt.equals(Build.BRAND, "SMARTISAN", true)) return;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            View decorView = getWindow().getDecorView();
            // Layout flags let content extend beneath the status bar and keep insets fixed as
            // system bars come and go.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        this.makeStatusBarTransparent();
    }
}
