/*
 * Shows the quiz reward screen and acts as the view for a RewardPresenter, which decides what to
 * display and calls back into the show and hide methods here. onCreate reads the reward list and
 * success flag from the launching intent and hands them to the presenter. It then asks the
 * presenter for an express ad, which drives the ad container through three states: loading, shown,
 * and error. Each reward display starts a rotating light animation and a three-second countdown
 * before the close button appears. onDestroy releases the presenter, the loading dialog and the
 * animator.
 */
package com.eldaro.mvp.reward

import sdk.ads.core.ExpressAdView
import android.animation.ObjectAnimator
import android.os.Bundle
import android.os.CountDownTimer
import android.support.constraint.ConstraintLayout
import android.support.constraint.ConstraintSet
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import app.quiz.QuizConfig
import app.dialog.LoadingDialog
import app.quiz.QuizManager
import app.quiz.reward.RewardItem
import app.quiz.reward.RewardPresenter
import app.quiz.reward.RewardView
import app.util.ScreenMetrics
import app.util.NumberFormatter
import app.util.TouchAreaHelper
import com.eldaro.R
import com.eldaro.mvp.QuizBaseActivity
import kotlin.math.roundToInt

class QuizRewardActivity : QuizBaseActivity(), RewardView {
    /**
     * Created in onCreate and released, then detached, in onDestroy.
     */
    private var presenter: RewardPresenter? = null
    /**
     * Built lazily on the first showLoading and reused on later calls.
     */
    private var loadingDialog: LoadingDialog? = null
    /**
     * Kept so that a later start, or onDestroy, can cancel the infinitely repeating rotation.
     */
    private var lightAnimator: ObjectAnimator? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_quiz_reward)
        presenter = RewardPresenter()
        // The view is attached before onRewardListLoaded so that the presenter can call back into
        // this activity straight away.
        presenter?.attachView(this)

        // The caller must put a List of RewardItem under this key; a missing extra gives null, and
        // the cast to a non-null List then throws.
        @Suppress("UNCHECKED_CAST") val list = intent.getSerializableExtra(EXTRA_QUIZ_REWARD_SHOW_LIST) as List<RewardItem>
        val isSuccess = intent.getBooleanExtra(EXTRA_QUIZ_SUCCESS, false)
        presenter?.onRewardListLoaded(isSuccess, list)
        // No ad is requested while no language is configured.
        QuizConfig.accessor.language?.let {
            presenter?.showExpressAd(this, it)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.release()
        presenter?.detachView()
        loadingDialog?.dismiss()
        loadingDialog = null

        // The animator repeats forever, so it must be cancelled here to stop it outliving the
        // activity.
        lightAnimator?.cancel()
        lightAnimator = null
    }

    /**
     * Reuses one dialog instance so that repeated calls never stack dialogs.
     */
    override fun showLoading() {
        if (loadingDialog == null) {
            LoadingDialog.Builder(this).apply {
                setMessage(getString(R.string.loading))
            }.create().also { dialog ->
                loadingDialog = dialog
            }
        }

        loadingDialog?.show()
    }

    override fun hideLoading() {
        loadingDialog?.dismiss()
    }

    override fun close() {
        finish()
    }

    override fun clearAdView() {
        findViewById<FrameLayout>(R.id.ad_container_view).removeAllViews()
    }

    /**
     * The empty body swallows the back key, so the screen closes only through the close view or
     * the presenter's close().
     */
    override fun onBackPressed() {

    }

    /**
     * Makes the container the only visible ad state, notifies the QuizManager listener, then puts
     * the new ad in place of any previous one before loading it.
     */
    override fun showAdView(ad: ExpressAdView) {
        findViewById<FrameLayout>(R.id.ad_container_view).apply {
            visibility = View.VISIBLE
        }
        findViewById<TextView>(R.id.ad_error_view).apply {
            visibility = View.GONE
        }
        findViewById<ProgressBar>(R.id.ad_loading_progress_bar).apply {
            visibility = View.GONE
        }

        QuizManager.Companion.getInstance().listener?.onAdRequested()

        findViewById<FrameLayout>(R.id.ad_container_view).removeAllViews()
        findViewById<FrameLayout>(R.id.ad_container_view).addView(ad)
        ad.load()
    }

    override fun showAdLoading() {
        findViewById<FrameLayout>(R.id.ad_container_view).apply {
            visibility = View.GONE
        }
        findViewById<TextView>(R.id.ad_error_view).apply {
            visibility = View.GONE
        }
        findViewById<ProgressBar>(R.id.ad_loading_progress_bar).apply {
            visibility = View.VISIBLE
        }
    }

    /**
     * Hides the container and spinner and shows the ad error view, which the user can click to
     * trigger clickAdError.
     */
    override fun onAdShown() {
        findViewById<FrameLayout>(R.id.ad_container_view).apply {
            visibility = View.GONE
        }
        findViewById<ProgressBar>(R.id.ad_loading_progress_bar).apply {
            visibility = View.GONE
        }
        findViewById<TextView>(R.id.ad_error_view).apply {
            visibility = View.VISIBLE
        }
    }

    /**
     * Repeats the ad request that onCreate makes, under the same language check.
     */
    fun clickAdError(v: View) {
        QuizConfig.accessor.language?.let {
            presenter?.showExpressAd(this, it)
        }
    }

    fun clickDoubleButton(v: View) {
        presenter?.requestPermissionsAndLoad(this)
    }

    fun clickClose(v: View) {
        finish()
    }

    /**
     * A reward value of 1 selects the coin drawable and string; any other value selects the wealth
     * ones. The amount goes through NumberFormatter before it is inserted into the string.
     */
    override fun showReward(reward: Int, amount: Double) {
        startLightAnimation()
        startCountDown()

        findViewById<View>(R.id.img_result).setBackgroundResource(R.drawable.ic_quiz_fail)
        findViewById<TextView>(R.id.tv_title).setText(R.string.quiz_fail)
        findViewById<View>(R.id.img_reward).setBackgroundResource(
            when (reward) {
                1 -> R.drawable.ic_quiz_reward_coin
                else -> R.drawable.ic_quiz_reward_wealth
            }
        )
        findViewById<TextView>(R.id.tv_value).apply {
            text = getString(
                when (reward) {
                    1 -> R.string.quiz_value_coin
                    else -> R.string.quiz_value_wealth
                }, NumberFormatter.INSTANCE.format(amount)
            )
        }
    }

    /**
     * Same as showReward, except that it shows the success image and title.
     */
    override fun showDoubleReward(reward: Int, amount: Double) {
        startLightAnimation()
        startCountDown()

        findViewById<View>(R.id.img_result).setBackgroundResource(R.drawable.ic_quiz_success)
        findViewById<TextView>(R.id.tv_title).setText(R.string.quiz_success)
        findViewById<View>(R.id.img_reward).setBackgroundResource(
            when (reward) {
                1 -> R.drawable.ic_quiz_reward_coin
                else -> R.drawable.ic_quiz_reward_wealth
            }
        )
        findViewById<TextView>(R.id.tv_value).apply {
            text = getString(
                when (reward) {
                    1 -> R.string.quiz_value_coin
                    else -> R.string.quiz_value_wealth
                }, NumberFormatter.INSTANCE.format(amount)
            )
        }
    }

    /**
     * Unlike the two methods above, this one does not restart the light animation or the
     * countdown. It hides the double button and changes the width-to-height ratio of the bg view
     * inside the root ConstraintLayout.
     */
    override fun showRewardResult(reward: Int, amount: Double) {
        findViewById<View>(R.id.img_result).setBackgroundResource(R.drawable.ic_quiz_reward_double)
        findViewById<TextView>(R.id.tv_title).setText(R.string.double_reward_success)
        findViewById<View>(R.id.btn_double).visibility = View.GONE
        val constraintSet = ConstraintSet()
        constraintSet.clone(findViewById<ConstraintLayout>(R.id.layout))
        constraintSet.setDimensionRatio(R.id.bg, "287.7:173")
        constraintSet.applyTo(findViewById<ConstraintLayout>(R.id.layout))
        val typeStringId = when (reward) {
            1 -> R.string.quiz_value_coin
            else -> R.string.quiz_value_wealth
        }
        findViewById<TextView>(R.id.tv_value).apply {
            text = getString(
                typeStringId, NumberFormatter.INSTANCE.format(amount)
            )
        }
    }

    /**
     * Cancels any running animator before creating a new one, so repeated reward displays do not
     * stack rotations. One full turn takes 10 seconds at constant speed.
     */
    fun startLightAnimation() {
        if (lightAnimator != null) {
            lightAnimator?.cancel()
        }

        // 设置动画属性
        lightAnimator = ObjectAnimator.ofFloat(findViewById<View>(R.id.light), "rotation", 0f, 360f).apply {
            // 设置动画持续的时间
            duration = 10000L
            // 设置动画循环的次数
            repeatCount = ObjectAnimator.INFINITE
            // 设置动画的插值器，就是动画的完成是以什么样子的方式来进行的
            interpolator = LinearInterpolator()
            // 启动动画
            start()
        }
    }

    /**
     * Hides the close view for three seconds and shows the remaining seconds in its place.
     */
    fun startCountDown() {
        findViewById<TextView>(R.id.tv_close_count_down).visibility = View.VISIBLE
        findViewById<View>(R.id.close).visibility = View.GONE

        // 定义倒计时
        object : CountDownTimer(3000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // The value is rounded, not truncated. For example, 2999 ms gives 2.999, which
                // shows as 3, and 1999 ms shows as 2.
                findViewById<TextView>(R.id.tv_close_count_down).text = (millisUntilFinished / 1000f).roundToInt().toString()
            }

            override fun onFinish() {
                // The timer is not tied to the activity lifecycle, so it checks here that the
                // views still belong to a live activity.
                if (isDestroyed) return
                // Enlarges the close view's tappable area by 45 dp converted to pixels before
                // making it visible.
                TouchAreaHelper.expandTouchArea(findViewById(R.id.close), ScreenMetrics.dpToPx(45f))
                findViewById<TextView>(R.id.tv_close_count_down).visibility = View.GONE
                findViewById<View>(R.id.close).visibility = View.VISIBLE
            }
        }.start()
    }

    companion object {
        /**
         * Intent extra keys that the launcher must set; onCreate reads both of them.
         */
        const val EXTRA_QUIZ_SUCCESS = "extra_quiz_success"
        const val EXTRA_QUIZ_REWARD_SHOW_LIST = "extra_quiz_reward_show_list"
    }
}
