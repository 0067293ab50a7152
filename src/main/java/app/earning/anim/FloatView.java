/*
 * Animates ITEM_COUNT copies of one bitmap from the view's centre to a target point and redraws
 * them every frame until all have finished. play() builds one ValueTween per copy, and onDraw
 * reads each tween's position, scale and alpha. Each tween's end callback advances the shared
 * finished counter, which drives both the listener and the redraw loop. play should be called once
 * per view, because neither tweens nor finished is ever reset.
 */
package app.earning.anim;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.animation.PathInterpolatorCompat;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The reward fly: copies of an icon burst out of the middle of the view, pulse, then fly to
 * (x, y), one ValueTween each. The listener hears the share that has arrived, and the end.
 */
public class FloatView extends View {

    public static final int ITEM_COUNT = 8;

    public final Bitmap bitmap;
    public final int toX;
    public final int toY;
    public final List<ValueTween> tweens = new ArrayList<>();
    public final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    public EarningListener listener;
    public int finished;

    /** iconRes is the drawable that flies; it lands at (x, y) in this view's coordinates. */
    public FloatView(Context context, int iconRes, int x, int y) {
        super(context);
        bitmap = BitmapFactory.decodeResource(context.getResources(), iconRes);
        toX = x;
        toY = y;
    }

    public void setAllEarningEndListener(EarningListener listener) {
        this.listener = listener;
    }

    public void play() {
        // Posting delays the build until after layout, so getWidth and getHeight give the real
        // centre instead of 0.
        post(() -> {
            Random random = new Random();
            for (int i = 0; i < ITEM_COUNT; i++) {
                // random.nextInt(121) - 60 gives each copy an independent value in -60..60 for two
                // setAnimation arguments. The last setExit argument grows by 40 per copy, from 0
                // for the first to 280 for the eighth, which spreads out their exits.
                ValueTween tween = new ValueTween.Builder()
                        .setOrigin(getWidth() / 2, getHeight() / 2)
                        .setExitTarget(toX, toY)
                        .setAnimation(new int[] {0, 255}, 0, 100, random.nextInt(121) - 60,
                                random.nextInt(121) - 60, new float[] {0.4f, 1f}, 300)
                        .setInterpolator(PathInterpolatorCompat.create(0.33f, 0f, 0.67f, 1f))
                        .setPulse(new float[] {1f, 1.15f, 1f}, 200)
                        .setExit(0.6f, 0, 400, i * 40L)
                        .build();
                tween.setListener(this::onItemFinished);
                tweens.add(tween);
                tween.start(0);
            }
            postInvalidateOnAnimation();
        });
    }

    /**
     * Each finish adds 1/8 of progress, so after three copies the listener gets 0.375, and onEnd
     * fires once, with the eighth. Without a listener only the count advances.
     */
    public void onItemFinished() {
        finished++;
        if (listener != null) {
            listener.onProgress((float) finished / ITEM_COUNT);
            if (finished == ITEM_COUNT) {
                listener.onEnd();
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        for (ValueTween tween : tweens) {
            float scale = tween.getScale();
            // Copies with zero scale are not drawn at all.
            if (scale <= 0) {
                continue;
            }
            paint.setAlpha((int) tween.getAlpha());
            // Both axes are shifted by half the scaled bitmap width, so the copy is drawn centred
            // on the tween's point; at scale 0.5 a 100 px bitmap shifts by 25 px.
            float half = bitmap.getWidth() * scale / 2;
            canvas.save();
            canvas.translate(tween.getCurrentX() - half, tween.getCurrentY() - half);
            canvas.scale(scale, scale);
            canvas.drawBitmap(bitmap, 0, 0, paint);
            canvas.restore();
        }
        // New frames are requested only while copies are still flying, and a null bitmap returns
        // earlier without requesting any.
        if (finished < ITEM_COUNT) {
            postInvalidateOnAnimation();
        }
    }
}
