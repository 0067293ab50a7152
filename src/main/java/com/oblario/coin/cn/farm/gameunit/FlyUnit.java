package com.oblario.coin.cn.farm.gameunit;

import android.content.Context;
import android.widget.ImageView;

/** The floating copy of a dragged stone, drawn over the board while it follows the finger. */
public class FlyUnit extends ImageView {

    public FlyUnit(Context context) {
        super(context);
    }

    public void setScale(float scale) {
        setScaleX(scale);
        setScaleY(scale);
    }
}
