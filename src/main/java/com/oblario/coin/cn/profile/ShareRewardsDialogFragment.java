/*
 * Dialog that shows the user's avatar, name, invite code and share reward, and copies a share
 * message to the clipboard. The caller sets the values through setShareInfo and then shows the
 * dialog through showShareRewards. onViewCreated reads those fields when it builds the view, so
 * they must be set before the view exists. It also logs a show event and requests the user's share
 * data.
 */
package com.oblario.coin.cn.profile;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import app.main.base.core.clipboard.ClipboardHelper;
import app.api.ApiClient;
import app.net.api.ResultCallback;
import app.coin.config.ConfigManager;
import app.stats.tracker.AnalyticsLogger;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.oblario.coin.cn.R;
import com.oblario.coin.cn.common.dialog.BaseDialogFragment;
import com.oblario.coin.cn.common.http.api.bean.UserShareBean;
import com.superapps.view.CircleImageView;

public class ShareRewardsDialogFragment extends BaseDialogFragment {
    public String headImageUrl;
    public String userName;
    public String inviteCode;
    public int rewardValue;

    /**
     * Delegates to the base class with a fixed tag, so every instance is added under the same tag
     * name.
     */
    public static void showShareRewards(ShareRewardsDialogFragment fragment, FragmentManager fragmentManager) {
        BaseDialogFragment.showDialog(fragment, fragmentManager, "ShareRewardsDialogFragment");
    }

    /**
     * Stores plain fields only, so onViewCreated sees whatever was set before the view was built;
     * later calls do not refresh views already filled in.
     */
    public void setShareInfo(String headImageUrl, String userName, String inviteCode, int rewardValue) {
        this.headImageUrl = headImageUrl;
        this.userName = userName;
        this.inviteCode = inviteCode;
        this.rewardValue = rewardValue;
    }

    @Override
    public int getContentLayoutRes() {
        return R.layout.share_rewards_dialogfragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Logged once per view creation, so it fires again if the view is rebuilt.
        AnalyticsLogger.logEvent("ShareAlert_Show");

        view.findViewById(R.id.iv_close).setOnClickListener(v -> {
            // dismissAllowingStateLoss lets the close button work even if the host's state has
            // already been saved.
            dismissAllowingStateLoss();
        });
        CircleImageView userHeadImageView = (CircleImageView)view.findViewById(R.id.user_head_image_view);
        RequestOptions requestOptions = new RequestOptions().placeholder(R.drawable.ic_no_account)
                .fallback(R.drawable.ic_no_account).error(R.drawable.ic_no_account);
        Glide.with(getContext()).load(headImageUrl).apply(requestOptions).into(userHeadImageView);

        TextView userNameTv = (TextView) view.findViewById(R.id.tv_user_name);
        userNameTv.setText(userName);

        TextView inviteCodeTv = (TextView) view.findViewById(R.id.tv_invite_code);
        // Plain concatenation, so a null inviteCode would display the label followed by the text
        // "null".
        inviteCodeTv.setText(getString(R.string.profile_invite_code) + inviteCode);

        TextView shareRewardTv = (TextView) view.findViewById(R.id.tv_share_reward_value);
        // The int is shown as is, for example 50 becomes "50".
        shareRewardTv.setText(String.valueOf(rewardValue));

        view.findViewById(R.id.submit).setOnClickListener(v -> {
            // The configured template receives inviteCode as its only format argument, so a
            // template with one %s and code AB12 yields the message with AB12 in place of %s. A
            // template expecting more arguments would throw when String.format runs.
            String shareContent = String.format(ConfigManager.instance.getInviteShareMsg(), inviteCode);
            ClipboardHelper.getInstance().copyText(shareContent);
            AnalyticsLogger.logEvent("ShareAlert_Click");
            // Submit ends through the disappear animation rather than a direct dismiss.
            startDisappearAnimation();
        });

        ApiClient.getInstance().getUserShare(new ResultCallback<UserShareBean>() {
            @Override
            public void onSuccess(UserShareBean bean) {
            }

            @Override
            public void onFailure(String s) {
            }
        });
    }
}
