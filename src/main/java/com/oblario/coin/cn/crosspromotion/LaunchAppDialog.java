/*
 * Shows a dialog whose message names the promoted app, the abbreviated reward amount and the
 * reward kind. Its action button launches that app by package name and then closes the dialog.
 */
package com.oblario.coin.cn.crosspromotion;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import app.helper.NumberFormatter;
import app.promotion.PromotionManager;
import app.task.list.TaskUtils;

import com.oblario.coin.cn.R;
import com.oblario.coin.cn.common.dialog.BaseDialogFragment;

/**
 * Asks the user to open the promoted app once, which makes its download task's reward
 * collectable.
 */
public class LaunchAppDialog extends BaseDialogFragment {

    public int taskId;
    public double amount;
    public int rewardType;

    /**
     * Sets the public fields before calling showDialog, so onViewCreated can read them when it
     * builds the view.
     */
    public static void show(FragmentManager fragmentManager, int taskId, double amount, int rewardType) {
        LaunchAppDialog dialog = new LaunchAppDialog();
        dialog.taskId = taskId;
        dialog.amount = amount;
        dialog.rewardType = rewardType;
        showDialog(dialog, fragmentManager, "LaunchAppDialog");
    }

    @Override
    public int getContentLayoutRes() {
        return R.layout.dialog_launch_app;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // After the base setup, the message is filled in. rewardType 1 selects the coin string and
        // any other value selects the wealth value string; for example, 2 gives wealth_value.
        super.onViewCreated(view, savedInstanceState);
        ((TextView) view.findViewById(R.id.message)).setText(getString(R.string.launch_app_to_get_reward,
                TaskUtils.getAppName(taskId), NumberFormatter.formatAbbreviated(amount),
                getString(rewardType == 1 ? R.string.coin : R.string.wealth_value)));
        // The close button only animates the dialog out; it launches nothing.
        view.findViewById(R.id.close_btn).setOnClickListener(v -> startDisappearAnimation());
        view.findViewById(R.id.btn_action).setOnClickListener(v -> {
            // Launches first and then runs the disappear animation, so the launch request is made
            // even as the dialog closes.
            PromotionManager.getInstance().launchApp(TaskUtils.getPackageNameById(taskId));
            startDisappearAnimation();
        });
    }
}
