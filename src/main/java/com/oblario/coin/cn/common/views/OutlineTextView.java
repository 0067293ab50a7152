package com.oblario.coin.cn.common.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * TextView that draws its text with an outline of the stroke colour under the fill. No outline
 * until setStrokeColor is called.
 */
public class OutlineTextView extends AppCompatTextView {
    private int strokeColor;
    private boolean hasStroke;
    private boolean drawingStroke;

    public OutlineTextView(Context context) {
        super(context);
    }

    public OutlineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStrokeColor(int color) {
        strokeColor = color;
        hasStroke = true;
        invalidate();
    }

    @Override
    public void invalidate() {
        // The colour swaps in onDraw would otherwise schedule another draw each frame.
        if (!drawingStroke) {
            super.invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (hasStroke) {
            ColorStateList textColors = getTextColors();
            drawingStroke = true;
            getPaint().setStyle(Paint.Style.STROKE);
            getPaint().setStrokeWidth(getTextSize() / 8);
            setTextColor(strokeColor);
            super.onDraw(canvas);
            getPaint().setStyle(Paint.Style.FILL);
            setTextColor(textColors);
            drawingStroke = false;
        }
        super.onDraw(canvas);
    }
}
