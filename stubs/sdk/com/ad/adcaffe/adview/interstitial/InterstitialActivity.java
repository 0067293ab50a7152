// Stand-in for the AdCaffe ad SDK, which can't be had: only its redirect handler is used here.
package com.ad.adcaffe.adview.interstitial;

import android.app.Activity;
import android.os.Handler;

public class InterstitialActivity extends Activity {

    public static class RedirectHandler extends Handler {
    }
}
