/*
 * A TextView that draws a ring behind its text. A track circle is drawn first, then an arc
 * clockwise from the top that covers progress/max of the circle. Each setProgress call redraws the
 * view.
 */
package com.eldaro.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView with a ring around it that shows how much of the time is left.
 */
public class CircleProgressTextView extends TextView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private float progress;
    private float max = 100f;

    public CircleProgressTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        // The stroke is 4 dp, converted to pixels with the screen density.
        paint.setStrokeWidth(getResources().getDisplayMetrics().density * 4);
    }

    public void setProgress(float progress) {
        // Keeps the current max, which starts at 100.
        setProgress(progress, max);
    }

    public void setProgress(float progress, float max) {
        this.progress = progress;
        this.max = max;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insetting by half the stroke keeps the whole ring inside the view, because a stroke is
        // centred on its path.
        float inset = paint.getStrokeWidth() / 2;
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        paint.setColor(0x33FFFFFF);
        canvas.drawOval(bounds, paint);
        paint.setColor(0xFFFFC107);
        // -90 degrees is the top. Progress 25 of max 100 sweeps 90 degrees. A max of 0 or less
        // draws no arc instead of dividing by zero.
        canvas.drawArc(bounds, -90, max > 0 ? 360 * progress / max : 0, false, paint);
        // The text is drawn last, so it sits over the ring.
        super.onDraw(canvas);
    }
}
