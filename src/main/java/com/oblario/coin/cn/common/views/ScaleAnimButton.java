package com.oblario.coin.cn.common.views;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import app.helper.ViewUtils;

/**
 * Text button that shrinks while pressed and springs back on release (the app's press animation).
 */
public class ScaleAnimButton extends AppCompatTextView {

    public ScaleAnimButton(Context context) {
        this(context, null);
    }

    public ScaleAnimButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewUtils.setPressAnimation(this);
    }
}
