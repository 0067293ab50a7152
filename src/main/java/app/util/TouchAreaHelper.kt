/*
 * Enlarges a view's tappable area by setting a TouchDelegate on its parent. The work is posted to
 * the parent so it runs after layout, when the hit rect holds real bounds. A parent holds one
 * delegate, so expanding a second child of the same parent replaces the first.
 */
package app.util

import android.graphics.Rect
import android.view.TouchDelegate
import android.view.View

/**
 * 解决画面控件点击范围太小的问题
 */
object TouchAreaHelper {
    class TouchAreaExpander (private val view: View, private val top: Int, private val bottom: Int,private  val left: Int, private val right: Int, private val parent: View) : Runnable {
        override fun run() {
            val bounds = Rect()
            view.getHitRect(bounds)
            // Example: hit rect (100,100,200,150) with 20 on every side becomes (80,80,220,170) in
            // parent coordinates.
            bounds.top -= top
            bounds.bottom += bottom
            bounds.left -= left
            bounds.right += right
            parent.touchDelegate = TouchDelegate(bounds, view)
        }
    }

    /**
     * @param view 需要扩展触摸范围的控件
     * @param size 上下左右扩展的尺寸
     */
    fun expandTouchArea(view: View, size: Int) {
        expandTouchArea(view, size, size, size, size)
    }

    fun expandTouchArea(view: View, top: Int, left: Int, right: Int, bottom: Int) {
        val parent = view.parent as View
        // Arguments are reordered here because the expander takes top, bottom, left, right.
        parent.post(TouchAreaExpander(view, top, bottom, left, right, parent))
    }
}
