/*
 * Builds a cart graphic from a layout and flies it along a path while its lights pulse, then takes
 * it off screen. startAnimations runs three animators at once in one AnimatorSet. The move
 * animator walks the path and places and turns the inner view on each frame. When the move ends,
 * dismiss removes the view and cancels the set, which also stops the two endlessly repeating light
 * animators. The layout is inflated in init, so the view lookups only work after construction.
 */
package app.cart.anim

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PathMeasure
import android.support.annotation.DrawableRes
import android.support.constraint.ConstraintLayout
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import lib.stats.ConfigCenter
import com.oblario.coin.R
import com.oblario.coin.cn.R as CnR
import kotlin.math.atan2

@SuppressLint("ViewConstructor")
@Suppress("PrivatePropertyName", "unused", "UNUSED_PARAMETER", "PropertyName")
class FlyCoinView(context: Context) : FrameLayout(context) {
    /**
     * Subtracted from the tangent angle, so a tangent pointing down the screen, (0, 1) at 90
     * degrees, gives a rotation of 0.
     */
    val baseAngle = 90F

    /**
     * Read from ConfigCenter in seconds and turned into milliseconds: the 18.0 default gives 18000
     * ms.
     */
    val moveDuration: Long =
        (ConfigCenter.getDouble("topic-7m9ywfesg", "move_sum_seconds", 18.0) * 1000).toLong()
    /**
     * Holds all three animators, so one cancel in dismiss stops them together.
     */
    val animatorSet = AnimatorSet()

    fun startAnimations() {
        // Builds new animators on each call, so calling it twice adds a second set of children.
        this.animatorSet.playTogether(
            getMoveAnim(),
            getScaleAnim(),
            getInCartLightAnim()
        )
        this.animatorSet.start()
    }

    private fun getMoveAnim(): Animator {
        val pos = FloatArray(2)
        val tan = FloatArray(2)
        // The distance along the path is driven linearly from 0 to the full path length, so the
        // speed along the path stays constant.
        val pathMeasure = PathMeasure(PathFactory.INSTANCE.getPath(), false)
        val ofFloat = ValueAnimator.ofFloat(0f, pathMeasure.length)
        ofFloat.addUpdateListener { animator ->
            val floatValue: Float = animator.animatedValue as Float
            pathMeasure.getPosTan(floatValue, pos, tan)
            placeView(this, pos[0], pos[1], tan[0], tan[1])
        }
        ofFloat.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                // This is the only place that ends the flight on its own, since the other two
                // animators repeat forever.
                onMoveEnd(this@FlyCoinView)
            }
        })
        ofFloat.duration = this.moveDuration
        ofFloat.interpolator = LinearInterpolator()
        return ofFloat
    }

    private fun getScaleAnim(): Animator {
        // Goes 1 to 1.1 and back to 1 every 640 ms, a pulse applied to both the bottom light and
        // the reward image.
        val ofFloat = ValueAnimator.ofFloat(1f, 1.1f, 1f)
        ofFloat.duration = 640
        ofFloat.interpolator = LinearInterpolator()
        ofFloat.repeatCount = ValueAnimator.INFINITE
        ofFloat.repeatMode = ValueAnimator.RESTART
        ofFloat.addUpdateListener { animation: ValueAnimator ->
            val floatValue = animation.animatedValue as Float
            findViewById<View>(R.id.image_bottom_light).scaleX = floatValue
            findViewById<View>(R.id.image_bottom_light).scaleY = floatValue
            findViewById<View>(R.id.image_reward).scaleX = floatValue
            findViewById<View>(R.id.image_reward).scaleY = floatValue
        }
        return ofFloat
    }

    private fun getInCartLightAnim(): Animator {
        // The value counts roughly the milliseconds into each 1020 ms cycle. All changes happen up
        // to 550; from 551 to 1020 the light stays as it was, faded out, until the cycle restarts.
        val ofInt = ValueAnimator.ofInt(0, 1020)
        ofInt.addUpdateListener { animation: ValueAnimator ->
            val intValue = animation.animatedValue as Int
            if (intValue <= 550) {
                // Turns from 90 to 180 degrees over the first 550 units, for example 135 degrees
                // at 275.
                findViewById<View>(R.id.image_in_cart_light).rotation =
                    90f + intValue.toFloat() / 550f * 90f
                if (intValue <= 180) {
                    // Grows from 0.5 to 1 over 0 to 180 (0.75 at 90) and resets alpha to 1 after
                    // the previous cycle's fade.
                    val f = intValue.toFloat() / 180f * 0.5f + 0.5f
                    findViewById<View>(R.id.image_in_cart_light).scaleX = f
                    findViewById<View>(R.id.image_in_cart_light).scaleY = f
                    findViewById<View>(R.id.image_in_cart_light).alpha = 1f
                } else if (intValue >= 350) {
                    // Fades from 1 at 350 to 0 at 550, for example 0.5 at 450. Between 180 and 350
                    // nothing changes.
                    findViewById<View>(R.id.image_in_cart_light).alpha =
                        (550 - intValue).toFloat() / 200f
                }
            }
        }
        ofInt.repeatCount = ValueAnimator.INFINITE
        ofInt.repeatMode = ValueAnimator.RESTART
        ofInt.duration = 1020
        ofInt.interpolator = LinearInterpolator()
        return ofInt
    }

    fun setLightResources(@DrawableRes rewardLight: Int, @DrawableRes cartLight: Int, @DrawableRes rewardBottom: Int) {
        findViewById<View>(R.id.image_reward).setBackgroundResource(rewardLight)
        findViewById<View>(R.id.image_in_cart_light).setBackgroundResource(cartLight)
        findViewById<View>(R.id.image_bottom_light).setBackgroundResource(rewardBottom)
    }

    /**
     * If the view is no longer attached, there is nothing to remove, and only the cancel runs.
     */
    fun dismiss() {
        (parent as? ViewGroup)?.removeView(this)
        this.animatorSet.cancel()
    }

    fun angleTo(x: Float, y: Float): Double {
        return Math.toDegrees(atan2(y.toDouble(), x.toDouble()))
    }

    fun placeAt(x: Float, y: Float, dx: Float, dy: Float) {
        // The tangent (1, 0), moving right, gives 0 minus 90, which is -90 degrees.
        val orientationAngle = angleTo(dx, dy) - baseAngle
        // Subtracting the pivot puts the view's pivot point, not its top-left corner, on the path
        // point.
        findViewById<ConstraintLayout>(R.id.view).x = x - findViewById<ConstraintLayout>(R.id.view).pivotX
        findViewById<ConstraintLayout>(R.id.view).y = y - findViewById<ConstraintLayout>(R.id.view).pivotY
        findViewById<ConstraintLayout>(R.id.view).rotation = orientationAngle.toFloat()
    }

    init {
        LayoutInflater.from(context).inflate(CnR.layout.layout_cart, this)
    }

    companion object {
        fun placeView(view: FlyCoinView, x: Float, y: Float, dx: Float, dy: Float) {
            view.placeAt(x, y, dx, dy)
        }

        fun onMoveEnd(view: FlyCoinView) {
            view.dismiss()
        }
    }
}
