/*
 * Shows a network-off dialog and lets the caller react to a retry. newInstance shows the dialog,
 * setRetryListener stores a callback, and the action button starts the close animation and then
 * calls that callback.
 */
package com.oblario.coin.cn.farm;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.oblario.coin.cn.R;
import com.oblario.coin.cn.common.dialog.BaseDialogFragment;

/**
 * Tells the user the network is off; the retry button closes it and runs the retry listener.
 */
public class NetworkErrorDialogFragment extends BaseDialogFragment {

    public interface RetryListener {
        void onRetry();
    }

    /**
     * Stays null until setRetryListener is called; with no listener the action button only closes
     * the dialog.
     */
    public RetryListener retryListener;

    public static NetworkErrorDialogFragment newInstance(FragmentManager fragmentManager) {
        NetworkErrorDialogFragment fragment = new NetworkErrorDialogFragment();
        showDialog(fragment, fragmentManager, "NetworkErrorDialogFragment");
        return fragment;
    }

    public void setRetryListener(RetryListener retryListener) {
        this.retryListener = retryListener;
    }

    @Override
    public int getContentLayoutRes() {
        return R.layout.dialog_network_error;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The close button only animates the dialog away and never calls the retry listener.
        view.findViewById(R.id.close_btn).setOnClickListener(v -> startDisappearAnimation());
        view.findViewById(R.id.btn_action).setOnClickListener(v -> {
            // Closing starts first and the listener is called right after, in the same click,
            // without waiting for the animation to finish.
            startDisappearAnimation();
            if (retryListener != null) {
                retryListener.onRetry();
            }
        });
    }
}
