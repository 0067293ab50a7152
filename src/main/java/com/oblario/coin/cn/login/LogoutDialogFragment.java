/*
 * Confirmation dialog for logging out. newInstance shows the dialog at once under the
 * "LogoutDialogFragment" tag and returns it. Cancel only dismisses. OK dismisses, clears the
 * stored user through UserState, and opens LoginActivity via ActivityUtils.launchIntent.
 */
package com.oblario.coin.cn.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;

import app.helper.UserState;
import base.util.common.ActivityUtils;

import com.oblario.coin.cn.R;
import com.oblario.coin.cn.common.dialog.BaseDialogFragment;

public class LogoutDialogFragment extends BaseDialogFragment {

    public static LogoutDialogFragment newInstance(FragmentManager manager) {
        LogoutDialogFragment dialogFragment = new LogoutDialogFragment();
        showDialog(dialogFragment, manager, "LogoutDialogFragment");
        return dialogFragment;
    }

    @Override
    public int getContentLayoutRes() {
        return R.layout.logout_dialogfragment;
    }

    // 创建视图
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 取消
        view.findViewById(R.id.cancel).setOnClickListener(v -> {
            dismissAllowingStateLoss();
        });
        // 确定
        view.findViewById(R.id.ok).setOnClickListener(v -> {
            dismissAllowingStateLoss();
            // 退出成功
            UserState.getInstance().clearUser();
            Intent intent = new Intent(getContext(), LoginActivity.class);
            ActivityUtils.launchIntent(getActivity(), intent);
        });

    }

}
