/*
 * Promotes inviting friends in a dialog that can appear at most three times in total and once per
 * calendar day, with both limits kept in the INVITE_PROMOTE_FILE preferences. showIfAllowed checks
 * the limits before showing. The counters are only updated in onViewCreated, so a dialog that is
 * shown but never creates its view is not counted. On view creation the dialog starts fetching the
 * user's invite code, and the invite button later formats that code into the configured share
 * message and copies it to the clipboard. shown guards the fetch callback so it ignores responses
 * after dismissal.
 */
package com.oblario.coin.cn.invite;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.main.base.core.clipboard.ClipboardHelper;
import app.coin.config.ConfigManager;
import app.helper.TimeUtils;
import app.api.ApiClient;
import app.net.api.ResultCallback;
import app.util.Preferences;
import app.util.ToastUtils;

import com.oblario.coin.cn.R;
import com.oblario.coin.cn.common.dialog.BaseDialogFragment;
import com.oblario.coin.cn.common.http.api.bean.InviteBean;

import java.util.Date;

public class InvitePromoteDialogFragment extends BaseInviteDialog {

    public String inviteCode;

    /**
     * Set when the view is created and cleared in onDismiss; while it is false, a late invite-code
     * response is dropped.
     */
    public boolean shown;

    public ResultCallback<InviteBean> inviteCodeListener = new ResultCallback<InviteBean>() {
        @Override
        public void onSuccess(InviteBean inviteBean) {
            if (!shown) {
                return;
            }
            if (inviteBean.getCode() != 0) {
                ToastUtils.showMessage(inviteBean.getMessage());
                return;
            }
            // Stored for shareInviteCode; until this runs, the invite button only shows a failure
            // toast.
            inviteCode = inviteBean.getData().getInvite_code();
        }

        @Override
        public void onFailure(String errorMsg) {

        }
    };

    /**
     * Returns the shown dialog, or null when either limit blocks it, so callers must handle null.
     */
    public static InvitePromoteDialogFragment showIfAllowed(FragmentManager fm, String fromSource) {
        // The instance is built before the check because the limit checks are instance methods
        // that read shared preferences.
        InvitePromoteDialogFragment dialogFragment = new InvitePromoteDialogFragment();
        // Shown at most three times in total and once per day
        if (dialogFragment.getShowCount() < 3 && !dialogFragment.hasShownToday()) {
            dialogFragment.setFromSource(fromSource);
            BaseDialogFragment.showDialog(dialogFragment, fm, "InvitePromoteDialogFragment");
            return dialogFragment;
        }
        return null;
    }

    @Override
    public int getContentLayoutRes() {
        return R.layout.dialog_invite_promote;
    }

    @Override
    public void onViewCreated(View contentView, Bundle savedInstanceState) {
        shown = true;

        contentView.findViewById(R.id.close_button).setOnClickListener(v -> startDisappearAnimation());

        contentView.findViewById(R.id.root_view).setOnClickListener(v -> startDisappearAnimation());

        contentView.findViewById(R.id.invite_button).setOnClickListener(v -> shareInviteCode());

        String coinType = "";
        // The first element of the configured reward pair picks the unit label: 1, 2 and 4 map to
        // coins, wealth value and yuan, and any other value leaves the label empty. The second
        // element is the amount shown.
        int rewardType = ConfigManager.instance.getInvitePopReward()[0];
        if (rewardType == 1) {
            coinType = getString(R.string.profile_coins);
        } else if (rewardType == 2) {
            coinType = getString(R.string.wealth_value);
        } else if (rewardType == 4) {
            coinType = getString(R.string.yuan);
        }
        int coinCount = ConfigManager.instance.getInvitePopReward()[1];

        ((TextView) contentView.findViewById(R.id.coin_value_text_view)).setText(String.valueOf(coinCount));

        ((TextView) contentView.findViewById(R.id.coin_type_text_view)).setText(coinType);

        registerInviteCodeListener();

        trackAlertShow();

        // Both counters are written here, on view creation, so the next showIfAllowed call sees
        // them.
        markShownToday();

        incrementShowCount();
    }

    public final void incrementShowCount() {
        int showCountBefore = getShowCount();
        // Read, then write: with the count at 2 this stores 3, and showIfAllowed refuses from then
        // on.
        Preferences.getInstance("INVITE_PROMOTE_FILE").putInt("key_show_count", showCountBefore + 1);
    }

    public final int getShowCount() {
        return Preferences.getInstance("INVITE_PROMOTE_FILE").getInt("key_show_count", 0);
    }

    public final String getDayShowKey() {
        // One boolean key per calendar day, named from today's date through TimeUtils.dayFormat.
        // Each new day starts unmarked, and earlier day keys stay in the file.
        return "key_day_show_" + TimeUtils.dayFormat.format(new Date());
    }

    public final boolean hasShownToday() {
        String key = getDayShowKey();
        return Preferences.getInstance("INVITE_PROMOTE_FILE").getBoolean(key, false);
    }

    public final void markShownToday() {
        String key = getDayShowKey();
        Preferences.getInstance("INVITE_PROMOTE_FILE").putBoolean(key, true);
    }

    @Override
    public void show(FragmentManager fm, String tag) {
        super.show(fm, tag);
    }

    public final void registerInviteCodeListener() {
        ApiClient.getInstance().getInvite(inviteCodeListener);
    }

    public final void shareInviteCode() {
        if (TextUtils.isEmpty(inviteCode)) {
            ToastUtils.showMessage("邀请码获取失败");
            return;
        }

        String rawShareMsg = ConfigManager.instance.getInviteShareMsg();
        // The configured message is a format string, and the invite code fills its first
        // placeholder.
        String inviteMsg = String.format(rawShareMsg, inviteCode);

        ClipboardHelper.getInstance().copyText(inviteMsg);

        trackAlertClick();

        startDisappearAnimation();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        shown = false;
    }
}
