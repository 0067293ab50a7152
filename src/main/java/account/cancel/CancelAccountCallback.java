/*
 * Handles the server's reply to an account-cancellation request made from the unregister dialog.
 * The dialog is closed on every outcome. A reply with a non-zero code goes to onFailure, which
 * only closes the dialog, so the stored user stays signed in.
 */
package account.cancel;

import android.content.Intent;

import app.helper.UserState;
import app.net.api.ResultCallback;

import base.util.common.ActivityUtils;

import com.oblario.coin.cn.common.http.api.bean.UserCancelBean;
import com.oblario.coin.cn.login.LoginActivity;
import com.oblario.coin.cn.login.UnregisterDialogFragment;

/**
 * Description: 注销账号回调
 */

public class CancelAccountCallback implements ResultCallback<UserCancelBean> {

    public final UnregisterDialogFragment dialog;

    public CancelAccountCallback(UnregisterDialogFragment dialog){
        this.dialog=dialog;
    }

    @Override
    public void onSuccess(UserCancelBean data) {
        // dismissAllowingStateLoss lets the dialog close even after its host has saved instance
        // state, where a plain dismiss would throw.
        dialog.dismissAllowingStateLoss();
        // Only code 0 counts as a completed cancellation: the user is cleared, then the login
        // screen opens.
        if(data.getCode()==0){
            UserState.getInstance().clearUser();
            ActivityUtils.launchIntent(dialog.getActivity(),new Intent(dialog.getContext(), LoginActivity.class));
        }else{
            onFailure(data.getMessage());
        }
    }

    @Override
    public void onFailure(String errorMsg) {
        dialog.dismissAllowingStateLoss();
    }
}
