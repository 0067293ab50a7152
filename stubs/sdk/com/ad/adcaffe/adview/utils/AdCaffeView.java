// Stand-in for the AdCaffe ad SDK, which can't be had: the base of its ad views.
package com.ad.adcaffe.adview.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import sdk.ads.core.ad.type.AdType;

public class AdCaffeView extends FrameLayout {

    public Context mContext;
    public AdType type;
    public boolean isInitSuccess;

    public AdCaffeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }
}
