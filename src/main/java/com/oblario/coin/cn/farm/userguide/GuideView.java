package com.oblario.coin.cn.farm.userguide;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import app.game.units.AnimationListener;
import app.redpacket.status.StoneStatusManager;
import app.util.ScreenMetrics;

import com.oblario.coin.cn.R;

/**
 * The new user's guide: it darkens the screen except the places it points at, and only lets
 * touches through there. Steps: buy a stone with the bottom button until two stones match, drag
 * one onto the other, then a look at the money in the top bar (a tap ends it). The red-packet
 * guide is one step pointing at the first red packet.
 */
public class GuideView extends View {

    public static final int STEP_NONE = 0;
    public static final int STEP_BUY = 1;
    public static final int STEP_MERGE = 2;
    public static final int STEP_HINT = 3;
    public static final int STEP_RED_PACKET = 4;

    public int step = STEP_NONE;
    public AnimationListener progressListener;
    public GetClickAreaListener clickAreaListener;
    public RectF[] holes = new RectF[0];
    public final Paint dimPaint = new Paint();
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path path = new Path();

    public GuideView(Context context) {
        super(context);
        dimPaint.setColor(0xB0000000);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(ScreenMetrics.dpToPx(16f));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnGuideProgressListener(AnimationListener listener) {
        progressListener = listener;
    }

    public void setGetClickAreaListener(GetClickAreaListener listener) {
        clickAreaListener = listener;
    }

    /** Moves to the next step that applies now; false when there is none. */
    public boolean advanceStep() {
        if (step == STEP_NONE) {
            if (!StoneStatusManager.instance.isGuideNeeded()) {
                return false;
            }
            step = clickAreaListener.getTargetRects() != null ? STEP_MERGE : STEP_BUY;
        } else if (step == STEP_BUY || step == STEP_MERGE) {
            step++;
        } else {
            step = STEP_NONE;
        }
        if (step == STEP_MERGE && progressListener != null) {
            progressListener.onAnimationStart();
        }
        return step != STEP_NONE && refreshHoles();
    }

    /**
     * Re-reads the places of the current step, moving on when the board has done what it asked:
     * two stones to merge are there, or the pair pointed at has merged.
     */
    public void toggleGuide() {
        RectF[] pair = clickAreaListener.getTargetRects();
        if (step == STEP_BUY && pair != null
                || step == STEP_MERGE && (pair == null || !pair[0].equals(holes[0]))) {
            advanceStep();
            return;
        }
        refreshHoles();
    }

    public boolean refreshHoles() {
        RectF[] rects;
        switch (step) {
            case STEP_BUY:
                rects = new RectF[] {clickAreaListener.getBottomRect()};
                break;
            case STEP_MERGE:
                rects = clickAreaListener.getTargetRects();
                break;
            case STEP_HINT:
                rects = new RectF[] {clickAreaListener.getHintRect()};
                break;
            case STEP_RED_PACKET:
                rects = new RectF[] {clickAreaListener.getLeftRect()};
                break;
            default:
                rects = null;
        }
        if (rects == null || rects[0] == null) {
            return false;
        }
        holes = rects;
        invalidate();
        return true;
    }

    public void showRedPacketGuide() {
        step = STEP_RED_PACKET;
        refreshHoles();
    }

    public boolean hasUnfinishedStep() {
        return step == STEP_BUY || step == STEP_MERGE;
    }

    public void cancelStep() {
        step = STEP_NONE;
        holes = new RectF[0];
    }

    public String hintText() {
        switch (step) {
            case STEP_BUY:
                return getContext().getString(R.string.guide_buy);
            case STEP_MERGE:
                return getContext().getString(R.string.guide_merge);
            case STEP_HINT:
                return getContext().getString(R.string.guide_money);
            case STEP_RED_PACKET:
                return getContext().getString(R.string.guide_red_packet);
            default:
                return "";
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        path.reset();
        path.setFillType(Path.FillType.EVEN_ODD);
        path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        float textY = getHeight() / 2f;
        for (RectF hole : holes) {
            if (hole != null) {
                path.addRect(hole, Path.Direction.CW);
                textY = hole.bottom + textPaint.getTextSize() * 2;
            }
        }
        canvas.drawPath(path, dimPaint);
        if (holes.length > 0 && textY > getHeight() - textPaint.getTextSize()) {
            textY = holes[0].top - textPaint.getTextSize();
        }
        canvas.drawText(hintText(), getWidth() / 2f, textY, textPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean inside = false;
        for (RectF hole : holes) {
            inside |= hole != null && hole.contains(event.getX(), event.getY());
        }
        if ((step == STEP_HINT || step == STEP_RED_PACKET) && event.getActionMasked() == MotionEvent.ACTION_UP
                && progressListener != null) {
            progressListener.onAnimationEnd();
        }
        // A touch on a place the guide points at goes through to the view below.
        return !inside;
    }

    /** The places of the screen the guide may point at, in this view's coordinates. */
    public interface GetClickAreaListener {
        RectF getTargetRect();

        RectF getBackgroundRect();

        RectF[] getTargetRects();

        RectF getTopRect();

        RectF getBottomRect();

        RectF getLeftRect();

        RectF getRightRect();

        RectF getHintRect();

        RectF getCloseRect();
    }
}
