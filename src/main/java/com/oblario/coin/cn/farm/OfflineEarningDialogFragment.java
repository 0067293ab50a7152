/*
 * Shows the offline earnings held by StoneStatusManager and offers a rewarded video to double
 * them. showIfAllowed checks and records the showing through OfflineEarningManager before building
 * the dialog. onViewCreated fills in the amount and wires the close and double buttons, and the
 * double button calls the base class's requestAd. onRewarded sends the shown earning to the
 * reward-double request and adds the returned value to the total. onDestroy clears the showing
 * flag that was set at show time.
 */
package com.oblario.coin.cn.farm;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import app.ads.popup.PopupTrackingKt;
import app.api.ApiClient;
import app.helper.NumberFormatter;
import app.net.api.ResultCallback;
import app.redpacket.status.StoneStatusManager;
import app.reward.ClickDebounceListener;
import app.reward.NotificationEvents;
import app.reward.OfflineEarningManager;
import app.util.ToastUtils;

import com.oblario.coin.cn.R;
import com.oblario.coin.cn.common.dialog.BaseDismissAfterAdDialogFragment;
import com.oblario.coin.cn.common.http.api.bean.RewardDoubleBean;

/**
 * The wealth the board made while the app was away (the server has added it already); a rewarded
 * video doubles it through reward/double.
 */
public class OfflineEarningDialogFragment extends BaseDismissAfterAdDialogFragment {

    /**
     * Copied from StoneStatusManager in showIfAllowed before the dialog shows; both the subtitle
     * and the double request use this copy rather than a fresh read.
     */
    public double earning;

    /** Shows the user_status offline earning once OfflineEarningManager allows it. */
    public static void showIfAllowed(FragmentManager manager) {
        if (!OfflineEarningManager.canShowOfflineEarning()) {
            return;
        }
        // The showing flag set here is cleared only in onDestroy, so it stays set for the dialog's
        // whole life.
        OfflineEarningManager.markShownNow();
        OfflineEarningManager.setDialogShowingState(true);
        OfflineEarningDialogFragment dialog = new OfflineEarningDialogFragment();
        dialog.earning = StoneStatusManager.instance.getOfflineEarning();
        showDialog(dialog, manager, "OfflineEarningDialogFragment");
    }

    @Override
    public int getContentLayoutRes() {
        return R.layout.dialog_offline_earning;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        PopupTrackingKt.offlinePopShow();
        ((TextView) view.findViewById(R.id.offline_subtitle)).setText(
                getString(R.string.offline_subtitle, NumberFormatter.formatAbbreviated(earning)));
        view.findViewById(R.id.close).setOnClickListener(v -> startDisappearAnimation());
        // The tracking click is sent before the ad request, which is tagged "offline"; the handler
        // is wrapped in ClickDebounceListener.
        view.findViewById(R.id.text_offline_double).setOnClickListener(new ClickDebounceListener(() -> {
            PopupTrackingKt.offlinePopClick();
            requestAd("offline");
        }));
    }

    @Override
    public void onRewarded() {
        // The arguments are the event id, the value 2, the shown earning and two zeros. The
        // server's reward_value is what gets added to the total, not a doubling done here.
        ApiClient.getInstance().getRewardDouble(StoneStatusManager.instance.getEventId(), 2, earning, 0, 0,
                new ResultCallback<RewardDoubleBean>() {
                    @Override
                    public void onSuccess(RewardDoubleBean bean) {
                        // A non-zero code is dropped without any message; only onFailure shows a
                        // toast.
                        if (bean.getCode() == 0) {
                            StoneStatusManager.instance.addTotalDogValue(bean.getData().getReward_value());
                            NotificationEvents.notifyRewardDismiss(bean.getData().getReward_value(), 2);
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        ToastUtils.showMessage(message);
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        OfflineEarningManager.setDialogShowingState(false);
    }
}
