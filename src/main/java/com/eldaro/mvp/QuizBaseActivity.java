package com.eldaro.mvp;

import android.graphics.Color;
import android.os.Build;
import android.view.View;

import com.tormerio.app.framework.activity.HSAppCompatActivity;

import kotlin.text.StringsKt;

public class QuizBaseActivity extends HSAppCompatActivity {

    public final void makeStatusBarTransparent() {
        // Smartisan devices keep their default status bar
        if (StringsKt.equals(Build.BRAND, "SMARTISAN", true)) return;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(1280);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(67108864, 67108864);
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        this.makeStatusBarTransparent();
    }
}
