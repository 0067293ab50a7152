/*
 * Converts dp to pixels and reports screen size, using companion fields as a process-wide cache.
 * Density is worked out once from the application context and reused, with 0 meaning not yet
 * computed. Width is cached on first call too, while height is read fresh on each call.
 */
package app.util

import android.content.Context
import android.util.DisplayMetrics
import android.view.WindowManager
import com.tormerio.app.framework.HSApplication
import kotlin.math.roundToInt

class ScreenMetrics {
    companion object {
        private var width = 0
        private var density = 0.0f

        fun getStoredDensity(): Float {
            return density
        }

        fun setStoredDensity( value: Float) {
            density = value
        }

        @JvmStatic
        fun getDensity(): Float {
            if (getStoredDensity() > 0) {
                return getStoredDensity()
            }

            val context = HSApplication.getContext()
            val resources = context.resources
            // densityDpi over the 160 dpi baseline; a 480 dpi screen gives 3.0, so dpToPx(10f)
            // returns 30.
            setStoredDensity(1f * resources.displayMetrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT)

            return getStoredDensity()
        }

        @JvmStatic
        fun dpToPx( dp: Float): Int {
            return (dp * getDensity()).roundToInt()
        }

        @JvmStatic
        fun getScreenWidth(context: Context): Int {
            if (width > 0) {
                return width
            }

            val metrics = DisplayMetrics()
            val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            // Falls back to 1080 when no display is available, and that value is then cached like
            // a real width.
            width = if (wm == null || null == wm.defaultDisplay) 1080 else {
                wm.defaultDisplay.getMetrics(metrics)
                metrics.widthPixels
            }

            return width
        }

        @JvmStatic
        fun getScreenHeight(context: Context): Int {
            // Not cached, so it follows configuration changes, unlike the cached width.
            return context.resources.displayMetrics.heightPixels
        }
    }
}
