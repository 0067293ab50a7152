/*
 * Shows a reward dialog that offers to double a coin or wealth-value reward by watching a rewarded
 * ad, with a native ad embedded below. The companion factory packs the reward into arguments;
 * onCreate reads them back and picks an ad key, and setupViews wires the close and double buttons,
 * the countdown and the first native ad. When the rewarded ad grants its reward, onRewarded asks
 * the server to double it, and onAdFinished turns off doubling and swaps the native ad to the
 * "dialog" placement. The doubleEnabled, closedByUser and clickTracked fields decide which
 * placement is marked and whether a dismiss notification is sent.
 */
package com.oblario.coin.cn.common.reward

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.support.constraint.ConstraintLayout
import android.support.constraint.ConstraintSet
import android.support.v4.app.FragmentManager
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.oblario.coin.cn.R
import com.oblario.coin.cn.common.dialog.BaseDialogFragment
import com.oblario.coin.cn.common.dialog.BaseShowAgainAfterAdDialogFragment
import com.oblario.coin.cn.common.http.api.bean.RewardDoubleBean
import app.adconfig.AdPlacementConfig
import app.stats.tracker.AnalyticsLogger
import app.stats.tracker.EventTracker
import app.helper.NumberFormatter
import app.helper.UserState
import app.helper.ViewUtils
import app.coin.config.ConfigManager
import app.coin.config.ConfigItem
import app.stats.events.AdEvents
import app.stats.events.RedPacketEvents
import app.ads.popup.InterstitialAdManager
import app.api.ApiClient
import app.net.api.ResultCallback
import app.reward.ClickDebounceListener
import app.reward.NotificationEvents
import app.reward.SoundManager
import app.redpacket.status.StoneStatusManager
import lib.appsflyer.AppsFlyerLogger
import app.util.ToastUtils
import sdk.ads.core.AdInfo
import sdk.ads.core.AdLayoutConfig
import sdk.ads.core.ExpressAdManager
import sdk.ads.core.ExpressAdView
import lib.stats.ConfigCenter

class DoubleRewardDialogFragment : BaseShowAgainAfterAdDialogFragment() {

    /**
     * Server id of the reward event; hasEventId requires it before the double button or the
     * interstitial close path will notify anything.
     */
    private var eventId: String? = null
    private var rewardType: Int = 0
    private var rewardValue: Double = 0.0
    private var rewardEventType: Int = 0
    private var rewardEventId: Int = 0
    private var source: Int = 0
    /**
     * Set only by fetchRewardDouble after a response with code 0; read from outside through
     * isRewardClaimed.
     */
    private var rewardClaimed = false
    /**
     * True until a rewarded ad finishes with its reward; it then stays false, which also switches
     * the placement name used by releaseAdView and trackAdClick from "dialog_double" to "dialog".
     */
    private var doubleEnabled = true
    /**
     * Set when the interstitial shown on close appears, so onDestroyView skips its own dismiss
     * notification; the interstitial's onClosed sends it instead, and only when an event id
     * exists.
     */
    private var closedByUser = false

    private var lightAnimation: Animation? = null
    private var closeTimer: CountDownTimer? = null
    /**
     * Reset on each native ad shown so only the first click per shown ad is marked on the
     * placement config.
     */
    private var clickTracked = false
    private var adView: ExpressAdView? = null
    /**
     * Ad key passed to requestAd; stays null for event types resolveRewardKey does not map.
     */
    private var mRewardKey: String? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    override fun getContentLayoutRes(): Int = R.layout.dialog_reward_layout

