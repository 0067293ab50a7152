/*
 * A Path that takes coordinates in a 1080-wide design space and scales them to pixels as each
 * segment is added; angles and forceMoveTo pass through unchanged.
 */
package app.cart.anim;

import android.graphics.Path;

import app.util.ScreenMetrics;

import com.tormerio.app.framework.HSApplication;

/**
 * float类型的 Path 缩放支持，提供的是宽 1080 坐标系下的坐标
 */
public final class ScaledPath extends Path {

    public final float scale(float v) {
        // Both axes use the width ratio, so shapes keep their proportions; for example 540 on a
        // 720-wide screen becomes 360.
        return v * ScreenMetrics.getScreenWidth(HSApplication.getContext()) / 1080.0F;
    }

    @Override
    public void lineTo(float vx, float vy) {
        super.lineTo(scale(vx), scale(vy));
    }

    @Override
    public void moveTo(float vx, float vy) {
        super.moveTo(scale(vx), scale(vy));
    }

    @Override
    public void arcTo(float left, float top, float right, float bottom, float startAngle, float sweepAngle, boolean forceMoveTo) {
        super.arcTo(scale(left), scale(top), scale(right), scale(bottom), startAngle, sweepAngle, forceMoveTo);
    }

}
