package com.oblario.coin.cn.common.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text drawn with a coloured outline under the fill.
 */
public class OutlineTextView extends TextView {

    public int strokeColor = Color.TRANSPARENT;

    public OutlineTextView(Context context) {
        super(context);
    }

    public OutlineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStrokeColor(int color) {
        strokeColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Layout layout = getLayout();
        if (layout != null && strokeColor != Color.TRANSPARENT) {
            // The outline is the same layout drawn with a stroke, where the fill will be drawn.
            TextPaint paint = getPaint();
            int fillColor = paint.getColor();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(getTextSize() / 6);
            paint.setColor(strokeColor);
            canvas.save();
            canvas.translate(getTotalPaddingLeft(), getTotalPaddingTop());
            layout.draw(canvas);
            canvas.restore();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(fillColor);
        }
        super.onDraw(canvas);
    }
}