    /**
     * Copies every argument into fields before the view exists, so setupViews and the key lookup
     * can rely on them; missing keys fall back to 0 or null.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments == null) {
            dismissAllowingStateLoss()
        }
        eventId = arguments?.getString("bundle_key_event_id")
        rewardType = arguments?.getInt("bundle_key_reward_type") ?: 0
        rewardValue = arguments?.getDouble("bundle_key_reward_value") ?: 0.0
        rewardEventType = arguments?.getInt("bundle_key_reward_event_type") ?: 0
        rewardEventId = arguments?.getInt("bundle_key_reward_event_id") ?: 0
        source = arguments?.getInt("bundle_key_source") ?: 0
        resolveRewardKey()
        // Loads the interstitial now so it can be ready when the user taps close.
        InterstitialAdManager.getInstance().loadAd()
    }

    /**
     * Maps the event type to one of two ad keys, e.g. type 16 gives "reward_free" and type 37
     * gives "reward"; any other type returns early and leaves mRewardKey as it was.
     */
    private fun resolveRewardKey() {
        mRewardKey = when (rewardEventType) {
            1, 2
                -> "reward_free"

            5, 7
                -> "reward"

            16, 20, 26
                -> "reward_free"

            11, 12, 36, 37
                -> "reward"

            // other event types keep the current key
            else -> return
        }
    }

    /**
     * Runs once from onViewCreated: sets icons and texts by reward type, binds the buttons, starts
     * the light rotation and the close countdown, loads the first native ad and places the close
     * controls.
     */
    @SuppressLint("SetTextI18n")
    private fun setupViews() {
        AdEvents.showAlert()

        setBackgroundColor(-234881024)

        // Tapping the error view retries the native ad at the double placement.
        view!!.findViewById<TextView>(R.id.ad_error_view).setOnClickListener(ClickDebounceListener(Runnable { showDoubleAd("dialog_double") }))
        AdEvents.showWatchRewardButton()

        // Set reward type
        if (rewardType == 2) {
            view!!.findViewById<TextView>(R.id.reward_double_btn).setText(R.string.double_wealth_value)
            view!!.findViewById<ImageView>(R.id.big_coin_icon).setImageResource(R.drawable.reward_big_wealth_value_icon)
        } else if (rewardType == 1) {
            view!!.findViewById<TextView>(R.id.reward_double_btn).setText(R.string.double_reward_coin)
            view!!.findViewById<ImageView>(R.id.big_coin_icon).setImageResource(R.drawable.reward_big_coin_icon)
        }

        // An upgrade event (type 7) swaps the coin icon for the icon of the dog level given by
        // rewardEventId and plays the upgrade sound.
        if (rewardEventType == 7) {
            SoundManager.getInstance().playUpgradeSound()
            val dogLevel: ConfigItem = ConfigManager.instance.buildDogLevel(rewardEventId)
            view!!.findViewById<ImageView>(R.id.highest_dog_icon).setImageResource(dogLevel.iconRes)
            view!!.findViewById<ImageView>(R.id.highest_dog_icon).visibility = View.VISIBLE
            view!!.findViewById<ImageView>(R.id.big_coin_icon).visibility = View.INVISIBLE
        } else {
            view!!.findViewById<ImageView>(R.id.highest_dog_icon).visibility = View.INVISIBLE
            view!!.findViewById<ImageView>(R.id.big_coin_icon).visibility = View.VISIBLE
        }

        ViewUtils.expandTouchAreaDefault(view!!.findViewById<ImageView>(R.id.close_button))
        view!!.findViewById<ImageView>(R.id.close_button).setOnClickListener(ClickDebounceListener(Runnable {
            AdEvents.clickClose()
            // With doubling already used, or for an unlock event, closing just runs the disappear
            // animation; otherwise the interstitial is tried first and a failed show falls back to
            // the same animation.
            if (!doubleEnabled || isUnlockEvent()) {
                startDisappearAnimation()
                return@Runnable
            }
            InterstitialAdManager.getInstance().showAd(activity, getEventTypeName(), object : InterstitialAdManager.NoOpInterstitialListener() {
                override fun onShown() {
                    super.onShown()
                    closedByUser = true
                    dismissAllowingStateLoss()
                }

                override fun onClosed() {
                    super.onClosed()
                    if (hasEventId()) {
                        NotificationEvents.notifyRewardDismiss(rewardValue, rewardType)
                    }
                }

                override fun onFailed() {
                    super.onFailed()
                    startDisappearAnimation()
                }
            })
        }))
        view!!.findViewById<TextView>(R.id.reward_double_btn).setOnClickListener(ClickDebounceListener(Runnable {
            // Without an event id the double request is refused with a toast; create() leaves the
            // id empty, so the id must arrive through updateReward first.
            if (!hasEventId()) {
                ToastUtils.showResource(R.string.reward_calling_not_finished)
                return@Runnable
            }
            trackClickByType()
            setAdType(rewardEventType)
            requestAd(mRewardKey)
        }))

        // One full turn around the view's centre every 10 seconds, repeated forever at constant
        // speed; onDestroy cancels it.
        lightAnimation = RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        lightAnimation?.fillAfter = true
        lightAnimation?.duration = 10000
        lightAnimation?.repeatCount = Animation.INFINITE
        lightAnimation?.interpolator = LinearInterpolator()
        view!!.findViewById<ImageView>(R.id.light_view).startAnimation(lightAnimation)

        // Source 2 shows the close button at once; every other source hides it behind a 3-second
        // countdown.
        if (source == 2) {
            view!!.findViewById<TextView>(R.id.close_timer).visibility = View.GONE
            view!!.findViewById<ImageView>(R.id.close_button).visibility = View.VISIBLE
        } else {
            closeTimer = object : CountDownTimer(3000, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    // Rounds the remaining seconds, e.g. 2999 ms gives 3 and 1998 ms gives 2, so
                    // the label counts 3, 2, 1.
                    view!!.findViewById<TextView>(R.id.close_timer).setText(Math.round(millisUntilFinished / 1000f).toString())
                }

                override fun onFinish() {
                    view!!.findViewById<TextView>(R.id.close_timer).visibility = View.GONE
                    view!!.findViewById<ImageView>(R.id.close_button).visibility = View.VISIBLE
                }
            }
            closeTimer?.start()
        }

