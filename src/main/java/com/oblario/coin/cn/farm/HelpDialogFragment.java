/*
 * Shows a static help dialog: newInstance builds it and hands it to the base class's showDialog
 * under a fixed tag, and the close icon dismisses it with an animation.
 */
package com.oblario.coin.cn.farm;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.oblario.coin.cn.R;
import com.oblario.coin.cn.common.dialog.BaseDialogFragment;

/**
 * "How to play" dialog, opened from the profile screen.
 */
public class HelpDialogFragment extends BaseDialogFragment {

    public static HelpDialogFragment newInstance(FragmentManager manager) {
        HelpDialogFragment dialogFragment = new HelpDialogFragment();
        showDialog(dialogFragment, manager, "HelpDialogFragment");
        return dialogFragment;
    }

    @Override
    public int getContentLayoutRes() {
        return R.layout.help_dialogfragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The listener is set after super.onViewCreated so the base setup runs first; the close
        // icon is the only control this class wires.
        view.findViewById(R.id.iv_close).setOnClickListener(v -> dismissWithAnimation());
    }
}
