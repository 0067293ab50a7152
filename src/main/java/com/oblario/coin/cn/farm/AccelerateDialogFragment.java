/*
 * Shows the production-boost offer over the mine screen and passes the choice to
 * GemMineActivity.accelerate. It shows the boost seconds and coin price from ConfigManager, the
 * boosts left from StoneStatusManager and, while a boost runs, its seconds left. The ad button
 * asks the base dialog for a video, and the coin button buys straight away.
 */
package com.oblario.coin.cn.farm;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import app.ads.popup.PopupTrackingKt;
import app.coin.config.ConfigManager;
import app.redpacket.status.StoneStatusManager;
import app.reward.ClickDebounceListener;

import com.oblario.coin.cn.R;
import com.oblario.coin.cn.common.dialog.BaseDismissAfterAdDialogFragment;

/**
 * The accelerate offer: production doubles for the ad way's time after a rewarded video
 * (accelerate type 2), or for the coin way's time for its price (type 1).
 */
public class AccelerateDialogFragment extends BaseDismissAfterAdDialogFragment {

    /**
     * Creates the dialog and shows it under a fixed tag. The instance is returned so the caller
     * can keep it.
     */
    public static AccelerateDialogFragment show(FragmentManager manager) {
        AccelerateDialogFragment dialog = new AccelerateDialogFragment();
        showDialog(dialog, manager, "AccelerateDialogFragment");
        return dialog;
    }

    @Override
    public int getContentLayoutRes() {
        return R.layout.dialog_accelerate;
    }

    /**
     * The base dialog calls this for the video way, so it asks the activity for accelerate type 2.
     */
    @Override
    public void onRewarded() {
        ((GemMineActivity) getActivity()).accelerate(2);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        PopupTrackingKt.boostPopShow();
        setAdType(2);
        // The cast holds only while the dialog sits on GemMineActivity. With 0 seconds left, the
        // time line is hidden.
        int timeLeft = ((GemMineActivity) getActivity()).accelerateSecondsLeft();
        view.findViewById(R.id.accelerate_time_view).setVisibility(timeLeft > 0 ? View.VISIBLE : View.GONE);
        ((TextView) view.findViewById(R.id.accelerate_time_view)).setText(getString(R.string.accelerate_time_left, timeLeft));
        ((TextView) view.findViewById(R.id.accelerate_times_view)).setText(
                getString(R.string.accelerate_times_left, StoneStatusManager.instance.getAccelerateLastTimes()));
        ((TextView) view.findViewById(R.id.tv_accelerate_ad)).setText(
                getString(R.string.accelerate_seconds, ConfigManager.instance.getAccelerateTime(2)));
        ((TextView) view.findViewById(R.id.tv_accelerate_coins)).setText(
                getString(R.string.accelerate_coins, ConfigManager.instance.getCoinWayPrice(1)));
        ((TextView) view.findViewById(R.id.tv_accelerate_by_coin)).setText(
                getString(R.string.accelerate_seconds, ConfigManager.instance.getAccelerateTime(1)));
        view.findViewById(R.id.close).setOnClickListener(v -> startDisappearAnimation());
        view.findViewById(R.id.button_accelerate_by_ad).setOnClickListener(new ClickDebounceListener(() -> {
            PopupTrackingKt.boostPopClick();
            requestAd("accelerate");
        }));
        // The coin way closes the dialog at once without waiting. The server's answer, including
        // any refusal message, comes through the activity's accelerate.
        view.findViewById(R.id.button_accelerate_by_coin).setOnClickListener(new ClickDebounceListener(() -> {
            ((GemMineActivity) getActivity()).accelerate(1);
            startDisappearAnimation();
        }));
    }
}
