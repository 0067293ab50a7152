/*
 * Shows the bonus coins earned by a withdrawal, logs the show and click events with the option
 * index and amounts, and spins a light image while it is open. Launcher packs the index and
 * amounts into the arguments bundle, and onViewCreated reads them back. Views are looked up
 * through a per-id cache that is cleared when the view is destroyed.
 */
package com.oblario.coin.cn.profile;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import app.reward.ClickDebounceListener;
import app.stats.tracker.EventTracker;

import com.oblario.coin.cn.R;
import com.oblario.coin.cn.common.dialog.BaseDialogFragment;
import com.oblario.coin.cn.common.views.OutlineTextView;

import java.util.HashMap;

public final class WithdrawBonusDialog extends BaseDialogFragment {
    /**
     * Maps view id to View for findCachedView.
     */
    private HashMap viewCache;
    private ObjectAnimator lightAnimator;

    @Override
    public int getContentLayoutRes() {
        return R.layout.dialog_withdraw_reward;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        // Missing arguments fall back to 0 for every value.
        double withdrawValue = args != null ? args.getDouble(EXTRA_WITHDRAW_VALUE) : 0.0;
        double bonusValue = args != null ? args.getDouble(EXTRA_BONUS_VALUE) : 0.0;
        final int index = args != null ? args.getInt(EXTRA_CASH_INDEX) : 0;
        EventTracker.INSTANCE.showWithdrawBonus(index, withdrawValue, bonusValue);
        TextView tv_value = (OutlineTextView) findCachedView(com.oblario.coin.R.id.tv_value);
        // The bonus is truncated for display: 12.7 shows as "12".
        tv_value.setText(getString(R.string.plus_value, String.valueOf((int) bonusValue)));
        findCachedView(com.oblario.coin.R.id.button).setOnClickListener(new ClickDebounceListener(new Runnable() {
            @Override
            public final void run() {
                EventTracker.INSTANCE.clickWithdrawBonus(index, withdrawValue, bonusValue);
                startDisappearAnimation();
            }
        }));
        findCachedView(com.oblario.coin.R.id.close).setOnClickListener(new ClickDebounceListener(new Runnable() {
            @Override
            public final void run() {
                startDisappearAnimation();
            }
        }));
        startLightAnimation();
    }

    private final void startLightAnimation() {
        // Rotates the light a full turn every 10 seconds at constant speed, forever.
        ObjectAnimator animator = ObjectAnimator.ofFloat(findCachedView(com.oblario.coin.R.id.light), "rotation", 0.0f, 360.0f);
        animator.setDuration(10000L);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
        // Kept so onDestroyView can cancel the infinite animation.
        lightAnimator = animator;
    }

    @Override
    public void onDestroyView() {
        // Cancelled before the view goes away so the animator stops driving a destroyed view.
        if (lightAnimator != null) {
            lightAnimator.cancel();
            lightAnimator = null;
        }
        super.onDestroyView();
        // Cleared so a recreated view is never served stale cached children.
        clearViewCache();
    }

    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    /**
     * Created lazily. It returns null before the root view exists, and a lookup that finds nothing
     * is stored as null and retried on the next call.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            View rootView = this.getView();
            if (rootView == null) {
                return null;
            }

            view = rootView.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    public static final void show(FragmentManager fragmentManager, int cashIndex, double withdrawValue, double bonusValue) {
        launcher.show(fragmentManager, cashIndex, withdrawValue, bonusValue);
    }

    /**
     * Shared entry point; the private constructor keeps it the only Launcher.
     */
    public static final Launcher launcher = new Launcher();
    private static final String EXTRA_CASH_INDEX = "extra_cash_index";
    private static final String EXTRA_WITHDRAW_VALUE = "extra_withdraw_value";
    private static final String EXTRA_BONUS_VALUE = "extra_bonus_value";

    public static final class Launcher {
        public final void show(FragmentManager fragmentManager, int cashIndex, double withdrawValue, double bonusValue) {
            WithdrawBonusDialog dialog = new WithdrawBonusDialog();
            Bundle data = new Bundle();
            data.putInt(EXTRA_CASH_INDEX, cashIndex);
            data.putDouble(EXTRA_WITHDRAW_VALUE, withdrawValue);
            data.putDouble(EXTRA_BONUS_VALUE, bonusValue);
            dialog.setArguments(data);
            // Shown under a fixed tag.
            BaseDialogFragment.showDialog(dialog, fragmentManager, "WithdrawRewardDialog");
        }

        private Launcher() {
        }
    }
}