        showDoubleAd("dialog_double")

        applyCloseButtonConstraints()
        // Unlock events start in the shorter image layout without the double button.
        if (isUnlockEvent()) {
            applyImageAspectRatio()
        }
    }

    /**
     * Reads a remote position value, defaulting to 1.0; exactly 1.0 centres the timer and close
     * button on the middle space, any other value on the top space.
     */
    private fun applyCloseButtonConstraints() {
        val position = ConfigCenter.getDouble("topic-7iz5t4mi9", "position", 1.0)
        val useMiddle = position == 1.0
        val constraintSet = ConstraintSet()
        constraintSet.clone(view!!.findViewById<ConstraintLayout>(R.id.root_view))
        val anchorId = if (useMiddle) R.id.middle_close_space else R.id.top_close_space
        connectCloseViews(R.id.close_timer, anchorId, constraintSet)
        connectCloseViews(R.id.close_button, anchorId, constraintSet)
        constraintSet.applyTo(view!!.findViewById<ConstraintLayout>(R.id.root_view))
    }

    /**
     * Tying all four sides to the same anchor centres the view on it in both directions.
     */
    private fun connectCloseViews(viewId: Int, anchorId: Int, constraintSet: ConstraintSet) {
        constraintSet.connect(viewId, ConstraintSet.START, anchorId, ConstraintSet.START)
        constraintSet.connect(viewId, ConstraintSet.END, anchorId, ConstraintSet.END)
        constraintSet.connect(viewId, ConstraintSet.TOP, anchorId, ConstraintSet.TOP)
        constraintSet.connect(viewId, ConstraintSet.BOTTOM, anchorId, ConstraintSet.BOTTOM)
    }

    /**
     * Called from outside when the server answers the original claim; fields are stored even when
     * not resumed, and onResume redraws from them and from the stored coin total.
     */
    fun updateReward(eventId: String?, rewardValue: Double, coinValue: Int) {
        this.eventId = eventId

        StoneStatusManager.instance.setCoinValue(coinValue)
        // A wealth-value reward is also added to the stored total dog value.
        if (rewardType == 2) {
            StoneStatusManager.instance.addTotalDogValue(rewardValue)
        }
        this.rewardValue = rewardValue

        if (isResumed) {
            updateRewardText()
        }
        if (isResumed) {
            showCoinValue(coinValue)
        }
    }

    override fun dismissWithAnimation() {
    }

    /**
     * Called when the rewarded ad grants its reward; the doubling itself happens on the server.
     */
    override fun onRewarded() {
        fetchRewardDouble()
    }

    /**
     * Acts only while doubling is still enabled, so later calls, including the super call, are
     * ignored. A granted reward hides the double button, reshapes the image and reloads the native
     * ad at "dialog"; a missing reward shows the double button again.
     */
    override fun onAdFinished(rewardCalled: Boolean) {
        if (doubleEnabled) {
            if (rewardCalled) {
                doubleEnabled = false
                applyImageAspectRatio()
                showDoubleAd("dialog")
            } else {
                view!!.findViewById<TextView>(R.id.reward_double_btn).visibility = View.VISIBLE
            }
            super.onAdFinished(rewardCalled)
        }
    }

    /**
     * Logs an ad chance, shows the spinner and replaces any current native ad view with a fresh
     * one for the given placement.
     */
    private fun showDoubleAd(adPosition: String) {
        val params = HashMap<String, Any>(1)
        params["type"] = getEventTypeName()
        AnalyticsLogger.logEventWithMap("NativeAd_Chance", params)
        showAdLoading()
        releaseAdView()
        loadNativeAd(adPosition)
    }

    /**
     * Hides the double button and sets the image background to a 328:130 width-to-height ratio.
     */
    private fun applyImageAspectRatio() {
        view!!.findViewById<TextView>(R.id.reward_double_btn).visibility = View.GONE
        val params = view!!.findViewById<View>(R.id.image_bg).layoutParams as ConstraintLayout.LayoutParams
        params.dimensionRatio = "328:130"
        view!!.findViewById<View>(R.id.image_bg).layoutParams = params
    }

    /**
     * The three state helpers each show exactly one of ad content, spinner or error view.
     */
    private fun showAdContent() {
        view!!.findViewById<FrameLayout>(R.id.ad_container_view).visibility = View.VISIBLE
        view!!.findViewById<ProgressBar>(R.id.ad_loading_progress_bar).visibility = View.GONE
        view!!.findViewById<TextView>(R.id.ad_error_view).visibility = View.GONE
    }

    private fun showAdError() {
        view!!.findViewById<FrameLayout>(R.id.ad_container_view).visibility = View.GONE
        view!!.findViewById<ProgressBar>(R.id.ad_loading_progress_bar).visibility = View.GONE
        view!!.findViewById<TextView>(R.id.ad_error_view).visibility = View.VISIBLE
    }

    private fun showAdLoading() {
        view!!.findViewById<FrameLayout>(R.id.ad_container_view).visibility = View.GONE
        view!!.findViewById<TextView>(R.id.ad_error_view).visibility = View.GONE
        view!!.findViewById<ProgressBar>(R.id.ad_loading_progress_bar).visibility = View.VISIBLE
    }

    /**
     * Builds a native ad view with the custom ad layout, loads it and adds it to the container;
     * without an attached activity it only releases the old view.
     */
    private fun loadNativeAd(adPosition: String) {
        val activity = activity
        if (activity == null) {
            releaseAdView()
            return
        }

        val expressAdView = ExpressAdView(
            activity,
            AdPlacementConfig.getInstance().getPlacement(adPosition),
            ""
        )
        val adLayoutConfig = AdLayoutConfig(R.layout.ad_layout).apply {
            setContentViewId(R.id.content_text)
            setTitleViewId(R.id.title_text)
            setAdTagViewId(R.id.ad_tag_image)
            setActionButtonId(R.id.download_btn)
            setImageViewId(R.id.image_view)
            setAdCornerViewId(R.id.ad_conner)
        }
        expressAdView.setCustomLayout(adLayoutConfig)
        // Passes 0 to the view's auto-switch setting before loading.
        expressAdView.setAutoSwitchAd(0)
        expressAdView.setExpressAdViewListener(object : ExpressAdView.ExpressAdEventListener {
            override fun onAdShown(adView: ExpressAdView) {
                AdPlacementConfig.getInstance().markLoaded(adPosition)
                clickTracked = false
                val params = HashMap<String, Any>()
                params["type"] = getEventTypeName()
                AnalyticsLogger.logEventWithMap("NativeAd_Show", params)
                AdEvents.showNativeAd()
                AppsFlyerLogger.logEvent("af_native_ad_show")
                EventTracker.trackEcpm(
                    adView.getAdDisplayedCpmInfo(),
                    adView.getAdDisplayedEcpm(), "native"
                )
            }

            override fun onAdClicked(adView: ExpressAdView) {
                trackAdClick()
            }
        })
        expressAdView.setAdShownListener(object : ExpressAdView.ExpressAdShownListener {
            // The ad is shown and the content state entered only after loading succeeds; a failure
            // shows the retry view.
            override fun onAdLoaded(adView: ExpressAdView, adHeight: Float) {
                adView.show()
                showAdContent()
            }

            override fun onAdLoadFailed(adView: ExpressAdView, adInfo: AdInfo) {
                showAdError()
            }
        })
        expressAdView.load()
        this.adView = expressAdView
        view!!.findViewById<FrameLayout>(R.id.ad_container_view).addView(expressAdView)
    }

    /**
     * Destroys the current ad view, clears the container, marks the placement that matches
     * doubleEnabled as released, and preloads one ad for each of the two placements so the next
     * dialog can use it.
     */
    private fun releaseAdView() {
        adView?.destroy()
        view?.findViewById<FrameLayout>(R.id.ad_container_view)?.removeAllViews()
        AdPlacementConfig.getInstance().markReleased(if (doubleEnabled) "dialog_double" else "dialog")
        ExpressAdManager.getInstance().preload(1, AdPlacementConfig.getInstance().getPlacement("dialog_double"))
        ExpressAdManager.getInstance().preload(1, AdPlacementConfig.getInstance().getPlacement("dialog"))
    }

    /**
     * Click events are logged on every click, but the placement is marked clicked only on the
     * first click since the last onAdShown.
     */
    private fun trackAdClick() {
        val params = HashMap<String, Any>(1)
        params["type"] = getEventTypeName()
        AnalyticsLogger.logEventWithMap("NativeAd_Click", params)
        AppsFlyerLogger.logEventWithMap("af_native_ad_click", null)
        AppsFlyerLogger.logEventWithMap("af_ad_total_click", null)
        if (!clickTracked) {
            AdPlacementConfig.getInstance().markClicked(if (doubleEnabled) "dialog_double" else "dialog")
        }
        clickTracked = true
        AdEvents.clickNativeAd()
    }

    /**
     * The show event is logged once per fragment, not on every resume.
     */
    override fun onFirstResume() {
        super.onFirstResume()
        trackShow()
    }

    /**
     * Refreshes the reward text and coin display on each resume, picking up values stored by
     * updateReward while paused.
     */
    override fun onResume() {
        super.onResume()
        updateRewardText()
        showCoinValue(StoneStatusManager.instance.getCoinValue())
    }

    override fun onAdOpened() {
        super.onAdOpened()
        AdEvents.showRewardAd()
    }

    /**
     * Sends the dismiss notification whenever the view goes away, unless the close button's
     * interstitial already took over that duty.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (!closedByUser) {
            NotificationEvents.notifyRewardDismiss(rewardValue, rewardType)
        }
    }

    /**
     * Stops the rotation and countdown and releases the ad view before the base class finishes
     * destroying the fragment.
     */
    override fun onDestroy() {
        lightAnimation?.cancel()
        lightAnimation = null
        view?.findViewById<ImageView>(R.id.light_view)?.clearAnimation()
        closeTimer?.cancel()
        closeTimer = null
        releaseAdView()
        super.onDestroy()
    }

    @SuppressLint("SetTextI18n")
    private fun showCoinValue(coinValue: Int) {
        view!!.findViewById<TextView>(R.id.coin_value_text).setText(coinValue.toString())
        view!!.findViewById<TextView>(R.id.money_value_text).setText(
            "≈" + NumberFormatter.formatScaled(coinValue) + resources.getString(
                R.string.yuan
            )
        )
    }

    /**
     * Colours only the formatted amount inside the reward sentence: type 1 uses the coin name in
     * yellow, any other type the wealth-value name in purple. The span starts at the first place
     * the formatted amount appears in the sentence.
     */
    private fun updateRewardText() {
        val rewardColor: Int
        val rewardName: String
        if (rewardType == 1) {
            rewardColor = Color.parseColor("#ffd909")
            rewardName = getString(R.string.coin)
        } else {
            rewardColor = Color.parseColor("#dc36ff")
            rewardName = getString(R.string.wealth_value)
        }
        val formatted = NumberFormatter.formatAbbreviated(rewardValue)
        val content = getString(R.string.reward_content, formatted, rewardName)
        val spannable = SpannableString(content)
        val start = content.indexOf(formatted)
        spannable.setSpan(
            ForegroundColorSpan(rewardColor),
            start,
            start + formatted.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        view!!.findViewById<TextView>(R.id.content_text).setText(spannable)
    }

    /**
     * True only for event type 20 while the merge-100 config switch is on; the same type otherwise
     * counts as a game task.
     */
    private fun isUnlockEvent(): Boolean {
        return ConfigManager.instance.isMerge100Enabled()
            && rewardEventType == 20
    }

    /**
     * Logs the generic click event, then a red-packet event for types 7, 11 and 12 only.
     */
    private fun trackClickByType() {
        logRewardEvent("_Click")
        AdEvents.clickWatchRewardButton()
        when (rewardEventType) {
            7 -> {
                RedPacketEvents.clickRewardUpgrade()
            }

            11 -> {
                RedPacketEvents.clickRewardPitprops()
            }

            12 -> {
                RedPacketEvents.clickRewardFloatbox()
            }
        }
    }

    /**
     * Builds the event name from type and action, e.g. reward type 1, action "_Click" and event
     * type 7 give "RewardAlert_Coin_Click_Upgrade"; an unlisted event type adds no suffix. The
     * reward value is sent as the "coin" parameter.
     */
    private fun logRewardEvent(action: String) {
        val eventName = StringBuilder()
        eventName.append("RewardAlert")
        if (rewardType == 2) {
            eventName.append("_Score")
        } else if (rewardType == 1) {
            eventName.append("_Coin")
        }
        eventName.append(action)
        when (rewardEventType) {
            2 -> eventName.append("_Treasure")
            1 -> eventName.append("_DailyTask")
            7 -> eventName.append("_Upgrade")
            11 -> eventName.append("_PitProps")
            12 -> eventName.append("_FloatBox")
            20 -> {
                if (ConfigManager.instance.isMerge100Enabled()) {
                    eventName.append("_Unlock")
                } else {
                    eventName.append("_GameTask")
                }
            }
            16 -> eventName.append("_Checkin")
            5 -> eventName.append("_LuckyDraw")
            36 -> eventName.append("_PitSupply")
            37 -> eventName.append("_Rail")
        }

        val params: MutableMap<String, Any> = HashMap()
        params["coin"] = rewardValue.toString()
        AnalyticsLogger.logEventWithMap(eventName.toString(), params)
    }

    /**
     * Name used as the "type" parameter of ad events and as the interstitial position, e.g. event
     * type 11 gives "occupyprop" and unlisted types give "other".
     */
    private fun getEventTypeName(): String {
        return when (rewardEventType) {
            20 -> {
                if (ConfigManager.instance.isMerge100Enabled()) {
                    "unlock"
                } else {
                    "gametask"
                }
            }

            7 -> "upgrade"
            16 -> "dailysign"
            11 -> "occupyprop"
            12 -> "suspendedbox"
            36 -> "supplybox"
            5 -> "cashcenter"
            1 -> "dailytask"
            37 -> "minecart"
            2 -> "treasurehunt"
            else -> "other"
        }
    }

    private fun trackShow() {
        logRewardEvent("_Show")
    }

    /**
     * Asks the server to double the reward. A failed request shows its message; rewardClaimed
     * stays false unless the response code is 0.
     */
    private fun fetchRewardDouble() {
        // On code 0, a positive coin total is stored and shown only while the fragment is
        // attached, a wealth-value reward is added to the dog total, and for source 1 it is also
        // added to rewardValue and the session value.
        ApiClient.getInstance().getRewardDouble(
            eventId, rewardType, rewardValue, rewardEventType, rewardEventId,
            object : ResultCallback<RewardDoubleBean?> {
                override fun onSuccess(result: RewardDoubleBean?) {
                    if (result == null) return
                    if (result.getCode() == 0) {
                        val data = result.getData()
                        if (data.getTotal_coin_value() > 0 && context != null) {
                            StoneStatusManager.instance.setCoinValue(
                                data.getTotal_coin_value()
                            )
                            showCoinValue(data.getTotal_coin_value())
                        }
                        if (data.getReward_type() == 2) {
                            StoneStatusManager.instance.addTotalDogValue(
                                data.getReward_value()
                            )
                        }
                        if (source == 1 && data.getReward_type() == 2) {
                            rewardValue += data.getReward_value()
                            UserState.getInstance().setSessionValue(data.getReward_value())
                        }
                        setRewardClaimed(true)
                    }
                }

                override fun onFailure(message: String) {
                    ToastUtils.showMessage(message)
                }
            })
    }

    fun hasEventId(): Boolean {
        return !TextUtils.isEmpty(eventId)
    }

    fun isRewardClaimed(): Boolean {
        return rewardClaimed
    }

    fun setRewardClaimed(claimed: Boolean) {
        this.rewardClaimed = claimed
    }

    companion object {

        /**
         * Same as createWithEventId with an empty event id, for callers that receive the id later
         * through updateReward.
         */
        @JvmStatic
        fun create(
            fragmentManager: FragmentManager?,
            rewardType: Int,
            rewardValue: Double,
            rewardEventType: Int,
            rewardEventId: Int,
            source: Int
        ): DoubleRewardDialogFragment {
            return createWithEventId(
                fragmentManager, "", rewardType, rewardValue, rewardEventType, rewardEventId, source
            )
        }

        /**
         * Packs the reward into arguments that onCreate reads back under the same keys.
         */
        @JvmStatic
        fun createWithEventId(
            fragmentManager: FragmentManager?,
            eventId: String?,
            rewardType: Int,
            rewardValue: Double,
            rewardEventType: Int,
            rewardEventId: Int,
            source: Int
        ): DoubleRewardDialogFragment {
            val args = Bundle()
            args.putString("bundle_key_event_id", eventId)
            args.putInt("bundle_key_reward_type", rewardType)
            args.putDouble("bundle_key_reward_value", rewardValue)
            args.putInt("bundle_key_reward_event_type", rewardEventType)
            args.putInt("bundle_key_reward_event_id", rewardEventId)
            args.putInt("bundle_key_source", source)

            val fragment = DoubleRewardDialogFragment()
            fragment.setArguments(args)
            // Only reward types 1 and 2 are shown; the fragment is returned either way, so callers
            // get it even when it is not displayed.
            if (rewardType == 2 || rewardType == 1) {
                BaseDialogFragment.showDialog(fragment, fragmentManager, "RewardDialogFragment")
            }
            return fragment
        }
    }
}
