/*
 * Presenter for the quiz status screen that fetches the user's quiz status, shows the matching
 * start button, and opens the quiz either directly or after a rewarded ad. loadStatus must run
 * first: it caches the response in statusBean, and both shareStatus and startWatchAd return
 * without doing anything until that cache holds data. Every view call is null-safe, so callbacks
 * arriving after the view is gone do nothing.
 */
package app.quiz.mvp.status

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import app.net.api.ResultCallback
import app.quiz.QuizConfig
import app.quiz.QuizManager
import app.quiz.ad.AdManager
import app.quiz.mvp.BasePresenter
import app.util.ToastUtils
import app.wechat.WeChatShare
import com.tormerio.app.framework.HSApplication
import com.eldaro.R
import com.eldaro.http.api.bean.QuizStatusBean
import com.eldaro.mvp.quiz.view.QuizActivity

class QuizPresenter : BasePresenter<QuizStatusView>() , IQuizPresenter {
    private val loader = QuizStatusPresenter()

    /**
     * Last response from loadStatus, kept even when it reports an error, which is why readers
     * check data again.
     */
    private var statusBean: QuizStatusBean? = null
    fun startQuizActivity(watchAd: Boolean) {
        // Tells the listener how the run began: "video" after a rewarded ad, "normal" for a free
        // run.
        QuizManager.Companion.getInstance().listener?.onQuizStarted(if(watchAd) "video" else "normal")
        val intent = Intent(HSApplication.getContext(), QuizActivity::class.java)
        // NEW_TASK is needed because the start uses the application context, not an Activity;
        // CLEAR_TOP with SINGLE_TOP brings back a running QuizActivity instead of stacking
        // another.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        intent.putExtra("watchAd", watchAd)
        HSApplication.getContext().startActivity(intent)
    }
    /**
     * Free runs take precedence over ad runs: for example leftTimes 0 and leftAdTimes 2 shows the
     * ad button with max, while leftTimes 1 shows the free button whatever the ad count. The
     * disableStart flag tells the view whether the quiz itself is turned off (true) or only out of
     * runs (false).
     */
    fun updateState(enabled: Boolean,leftTimes: Int, leftAdTimes: Int, max: Int) {
        if (!enabled) {
            view?.disableStart(true)
            return
        }
        if (leftTimes > 0) {
            view?.showFreeStart()
        } else if (leftAdTimes > 0) {
            view?.showAdStart(max)
        } else {
            view?.disableStart(false)
        }
    }
    override fun loadStatus() {
        view?.showLoading()
        loader.fetchQuizStatus(object : ResultCallback<QuizStatusBean> {
            override fun onSuccess(bean: QuizStatusBean?) {
                statusBean = bean
                view?.hideLoading()
                // A non-zero code or missing data counts as a failure just like onFailure: toast,
                // then close the screen.
                if (bean == null || bean?.code != 0 || bean.data == null) {
                    ToastUtils.showResource(R.string.network_error_notice)
                    view?.close()
                    return
                }

                val data = bean.data
                updateState(data.isEnabled, data.left_normal_times, data.left_ad_times, data.max_ad_times)
                // Start state is updated even when reward_list is null; only the status display is
                // skipped.
                if (data.reward_list != null) {
                    view?.showQuizStatus(data)
                }
            }

            override fun onFailure(message: String?) {
                view?.hideLoading()
                ToastUtils.showResource(R.string.network_error_notice)
                view?.close()
            }
        })
    }

    override fun shareStatus() {
        val statusBean = statusBean ?: return

        if (statusBean.data?.share_msg != null) {
            WeChatShare.companion.getInstance().shareText(statusBean.data?.share_msg)
        }
    }

    override fun startWatchAd() {
        val statusBean = statusBean ?: return
        val data = statusBean.data ?: return
        if (!data.isEnabled) return
        // Uses the same order as updateState, so the button shown and the action taken match.
        if (data.left_normal_times > 0) {
            startQuizActivity(false)
        } else if (data.left_ad_times > 0 && view != null && !TextUtils.isEmpty(QuizConfig.AppConfig.getRewardPlacement())) {
            view?.showLoading()
            AdManager.helper.showRewardAd(view as Activity, QuizConfig.AppConfig.getRewardPlacement(),
                    object : AdManager.RewardListener {
                        override fun onRewardResult(rewarded: Boolean) {
                            view?.hideLoading()
                            // A dismissed or unrewarded ad only hides the loading indicator and
                            // starts nothing.
                            if (rewarded) startQuizActivity(true)
                        }
                    })
        }

    }

}
