/*
 * Image view that sweeps a light-streak bitmap across the pixels it has drawn itself. Callers
 * drive the sweep through setFlashLightTranslate with a fraction: 0 places the streak just off the
 * left edge and 1 just off the right. setFlashLightAlpha fades the streak. Each setter invalidates
 * the view, so onDraw paints the streak over the image.
 */
package com.oblario.coin.cn.lottery;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

import android.graphics.BitmapFactory;
import app.util.ScreenMetrics;

import com.oblario.coin.cn.R;

/**
 * 用来显示闪光的图标
 */
public class BladeFlashImage extends AppCompatImageView {

    /**
     * A negative value means no streak is drawn; it stays -1 until the first translate call.
     */
    public float flashTranslate = -1;
    public Paint flashPaint;
    public Bitmap flashBitmap;
    public Rect flashRect = new Rect();
    public int flashWidth;
    public int travelWidth;

    public BladeFlashImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        Resources resources = context.getResources();

        // Starts hidden at runtime, while the layout preview still shows it.
        if (!isInEditMode()) {
            if (getVisibility() == View.VISIBLE) {
                setVisibility(View.INVISIBLE);
            }
        }

        // A software layer makes SRC_ATOP blend the streak only onto the pixels that super.onDraw
        // put into this view's layer.
        setLayerType(LAYER_TYPE_SOFTWARE, null);

        //初始化paint，SRC_ATOP只在源图像与目标图像重叠的地方绘制源图像
        flashPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        float flashAlpha = 0.6f;
        // 0.6 * 127.5 = 76.5, which truncates to 76 of 255; setFlashLightAlpha instead scales its
        // argument by 255.
        flashPaint.setAlpha((int) (flashAlpha * 127.5f));
        flashPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));

        flashBitmap = BitmapFactory.decodeResource(resources, R.drawable.cash_center_flash_light);
        flashWidth = ScreenMetrics.dpToPx(50);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isInEditMode()) {
            return;
        }
        if(flashTranslate >= 0) {
            drawFlash(canvas);
        }
    }

    public final void drawFlash(Canvas canvas) {
        // Example: with a 300 px view and a 150 px streak, travelWidth is 450. Translate 0 gives a
        // rect from -150 to 0, and translate 1 gives 300 to 450, both just outside the view.
        int translateX = (int) (travelWidth * flashTranslate);
        // 光条右边缘位于 translateX
        flashRect.set(translateX - flashWidth, 0, translateX, getHeight());
        canvas.drawBitmap(flashBitmap, null, flashRect, flashPaint);
    }

    public void setFlashLightAlpha(float alpha) {
        flashPaint.setAlpha((int) (alpha * 255));
        invalidate();
    }

    public void setFlashLightTranslate(float translate) {
        // Computed only on the first call, from the width at that moment; later size changes are
        // not picked up.
        if(travelWidth == 0) {
            travelWidth = getWidth() + flashWidth;
        }
        flashTranslate = translate;
        invalidate();
    }

}
