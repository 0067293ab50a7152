// Stand-in for the AdCaffe ad SDK, which can't be had: AdLoader only constructs it.
package com.ad.adcaffe.network;

import android.content.Context;

public class NetworkHelper {

    public NetworkHelper(Context context) {
    }
}
