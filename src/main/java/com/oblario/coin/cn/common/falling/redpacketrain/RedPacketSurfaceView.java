/*
 * Runs a frame loop on the view's own message queue. Each step moves every packet down, drops
 * those past the root view's bottom, adds a new one every DROP_EVERY_MS while falling, and posts
 * the next step. The falling flag controls drops and taps, while the running flag keeps the loop
 * going. When falling is off and no packets are left, the loop stops and the listener is told
 * once. rootView and bitmap must be set before startFalling.
 */
package com.oblario.coin.cn.common.falling.redpacketrain;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import app.reward.SoundManager;
import app.util.ScreenMetrics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * The falling red packets of the rain game. While falling, a new packet drops every 300 ms and a
 * tap on a packet takes it and counts it. stopFalling ends the count; the packets still on screen
 * fall out, then the listener is told.
 */
public class RedPacketSurfaceView extends View {

    public static final long FRAME_MS = 16;
    public static final long DROP_EVERY_MS = 300;

    public final List<RectF> packets = new ArrayList<>();
    public final Random random = new Random();
    public ViewGroup rootView;
    public FallingListener fallingListener;
    public Bitmap bitmap;
    public boolean falling;
    public boolean running;
    public int count;
    public long sinceDrop;

    /**
     * One Runnable instance, so removeCallbacks(frame) can cancel the posted next step.
     */
    public final Runnable frame = new Runnable() {
        @Override
        public void run() {
            step();
        }
    };

    public RedPacketSurfaceView(Context context) {
        super(context);
    }

    public void setRootView(ViewGroup rootView) {
        this.rootView = rootView;
    }

    public void setFallingListener(FallingListener fallingListener) {
        this.fallingListener = fallingListener;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void startFalling() {
        falling = true;
        running = true;
        // Starting with a full interval makes the first step drop a packet at once: 300 + 16 =
        // 316, which is at least 300.
        sinceDrop = DROP_EVERY_MS;
        step();
    }

    public void stopFalling() {
        falling = false;
    }

    public int getCount() {
        return count;
    }

    public final void step() {
        if (!running) {
            return;
        }
        // The speed is per frame, about 4 dp every 16 ms.
        float speed = ScreenMetrics.dpToPx(4);
        for (Iterator<RectF> it = packets.iterator(); it.hasNext(); ) {
            RectF packet = it.next();
            packet.offset(0, speed);
            // Measured against the root view's height, not this view's.
            if (packet.top > rootView.getHeight()) {
                it.remove();
            }
        }
        sinceDrop += FRAME_MS;
        // The width check skips drops before layout, when the view width is still 0.
        if (falling && sinceDrop >= DROP_EVERY_MS && getWidth() > 0) {
            sinceDrop = 0;
            int width = ScreenMetrics.dpToPx(48);
            // Keeps the bitmap's aspect ratio in whole pixels. A width of 144 and a 100×120 bitmap
            // give 144*120/100 = 172.
            int height = width * bitmap.getHeight() / bitmap.getWidth();
            // Math.max keeps the nextInt bound at least 1 when the view is narrower than a packet,
            // so such packets start at left 0.
            float left = random.nextInt(Math.max(1, getWidth() - width));
            // The packet starts just above the top edge and slides into view.
            packets.add(new RectF(left, -height, left + width, 0));
        }
        invalidate();
        // Runs only after stopFalling and once the last packet has fallen out. Clearing running
        // first ends the loop before the listener is told.
        if (!falling && packets.isEmpty()) {
            running = false;
            if (fallingListener != null) {
                fallingListener.onFallingFinished();
            }
            return;
        }
        postDelayed(frame, FRAME_MS);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (RectF packet : packets) {
            canvas.drawBitmap(bitmap, null, packet, null);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Taps count only while falling, so packets still falling out after stopFalling can't be
        // taken. Only the first packet hit is taken per touch.
        if (event.getAction() == MotionEvent.ACTION_DOWN && falling) {
            for (Iterator<RectF> it = packets.iterator(); it.hasNext(); ) {
                if (it.next().contains(event.getX(), event.getY())) {
                    it.remove();
                    count++;
                    SoundManager.getInstance().playRedPacketRainClickSound();
                    invalidate();
                    break;
                }
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the loop on detach without telling the listener.
        running = false;
        removeCallbacks(frame);
    }

    public interface FallingListener {
        void onFallingFinished();
    }
}
