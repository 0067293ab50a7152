/*
 * Builds one AnimatorSet in which two stone images swing aside and back, then vanish, and an icon
 * pops in to replace them. Every child starts together, and each step's timing comes only from its
 * startDelay and duration. The set's start listener loads the stone artwork and upgrades the cell.
 * Removing the badge image also starts the cell's animation view. The set is stored in the
 * inherited animator field during construction.
 */
package app.stone.anim

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.support.v4.view.animation.PathInterpolatorCompat
import android.view.View
import android.view.animation.LinearInterpolator
import app.util.ScreenMetrics
import app.farm.prop.view.StoneCell

class StoneAnimator(stone: StoneCell) : BaseEffectAnimator() {
    // 初始化
    init {
        // buildSequence runs while the object is still being constructed, so it uses only its
        // argument and no other state.
        animator = buildSequence(stone)
    }

    /**
     * 渐现
     */
    fun fadeIn(view: View?): Animator {
        // Given one value, the animator runs from the view's current alpha to 1, here from 600 to
        // 730 ms, together with popIn.
        val ofFloat = ObjectAnimator.ofFloat(view, "alpha", *floatArrayOf(1f))
        ofFloat.duration = 130L
        ofFloat.interpolator = LinearInterpolator()
        ofFloat.startDelay = 600L
        return ofFloat
    }

    /**
     * 渐隐
     */
    fun fadeOut(view: View?, renderListener: Runnable?): Animator {
        // With a 1 ms duration at 367 ms, this acts as a cut to invisible right when the second
        // swing phase ends (217 + 150). renderListener runs on end; it may be null.
        val ofFloat = ObjectAnimator.ofFloat(view, "alpha", *floatArrayOf(0f))
        ofFloat.startDelay = 367L
        ofFloat.duration = 1L
        ofFloat.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                renderListener?.run()
            }
        })
        return ofFloat
    }

    /**
     * 平移
     */
    fun slideHorizontal(view: View?, temporary: Boolean, outward: Boolean): Animator {
        // Four cases, with d = 23dp: temporary and not outward goes 0 to -d from 0 to 220 ms;
        // temporary and outward goes -d to 0 from 217 to 367 ms. When temporary is false, the same
        // steps use +d. The return phase uses an eased curve, and the first phase is linear.
        var floatValue = ScreenMetrics.dpToPx(23f).toFloat()
        val value = if (outward) 217 else 0
        val value2 = if (outward) 150 else 220
        var floatValue2 = 0f
        if (temporary) {
            floatValue = -floatValue
            if (!outward) {
                floatValue2 = floatValue
                floatValue = 0f
            }
        } else if (!outward) {
            floatValue2 = floatValue
            floatValue = 0f
        }
        val ofFloat = ObjectAnimator.ofFloat(view, "translationX", *floatArrayOf(floatValue, floatValue2))
        ofFloat.startDelay = value.toLong()
        ofFloat.duration = value2.toLong()
        ofFloat.interpolator = if (outward) {
            PathInterpolatorCompat.create(0.4f, 0.8f, 0.74f, 1f)
        } else {
            LinearInterpolator()
        }
        return ofFloat
    }

    /**
     * 构建序列
     */
    fun buildSequence(cell: StoneCell): AnimatorSet {
        val image = cell.glowView
        val image2 = cell.badgeView
        val image3 = cell.iconView
        val flyCoinView = cell.animationView
        val animatorSet = AnimatorSet()
        val set = animatorSet
        // The start setup runs only when the cell has a stone. Otherwise the images keep their
        // earlier state, but all animators still run.
        set.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                super.onAnimationStart(animation)
                val stone = cell.stone
                if (stone != null) {
                    image?.setImageResource(stone.iconRes)
                    image2?.setImageResource(stone.iconRes)
                    // 设置缩放点Y
                    image?.pivotY = StoneCell.cellHeight
                    image2?.pivotY = StoneCell.cellHeight
                    cell.upgrade()
                    image3?.visibility = View.VISIBLE
                    image3?.alpha = 0f
                    image?.alpha = 1f
                    image2?.alpha = 1f
                }
            }
        })

        // 设置宝石旋转动画
        set.playTogether(
            rotate(image, true, false),
            slideHorizontal(image, true, false),
            rotate(image, true, true),
            slideHorizontal(image, true, true),
            rotate(image2, false, false),
            slideHorizontal(image2, false, false),
            rotate(image2, false, true),
            slideHorizontal(image2, false, true),
            fadeOut(image, null),
            fadeOut(image2, Runnable { flyCoinView?.playAnimation() }),
            fadeIn(image3),
            popIn(image3),
            settle(image3),
            hold(),
        )
        // Timeline: the swing runs from 0 to 367 ms, the images are cut at 367, the icon fades and
        // pops from 600 to 730, it settles from 733 to 853, and hold stretches the set to 1254 ms.
        return set
    }

    /**
     * 弹入
     */
    fun popIn(view: View?): Animator {
        val ofFloat = ValueAnimator.ofFloat(0.5f, 1.1f)
        ofFloat.duration = 130L
        ofFloat.startDelay = 600L
        ofFloat.interpolator = LinearInterpolator()
        ofFloat.addUpdateListener { animation ->
            val floatValue = animation.animatedValue as Float
            view?.scaleX = floatValue
            view?.scaleY = floatValue
        }
        return ofFloat
    }

    /**
     * 旋转
     */
    fun rotate(view: View?, rotateIn: Boolean, reverseRotate: Boolean): Animator {
        // The rotation is paired with slideHorizontal through the same delays and durations. With
        // rotateIn the image tilts from 0 to -25 and back to 0; without it, from 0 to 25 and back.
        // reverseRotate picks the return phase, starting at 217 ms and lasting 150 ms.
        val value = if (reverseRotate) 150 else 220
        val value2 = if (reverseRotate) 217 else 0
        val floatValue = 0f
        val value3 = if (rotateIn) {
            if (reverseRotate) {
                -25f
            } else {
                floatValue
            }
        } else if (reverseRotate) {
            25f
        } else floatValue
        val floatValue2 = if (rotateIn) {
            if (reverseRotate) floatValue else -25f
        } else {
            if (reverseRotate) floatValue else 25f
        }
        val ofFloat = ObjectAnimator.ofFloat(view, "rotation", *floatArrayOf(value3, floatValue2))
        ofFloat.startDelay = value2.toLong()
        ofFloat.duration = value.toLong()
        ofFloat.interpolator = LinearInterpolator()
        return ofFloat
    }

    /**
     * 回弹到原大小
     */
    fun settle(view: View?): Animator {
        // Starts at 733 ms, 3 ms after popIn leaves the icon at 1.1, and brings it back to 1 by
        // 853 ms.
        val ofFloat = ValueAnimator.ofFloat(1.1f, 1f)
        ofFloat.duration = 120L
        ofFloat.startDelay = 733L
        ofFloat.addUpdateListener { animation ->
            val floatValue = animation.animatedValue as Float
            view?.scaleX = floatValue
            view?.scaleY = floatValue
        }
        ofFloat.interpolator = LinearInterpolator()
        return ofFloat
    }

    /**
     * 保持整个序列的总时长
     */
    fun hold(): Animator {
        // It has no target and no listener. Its 1254 ms length is the longest of all the children,
        // so the set ends at 1254 ms.
        val ofFloat = ValueAnimator.ofFloat(1f, 1f)
        ofFloat.duration = 1254L
        return ofFloat
    }
}
