/*
 * Holds a WebView and a redirect handler from the interstitial activity, so that a pending
 * redirect can be cancelled and a page load stopped. Callers assign both public fields.
 */
package com.ad.adcaffe.network;

import android.webkit.WebView;

import com.ad.adcaffe.adview.interstitial.InterstitialActivity;

public final class ReDirectHelper {

    public WebView webView;
    public InterstitialActivity.RedirectHandler redirectHandler;


    public interface ReDirectListener {

        void onRedirectFailed();
    }

    public final void cancelPendingRedirect() {
        // Passing null to removeCallbacksAndMessages clears every pending callback and message on
        // the handler, not only those for one redirect.
        redirectHandler.removeCallbacksAndMessages(null);
    }

    public final void stopWebViewLoading() {
        // Does nothing until a WebView has been assigned.
        if (webView != null) {
            webView.stopLoading();
        }
    }
}
