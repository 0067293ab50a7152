/*
 * A DialogFragment base that builds its own view hierarchy and animates in and out. onCreateView
 * wraps the subclass layout in a shared root that also holds a background view. onActivityCreated
 * attaches that root to the dialog, configures the window, sends the back key to the animated
 * dismissal and starts the enter animators. Animators are loaded lazily from the resource ids,
 * cached in fields and cancelled in onDestroyView. The content exit animator's end is what
 * actually dismisses the fragment. The dialog is not cancelable, and showing commits with state
 * loss allowed.
 */
package com.oblario.coin.cn.common.dialog;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import core.host.app.main.module.ui.WindowHelper;

import com.oblario.coin.cn.R;
import com.tormerio.app.framework.HSApplication;

public abstract class BaseDialogFragment extends DialogFragment {

    /**
     * Taken from getDialog in onActivityCreated and nulled in onDestroyView, which uses it to fire
     * dismissListener at most once per dialog.
     */
    public Dialog dialog;
    public ConstraintLayout rootLayout;
    public View contentView, backgroundView;
    public Animator contentEnterAnimator;
    public Animator backgroundEnterAnimator;
    public Animator contentExitAnimator;
    public Animator backgroundExitAnimator;
    /**
     * Set only in onDestroyView and never reset.
     */
    public boolean dismissed;

    /**
     * Animator resources played by the appear and disappear animations.
     */
    public int mainViewAppearRes = R.animator.dialog_mainview_appear;
    public int backViewAppearRes = R.animator.dialog_backview_appear;
    public int mainViewDisappearRes = R.animator.dialog_mainview_disappear;
    public int backViewDisappearRes = R.animator.dialog_backview_disappear;

    /**
     * Called from onDestroyView, not onDismiss, and only while a dialog is still held.
     */
    public DialogInterface.OnDismissListener dismissListener;

    /**
     * These resource setters matter only before the matching animator is loaded; afterwards the
     * cached animator is reused until cancelAnimators clears it.
     */
    public void setMainViewAppearRes(int mainViewAppearRes) {
        this.mainViewAppearRes = mainViewAppearRes;
    }

    public void setBackViewAppearRes(int backViewAppearRes) {
        this.backViewAppearRes = backViewAppearRes;
    }

    public void setMainViewDisappearRes(int mainViewDisappearRes) {
        this.mainViewDisappearRes = mainViewDisappearRes;
    }

    public void setBackViewDisappearRes(int backViewDisappearRes) {
        this.backViewDisappearRes = backViewDisappearRes;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public boolean isDismissed() {
        return dismissed;
    }

    /**
     * Has no effect before onCreateView has created backgroundView.
     */
    public void setBackgroundColor(@ColorInt int color) {
        if (backgroundView != null) {
            backgroundView.setBackgroundColor(color);
        }
    }

    /**
     * Committing with state loss allowed keeps show from throwing after the activity has saved its
     * state.
     */
    @Override
    public int show(FragmentTransaction transaction, String tag) {
        transaction.add(this, tag);
        return transaction.commitAllowingStateLoss();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (getShowsDialog()) {
            //Dialog内容不创建View，由onCreateView创建
            setShowsDialog(false);
        }
        //调用DialogFragment内容，触发onCreateView的调用
        super.onActivityCreated(savedInstanceState);
        // showsDialog is restored so the dialog is still shown. The steps below attach the view,
        // owner activity and saved dialog state that the superclass skipped.
        setShowsDialog(true);

        dialog = getDialog();
        View content = getView();
        if (content != null) {
            if (content.getParent() != null) {
                // The root becomes the dialog's content view, so it must not already sit inside
                // another parent.
                throw new IllegalStateException("DialogFragment can not be attached to a container view");
            }
            dialog.setContentView(content);
        }
        final FragmentActivity activity = getActivity();
        if (activity != null) {
            dialog.setOwnerActivity(activity);
        }
        if (savedInstanceState != null) {
            // The key under which DialogFragment saves its dialog state, so a recreated dialog
            // gets its previous state back.
            Bundle dialogState = savedInstanceState.getBundle("android:savedDialogState");
            if (dialogState != null) {
                dialog.onRestoreInstanceState(dialogState);
            }
        }

        Window window = dialog.getWindow();
        if (window != null) {
            WindowHelper.configureFlags(window);
            WindowHelper.configureLayout(window);
        }

        // Reacting only to ACTION_UP handles each back press once. Because the dialog is not
        // cancelable, this animated dismissal is the only way back closes it.
        dialog.setOnKeyListener((di, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                dismissWithAnimation();
                return true;
            }
            return false;
        });
        startAppearAnimation();
    }

