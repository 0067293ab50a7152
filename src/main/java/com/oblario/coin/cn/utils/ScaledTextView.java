package com.oblario.coin.cn.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The text view of the highest-grade dialog's stone name.
 */
public class ScaledTextView extends TextView {

    public ScaledTextView(Context context) {
        super(context);
    }

    public ScaledTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
