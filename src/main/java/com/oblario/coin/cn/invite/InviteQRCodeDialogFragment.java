/*
 * Shows the invite QR-code layout as a dialog that closes with its disappear animation when its
 * root view is tapped. showQrCodeDialog creates and shows it in one call under a fixed tag.
 */
package com.oblario.coin.cn.invite;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.oblario.coin.cn.R;
import com.oblario.coin.cn.common.dialog.BaseDialogFragment;

public class InviteQRCodeDialogFragment extends BaseDialogFragment {
    public static InviteQRCodeDialogFragment showQrCodeDialog(FragmentManager fm) {
        InviteQRCodeDialogFragment dialogFragment = new InviteQRCodeDialogFragment();
        showDialog(dialogFragment, fm, "InviteQRCodeDialogFragment");
        return dialogFragment;
    }

    @Override
    public int getContentLayoutRes() {
        return R.layout.dialog_invite_qr_code;
    }

    @Override
    public void onViewCreated(View contentView, Bundle savedInstanceState) {
        // A tap on the root view is the only close action this dialog sets up.
        contentView.findViewById(R.id.root_view).setOnClickListener(v -> startDisappearAnimation());
    }

    @Override
    public void show(FragmentManager fm, String tag) {
        super.show(fm, tag);
    }
}