    public void dismissWithAnimation() {
        startDisappearAnimation();
    }


    
    public abstract @LayoutRes
    int getContentLayoutRes();

    /**
     * If the fragment has no context, it is dismissed instead of animated. Cached animators are
     * reused, so calling this again replays the entrance and undoes hideRootLayout.
     */
    public void startAppearAnimation() {
        if (getContext() == null) {
            dismissAllowingStateLoss();
            return;
        }

        if (contentEnterAnimator == null) {
            contentEnterAnimator = loadAnimator(contentView, mainViewAppearRes);
        }
        if (backgroundEnterAnimator == null) {
            backgroundEnterAnimator = loadAnimator(backgroundView, backViewAppearRes);
        }

        rootLayout.setVisibility(View.VISIBLE);
        contentView.setVisibility(View.VISIBLE);
        backgroundView.setVisibility(View.VISIBLE);
        contentEnterAnimator.start();
        backgroundEnterAnimator.start();
    }

    public void startDisappearAnimation() {
        if (contentExitAnimator == null) {
            contentExitAnimator = loadAnimator(contentView, mainViewDisappearRes);
        }
        // Clearing listeners before adding one keeps repeated calls from stacking several dismiss
        // callbacks. Only the content animator's end dismisses; the background animator runs
        // alongside it.
        contentExitAnimator.removeAllListeners();
        contentExitAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                dismissAllowingStateLoss();
                backgroundView.setVisibility(View.INVISIBLE);
                contentView.setVisibility(View.INVISIBLE);
            }
        });
        if (backgroundExitAnimator == null) {
            backgroundExitAnimator = loadAnimator(backgroundView, backViewDisappearRes);
        }
        contentExitAnimator.start();
        backgroundExitAnimator.start();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Non-cancelable so outside touches and the default back handling do not close the dialog
        // without the exit animation.
        setStyle(STYLE_NORMAL, R.style.TransparentDialog);
        setCancelable(false);
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootLayout = (ConstraintLayout) inflater.inflate(R.layout.dialog_base_layout, container, false);
        backgroundView = rootLayout.findViewById(R.id.bg_view);
        backgroundView.setVisibility(View.INVISIBLE);
        contentView = inflater.inflate(getContentLayoutRes(), rootLayout, false);

        // Constrain the content to all four sides of the parent (id 0)
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) contentView.getLayoutParams();
        params.leftToLeft = 0;
        params.rightToRight = 0;
        params.topToTop = 0;
        params.bottomToBottom = 0;
        contentView.setLayoutParams(params);
        // Content and background both start invisible and are revealed by startAppearAnimation.
        contentView.setVisibility(View.INVISIBLE);
        rootLayout.addView(contentView);

        return rootLayout;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onDestroyView() {
        // Cancelling and nulling the animators here keeps them from running against destroyed
        // views and forces a fresh load next time.
        super.onDestroyView();
        if (dialog != null) {
            if (dismissListener != null) {
                dismissListener.onDismiss(dialog);
            }
            dialog.setOnKeyListener(null);
            dialog = null;
        }

        dismissed = true;
        cancelAnimators();
    }

    /**
     * Each call inflates a new animator, so callers cache the result in the animator fields.
     */
    public final Animator loadAnimator(View target, int resource) {
        // Uses the context from HSApplication.getContext() rather than the fragment's context.
        Animator animator = AnimatorInflater.loadAnimator(HSApplication.getContext(), resource);
        animator.setTarget(target);
        return animator;
    }

    public final void cancelAnimators() {
        if (contentEnterAnimator != null) {
            contentEnterAnimator.cancel();
            contentEnterAnimator = null;
        }

        if (contentExitAnimator != null) {
            contentExitAnimator.cancel();
            contentExitAnimator = null;
        }

        if (backgroundEnterAnimator != null) {
            backgroundEnterAnimator.cancel();
            backgroundEnterAnimator = null;
        }

        if (backgroundExitAnimator != null) {
            backgroundExitAnimator.cancel();
            backgroundExitAnimator = null;
        }
    }

    public void hideRootLayout() {
        if (rootLayout != null) {
            rootLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Any fragment already under the tag is removed in the same transaction, so at most one dialog
     * holds that tag. The removal is committed only together with the show, so nothing changes
     * when this dialog is already added.
     */
    public static void showDialog(DialogFragment dialog, FragmentManager fragmentManager, String tag) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment existFragment = fragmentManager.findFragmentByTag(tag);
        if (existFragment != null) {
            transaction.remove(existFragment);
        }

        if (!dialog.isAdded()) {
            dialog.show(transaction, tag);
        }
    }
}
