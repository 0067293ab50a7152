/*
 * Shows and hides a loading overlay and a network-error overlay inside a parent the caller
 * supplies. Each overlay is inflated on first use and reused afterwards. The loadingShowing and
 * errorShowing flags make a repeated show call return false without adding the view again.
 * showLoading falls back to the error view when the network check fails, and a tap on the error
 * view removes it before calling the RetryListener.
 */
package ui.status;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import common.util.NetworkUtils;

import com.airbnb.lottie.LottieAnimationView;
import com.oblario.coin.cn.R;

/**
 * 显示加载中和网络错误界面的帮助类
 */

public class StatusViewHelper {

    public LottieAnimationView loadingAnimation;

    public ViewGroup loadingContainer;

    public boolean loadingShowing = false;

    public boolean errorShowing = false;

    public RetryListener retryListener;

    public ViewGroup errorView;
    public boolean firstLoad = true;

    public StatusViewHelper(RetryListener listener) {
        this.retryListener = listener;
    }

    public static RetryListener retryListenerOf(StatusViewHelper helper) {
        return helper.retryListener;
    }

    public static void hideErrorOf(StatusViewHelper helper) {
        helper.hideError();
    }

    public void hideLoading() {
        if (loadingShowing) {
            // 将loading_layout从父容器中移除
            ((ViewGroup) loadingContainer.getParent()).removeView(loadingContainer);
            loadingShowing = false;
            loadingAnimation.cancelAnimation();
        }
    }

    /**
     * 显示错误界面
     *
     * @param parent 需要显示错误布局的父容器
     * @return 返回是否显示成功。已在显示时返回false
     */
    public boolean showError(ViewGroup parent) {
        if (errorShowing) {
            return false;
        } else {
            errorShowing = true;
        }

        // 初始化错误界面
        if (errorView == null) {
            errorView = (ViewGroup) LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_network_error, parent, false);
            errorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a listener a tap does nothing, and the error view stays on screen.
                    if (retryListener != null) {
                        // 先将错误界面隐藏，再调用回调
                        hideErrorOf(StatusViewHelper.this);
                        retryListener.onRetry();
                    }
                }
            });
        }
        if (firstLoad) {
            firstLoad = false;
        }

        parent.addView(errorView);

        return true;
    }

    public final void hideError() {
        if (errorShowing) {
            errorShowing = false;
            ((ViewGroup) errorView.getParent()).removeView(errorView);
        }
    }

    public boolean showLoading(ViewGroup parent) {
        if (loadingShowing) {
            return false;
        }
        // 判断网络连接
        if (!NetworkUtils.isNetworkAvailable(-1)) {
            showError(parent);
            return false;
        }
        if (null == loadingContainer) {
            loadingContainer = (ViewGroup) (LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_loading, parent, false));

            loadingAnimation = loadingContainer
                    .findViewById(R.id.loading_animation_view);
        }

        parent.addView(loadingContainer);
        loadingAnimation.playAnimation();

        // The flag is set only once the view is attached and the animation has started, so
        // hideLoading never tries to remove a view that was not added.
        loadingShowing = true;
        return true;
    }

}
