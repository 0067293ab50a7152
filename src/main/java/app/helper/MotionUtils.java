/*
 * Reads pointer coordinates by pointer ID rather than by index, because the index for an ID can
 * change between events; a pointer absent from the event yields -1.
 */
package app.helper;

import android.view.MotionEvent;

public class MotionUtils {

    public static float getPointerX(MotionEvent e, int pointerId) {
        int index = e.findPointerIndex(pointerId);
        if (index < 0) {
            return -1;
        }
        return e.getX(index);
    }

    public static int getPrimaryPointerId(MotionEvent e) {
        return e.getPointerId(0);
    }

    public static float getPointerY(MotionEvent e, int pointerId) {
        int index = e.findPointerIndex(pointerId);
        if (index < 0) {
            return -1;
        }
        return e.getY(index);
    }
}
