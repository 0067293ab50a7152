/*
 * Asks the user to invite friends in order to withdraw a given amount. newInstance sets
 * dismissability, amount and source before showing, because onViewCreated reads the amount into
 * the title and body text. On view creation the dialog fetches the invite code. The invite button
 * formats that code into the configured share message, copies it to the clipboard, logs the click
 * and closes the dialog. When the dialog is not dismissable, onStart hands all key events to the
 * host activity, so the dialog itself never reacts to keys such as back.
 */
package com.oblario.coin.cn.invite;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import app.main.base.core.clipboard.ClipboardHelper;
import app.coin.config.ConfigManager;
import app.api.ApiClient;
import app.net.api.ResultCallback;
import app.util.ToastUtils;

import com.oblario.coin.cn.R;
import com.oblario.coin.cn.common.dialog.BaseDialogFragment;
import com.oblario.coin.cn.common.http.api.bean.InviteBean;

public class InviteToWithdrawDialogFragment extends BaseInviteDialog {
    public String inviteCode;
    /**
     * Defaults to true; only a false value changes behaviour, in onStart.
     */
    public boolean dismissable = true;
    /**
     * The withdrawal amount, substituted into both the title and the content format strings.
     */
    public int amount;
    /**
     * True from view creation until onDismiss; the invite-code callback ignores responses while it
     * is false.
     */
    public boolean shown;

    public static InviteToWithdrawDialogFragment newInstance(FragmentManager fm, boolean dismissable, int withdrawAmount,
                                                             String source) {
        InviteToWithdrawDialogFragment dialog = new InviteToWithdrawDialogFragment();
        dialog.setDismissable(dismissable);
        dialog.setAmount(withdrawAmount);
        dialog.setFromSource(source);
        BaseDialogFragment.showDialog(dialog, fm, "InviteToWithdrawDialogFragment");
        return dialog;
    }

    public void setDismissable(boolean dismissable) {
        this.dismissable = dismissable;
    }

    @Override
    public int getContentLayoutRes() {
        return R.layout.dialog_invite_to_withdraw;
    }

    @Override
    public void onViewCreated(View contentView, Bundle savedInstanceState) {
        shown = true;

        contentView.findViewById(R.id.close_button).setOnClickListener(v -> startDisappearAnimation());

        contentView.findViewById(R.id.root_view).setOnClickListener(v -> startDisappearAnimation());

        contentView.findViewById(R.id.invite_button).setOnClickListener(v -> shareInviteCode());

        ((TextView) contentView.findViewById(R.id.title_text_view)).setText(String.format(getString(R.string.invite_to_withdraw_dialog_title), amount));

        ((TextView) contentView.findViewById(R.id.content_text_view)).setText(String.format(getString(R.string.invite_to_withdraw_dialog_content), amount));

        registerInviteCodeListener();

        trackAlertShow();
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    @Override
    public void show(FragmentManager fm, String tag) {
        super.show(fm, tag);
    }

    public final void registerInviteCodeListener() {
        ApiClient.getInstance().getInvite(inviteCodeListener);
    }

    public ResultCallback<InviteBean> inviteCodeListener = new ResultCallback<InviteBean>() {
        @Override
        public void onSuccess(InviteBean inviteBean) {
            if (!shown) {
                return;
            }
            // On a non-zero code the server message is shown and inviteCode stays unset, so the
            // invite button later shows the failure toast.
            if (inviteBean.getCode() != 0) {
                ToastUtils.showMessage(inviteBean.getMessage());
                return;
            }
            inviteCode = inviteBean.getData().getInvite_code();
        }

        @Override
        public void onFailure(String errorMsg) {

        }
    };

    public final void shareInviteCode() {
        // Until the invite-code request has succeeded, the button only shows a toast.
        if (TextUtils.isEmpty(inviteCode)) {
            ToastUtils.showMessage("邀请码获取失败");
            return;
        }

        String rawShareMsg = ConfigManager.instance.getInviteShareMsg();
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

    @Override
    public void onStart() {
        super.onStart();

        if (!dismissable) {
            // Forward key events to the activity so the dialog does not handle them itself
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Each key event, down and up, is passed on to the host activity.
                    getActivity().dispatchKeyEvent(event);
                    // Returning true marks the key as handled, so the dialog's own key handling,
                    // including cancel on back, never runs.
                    return true;
                }
            });
        }
    }
}
