/*
 * Dismisses the dialog as soon as the rewarded ad finishes, rewarded or not.
 */
package com.oblario.coin.cn.common.dialog;

public abstract class BaseDismissAfterAdDialogFragment extends BaseAdDialogFragment {

    @Override
    public void onAdFinished(boolean rewarded) {
        // dialog friendly dismiss
        dismissAllowingStateLoss();
    }
}
