/*
 * Shows the user's avatar and name along with which of phone, WeChat and QQ are already bound, all
 * taken from the launching Intent's extras. onCreate reads the extras into fields, inflates the
 * layout and then fills each view, so the extras must be supplied by the caller before launch.
 * Each binding row is styled in one of two ways depending on its flag, and both back and save
 * close the screen with finish().
 */
package com.oblario.coin.cn.profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.host.common.base.module.util.ActivityHelper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.oblario.coin.cn.R;
import com.tormerio.app.framework.activity.HSAppCompatActivity;
import com.superapps.view.CircleImageView;

public class SettingsModifyInfoActivity extends HSAppCompatActivity {
    /**
     * Copied from the Intent in onCreate and read only there; missing string extras stay null and
     * missing booleans default to false.
     */
    public String headImageUrl;
    public String userName;
    public boolean isPhoneBind;
    public boolean isWeixinBind;
    public boolean isQQBind;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.setup(this);

        Intent intent = getIntent();
        headImageUrl = intent.getStringExtra("headImageUrl");
        userName = intent.getStringExtra("userName");
        isPhoneBind = intent.getBooleanExtra("isPhoneBind", false);
        isWeixinBind = intent.getBooleanExtra("isWeixinBind", false);
        isQQBind = intent.getBooleanExtra("isQQBind", false);

        // The layout must be inflated before any findViewById call below, or those lookups return
        // null.
        setContentView(R.layout.activity_settings_modify_info);

        findViewById(R.id.iv_back).setOnClickListener(v -> {
            finish();
        });

        CircleImageView userHeadImageView = (CircleImageView)findViewById(R.id.user_head_image_view);
        // The same default icon covers loading, a null URL (fallback) and a failed load, so an
        // absent headImageUrl still shows an image.
        RequestOptions requestOptions = new RequestOptions().placeholder(R.drawable.ic_no_account)
                .fallback(R.drawable.ic_no_account).error(R.drawable.ic_no_account);
        Glide.with(this).load(headImageUrl).apply(requestOptions).into(userHeadImageView);

        TextView userNameTv = (TextView) findViewById(R.id.tv_user_name);
        // A null userName leaves the TextView empty rather than failing.
        userNameTv.setText(userName);

        // A bound row shows the bound label in grey and hides its arrow, while an unbound row
        // keeps its arrow and instead gets a click listener on the whole row; the WeChat and QQ
        // blocks below repeat this pattern.
        if (isPhoneBind) {
            TextView bindMobileTv = (TextView) findViewById(R.id.tv_bind_mobile);
            bindMobileTv.setText(R.string.settings_modify_binded);
            bindMobileTv.setTextColor(0xffa8a8a8);

            View arrowMobile = findViewById(R.id.iv_arrow_mobile);
            arrowMobile.setVisibility(View.GONE);
        } else {
            View modifyMobile = findViewById(R.id.modify_mobile);
            modifyMobile.setOnClickListener(v -> {
            });
        }


        if (isWeixinBind) {
            TextView bindWeixinTv = (TextView) findViewById(R.id.tv_bind_weixin);
            bindWeixinTv.setText(R.string.settings_modify_binded);
            bindWeixinTv.setTextColor(0xffa8a8a8);

            View arrowWeixin = findViewById(R.id.iv_arrow_weixin);
            arrowWeixin.setVisibility(View.GONE);
        } else {
            View modifyWeixin = findViewById(R.id.modify_weixin);
            modifyWeixin.setOnClickListener(v -> {
            });
        }


        if (isQQBind) {
            TextView bindQQTv = (TextView) findViewById(R.id.tv_bind_qq);
            bindQQTv.setText(R.string.settings_modify_binded);
            bindQQTv.setTextColor(0xffa8a8a8);

            View arrowQQ = findViewById(R.id.iv_arrow_qq);
            arrowQQ.setVisibility(View.GONE);
        } else {
            View modifyQQ = findViewById(R.id.modify_qq);
            modifyQQ.setOnClickListener(v -> {
            });
        }

        // Save ends the activity the same way the back arrow does.
        findViewById(R.id.save).setOnClickListener(v -> {
            finish();
        });

    }
}
