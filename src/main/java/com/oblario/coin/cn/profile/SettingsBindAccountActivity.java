/*
 * Shows the account-binding screen for phone, WeChat and QQ. It reads three bound flags from the
 * intent. For each account that is already bound, it relabels the row with the "bound" text, greys
 * it out and hides the arrow. Rows that are not bound get a click listener instead.
 */
package com.oblario.coin.cn.profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.host.common.base.module.util.ActivityHelper;

import com.oblario.coin.cn.R;
import com.tormerio.app.framework.activity.HSAppCompatActivity;

public class SettingsBindAccountActivity extends HSAppCompatActivity {
    /**
     * Read from the intent in onCreate; a missing extra counts as not bound.
     */
    public boolean phoneBound;
    public boolean weixinBound;
    public boolean qqBound;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.setup(this);
        Intent intent = getIntent();
        phoneBound = intent.getBooleanExtra("isPhoneBind", false);
        weixinBound = intent.getBooleanExtra("isWeixinBind", false);
        qqBound = intent.getBooleanExtra("isQQBind", false);
        setContentView(R.layout.activity_settings_bind_account);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        // A bound row gets no click listener, so tapping it does nothing beyond the default view
        // behaviour.
        if (phoneBound) {
            TextView phone = findViewById(R.id.tv_bind_mobile);
            phone.setText(R.string.settings_modify_binded);
            phone.setTextColor(0xffa8a8a8);
            findViewById(R.id.iv_arrow_mobile).setVisibility(View.GONE);
        } else {
            findViewById(R.id.modify_mobile).setOnClickListener(v -> {

            });
        }
        if (weixinBound) {
            TextView weixin = findViewById(R.id.tv_bind_weixin);
            weixin.setText(R.string.settings_modify_binded);
            weixin.setTextColor(0xffa8a8a8);
            findViewById(R.id.iv_arrow_weixin).setVisibility(View.GONE);
        } else {
            findViewById(R.id.modify_weixin).setOnClickListener(v -> {

            });
        }
        if (qqBound) {
            TextView qq = findViewById(R.id.tv_bind_qq);
            qq.setText(R.string.settings_modify_binded);
            qq.setTextColor(0xffa8a8a8);
            findViewById(R.id.iv_arrow_qq).setVisibility(View.GONE);
        } else {
            findViewById(R.id.modify_qq).setOnClickListener(v -> {

            });
        }
    }
}
