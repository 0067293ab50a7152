/*
 * A ScrollView that does not intercept touches that fall inside one registered descendant, so that
 * descendant can handle its own gestures while the rest of the page still scrolls.
 * setScrollableDescendant maps the descendant's origin into this view's coordinates with
 * mapPointToAncestor and stores the descendant's bounds. onInterceptTouchEvent shifts those bounds
 * by the current scroll before testing each touch.
 */
package com.oblario.coin.cn.feedback;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

public class InsideScrollableScrollView extends ScrollView {
    /**
     * Bounds of the descendant in this view's content coordinates. The rect is empty until
     * setScrollableDescendant runs, so before then no touch is excluded.
     */
    public Rect scrollableRect = new Rect();
    public Rect touchRect = new Rect();

    public InsideScrollableScrollView(Context context) {
        super(context);
    }

    public InsideScrollableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InsideScrollableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Content coordinates are shifted by minus scrollY to match touch coordinates; for
        // example, a top of 400 with scrollY 150 is tested as a top of 250.
        touchRect.set(scrollableRect);
        touchRect.offset(0, -getScrollY());

        // Leave touches inside the scrollable descendant to that descendant
        if (touchRect.contains((int) ev.getX(), (int) ev.getY())) {
            return false;
        }

        return super.onInterceptTouchEvent(ev);
    }

    // Maps a point from the descendant's coordinates into the ancestor's coordinates
    public final float mapPointToAncestor(View descendant, View stopAt, int[] coordinates, boolean includeRootScroll) {
        // Walks from the descendant up to stopAt. For each view below stopAt, it subtracts the
        // view's scroll (skipped for the descendant itself unless includeRootScroll is true),
        // applies the view's transform matrix, and adds its left and top. The returned value is
        // the product of those views' X scales.
        float scaleX = 1;
        List<View> ancestorList = new ArrayList<>();
        float[] points = new float[]{coordinates[0], coordinates[1]};
        View current = descendant;
        while (current != stopAt && current != null) {
            ancestorList.add(current);
            current = (View) current.getParent();
        }
        // stopAt is appended last and left out of the loop by size minus one, so its own offset
        // and scroll are never applied.
        ancestorList.add(stopAt);

        int size = ancestorList.size() - 1;
        for (int i = 0; i < size; ++i) {
            View view = ancestorList.get(i);
            if (view != descendant || includeRootScroll) {
                points[0] -= view.getScrollX();
                points[1] -= view.getScrollY();
            }
            Matrix matrix = view.getMatrix();
            matrix.mapPoints(points);
            points[0] += view.getLeft();
            points[1] += view.getTop();
            scaleX *= view.getScaleX();
        }

        coordinates[0] = Math.round(points[0]);
        coordinates[1] = Math.round(points[1]);
        return scaleX;
    }

    public void setScrollableDescendant(View scrollableDescendant) {
        int[] coordinate = new int[2];
        // Maps the point (0,0) with includeRootScroll set to true, so the descendant's own scroll
        // is subtracted as well.
        mapPointToAncestor(scrollableDescendant, this, coordinate, true);
        scrollableRect.set(
                coordinate[0],
                coordinate[1],
                coordinate[0] + scrollableDescendant.getWidth(),
                coordinate[1] + scrollableDescendant.getHeight());
    }
}
