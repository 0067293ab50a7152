package com.oblario.coin.cn.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import app.helper.ViewUtils;

/**
 * A button that shrinks a little while pressed; its label is its child view.
 */
public class ScaleAnimButton extends FrameLayout {

    public ScaleAnimButton(Context context) {
        this(context, null);
    }

    public ScaleAnimButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewUtils.setPressAnimation(this);
    }
}
