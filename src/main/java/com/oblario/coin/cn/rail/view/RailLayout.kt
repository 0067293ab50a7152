/*
 * Hosts the mine-cart rail as a FrameLayout and acts as the RailView for a RailPresenter, which it
 * creates and attaches during construction. Setup inflates layout_rail, picks the background from
 * a config flag and builds three alpha animators on iv_light, which resetCartView and hideCartView
 * then drive. The presenter calls back into the reward methods: dispatchReward adds a tappable
 * FlyCoinView, while showCoinReward and showCartReward open dialogs and credit CartManager from
 * the server's reply. The host drives the presenter through resumeRail, stopRail and onPause, and
 * onPause also detaches it from this view.
 */
package com.oblario.coin.cn.rail.view

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import app.coin.config.ConfigManager
import app.api.ApiClient
import app.net.api.ResultCallback
import app.stats.tracker.EventTracker
import app.rail.RailView
import app.rail.cart.CartManager
import app.rail.presenter.RailPresenter
import app.cart.anim.FlyCoinView
import app.redpacket.status.StoneStatusManager
import common.util.NetworkUtils
import app.util.ToastUtils
import com.oblario.coin.cn.R
import com.oblario.coin.cn.common.http.api.bean.RailRewardBean
import com.oblario.coin.cn.common.reward.BigCoinDialogFragment
import com.oblario.coin.cn.common.reward.DoubleRewardDialogFragment
import com.oblario.coin.cn.common.reward.SingleRewardDialogFragment
import com.oblario.coin.cn.farm.NetworkErrorDialogFragment
import com.tormerio.app.framework.activity.HSAppCompatActivity
import lib.stats.ConfigCenter

class RailLayout : FrameLayout, RailView {

    companion object {}

    /**
     * Every constructor ends in setupViews, so the presenter, inflated children and animators
     * exist as soon as the view is built.
     */
    constructor(context: Context) : super(context) {
        setupViews()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setupViews()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        setupViews()
    }

    private var presenter: RailPresenter? = null

    /**
     * Read once in setupViews from ConfigManager.isRailShown; it chooses the background and gates
     * resumeRail.
     */
    private var railEnabled = false
    /**
     * All three animators animate the alpha of iv_light and stay null until initAnimators runs.
     */
    private var fadeInAnimator: Animator? = null
    private var pulseAnimator: Animator? = null
    private var fadeOutAnimator: Animator? = null

    private var viewCache: HashMap<Int, View>? = null

    /**
     * Looks the id up in a lazily created map and falls back to findViewById only on a miss,
     * storing the result so later calls skip the tree search. The lookups in setupViews all come
     * after the inflate call, so they resolve the inflated children.
     */
    fun findCachedView(id: Int): View {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

    /**
     * Stops the looping pulse and any running fade-in before fading iv_light from 1 to 0; without
     * the cancel, the infinite pulse would keep resetting alpha.
     */
    override fun resetCartView() {
        pulseAnimator?.cancel()
        fadeInAnimator?.cancel()
        fadeOutAnimator?.start()
    }

    /**
     * Only acts when hosted in an HSAppCompatActivity. Online, it opens the dialog first and lets
     * the reward callback fill it in. Offline, it shows an error dialog whose retry re-enters this
     * method, so the network check runs again.
     */
    override fun showCoinReward(type: Int, value: Double) {
        if (context is HSAppCompatActivity) {
            if (NetworkUtils.isNetworkAvailable(-1)) {

                val doubleRewardFragment = DoubleRewardDialogFragment.create((context as HSAppCompatActivity).supportFragmentManager, type, value, 37, 0, 1)

                presenter?.fetchRailReward(type, value, DoubleRewardCallback(doubleRewardFragment))

            } else {
                NetworkErrorDialogFragment.newInstance((context as HSAppCompatActivity).supportFragmentManager)
                        .setRetryListener(object : NetworkErrorDialogFragment.RetryListener {
                            override fun onRetry() {
                                showCoinReward(type, value)
                            }
                        })
            }
        }
    }

    /**
     * Type 1 selects the coin drawables and any other type selects the wealth drawables. Each call
     * adds a new FlyCoinView to cart_container.
     */
    override fun dispatchReward(type: Int, value: Double, source: Int) {
        val flyCoinImage = FlyCoinView(context)

        if (type == 1) {
            flyCoinImage.setLightResources(R.drawable.ic_cart_coin, R.drawable.light_in_cart_coin, R.drawable.light_cart_bottom_coin)
        } else {
            flyCoinImage.setLightResources(R.drawable.ic_cart_wealth, R.drawable.light_in_cart_wealth, R.drawable.light_cart_bottom_wealth)
        }

        (findCachedView(R.id.cart_container) as FrameLayout).addView(flyCoinImage)
        flyCoinImage.startAnimations()
        flyCoinImage.findViewById<View>(R.id.view).setOnClickListener(
                object : OnClickListener {
                    override fun onClick(v: View?) {
                        // After the first accepted tap, image_reward is INVISIBLE, so later taps
                        // return here; this keeps addCartCount, the click event and fetchReward to
                        // one call per coin.
                        if (flyCoinImage.findViewById<View>(R.id.image_reward).visibility != View.VISIBLE) {
                            return
                        }
                        flyCoinImage.findViewById<View>(R.id.image_reward).visibility = View.INVISIBLE
                        flyCoinImage.findViewById<View>(R.id.image_bottom_light).visibility = View.INVISIBLE
                        flyCoinImage.findViewById<View>(R.id.image_in_cart_light).visibility = View.INVISIBLE
                        CartManager.getInstance().addCartCount()
                        EventTracker.INSTANCE.clickMinecart(type)
                        presenter?.fetchReward(type, value, source)
                    }
                }
        )
        // The show event is logged on every dispatch, while the click event is logged only on the
        // claiming tap.
        EventTracker.INSTANCE.showMinecart(type)

    }

    /**
     * The pulse has a 200 ms start delay equal to the fade-in duration, so it begins as the
     * fade-in ends.
     */
    override fun hideCartView() {
        findCachedView(R.id.iv_light).visibility = View.VISIBLE
        fadeInAnimator?.start()
        pulseAnimator?.start()
    }


    override fun showCartReward(type: Int, value: Double) {
        if (context is HSAppCompatActivity) {
            val fm = (context as HSAppCompatActivity).supportFragmentManager

            // The switch defaults to true when absent. The single-reward path makes no reward
            // request here.
            if (ConfigCenter.getBoolean("topic-7mbph6s7j", "coin_pop_show_switch", true)) {
                val fragment = BigCoinDialogFragment.Companion().show(fm, 37, value)
                fragment.setListener(BigCoinRewardListener(value, fragment))
            } else {
                SingleRewardDialogFragment.newInstance(fm, 37, 1, value)
            }
        }
    }

    /**
     * Nested without inner, so it holds no reference to the layout. A refusal (receive false)
     * sends nothing. A null result, or any code other than 0 or 51201, shows the failure toast.
     * Code 51201 credits coinDailyLimit and returns without updating StoneStatusManager or calling
     * claimReward. Code 0 credits reward_value truncated by toInt, so 12.7 adds 12, then stores
     * the total and claims.
     */
    private class BigCoinRewardListener(private val value: Double, private val it: BigCoinDialogFragment) : BigCoinDialogFragment.RewardListener {

        override fun onResult(receive: Boolean) {
            if (!receive) {
                return
            }

            ApiClient.getInstance().getRailReward(1, value, object : ResultCallback<RailRewardBean> {
                override fun onSuccess(result: RailRewardBean?) {
                    if (result == null) {
                        ToastUtils.showResource(R.string.task_collect_failure)
                        return
                    }
                    if (result.code == 51201) {
                        CartManager.getInstance().addCoinValue(ConfigManager.instance.coinDailyLimit)
                        return
                    }
                    if (result.code == 0) {
                        CartManager.getInstance().addCoinValue(result.data.reward_value.toInt())
                        StoneStatusManager.instance.setCoinValue(result.data.total_coin_value)
                        it.claimReward(result.data.reward_value)
                    } else {
                        ToastUtils.showResource(R.string.task_collect_failure)
                    }
                }

                override fun onFailure(errorMsg: String) {
                    ToastUtils.showResource(R.string.task_collect_failure)
                }
            })
        }
    }

    /**
     * Handles the same two codes as BigCoinRewardListener. A null result or any other code is
     * dropped silently, and a failure shows the server's message instead of the resource string.
     */
    private class DoubleRewardCallback(private val fragment: DoubleRewardDialogFragment) : ResultCallback<RailRewardBean> {

        override fun onSuccess(result: RailRewardBean?) {
            if (result != null) {
                if (result.code == 51201) {
                    CartManager.getInstance().addCoinValue(ConfigManager.instance.coinDailyLimit)
                    return
                }
                if (result.code == 0) {
                    CartManager.getInstance().addCoinValue(result.data.reward_value.toInt())
                    fragment.updateReward(result.data.event_id, result.data.reward_value, result.data.total_coin_value)
                }
            }
        }

        override fun onFailure(errorMsg: String) {
            ToastUtils.showMessage(errorMsg)
        }
    }

    /**
     * Fade-in and fade-out each run for 200 ms. The pulse goes 1 to 0.6 to 1 over 1400 ms and
     * restarts forever. The ValueAnimator cast is needed because the fields are typed as Animator.
     */
    fun initAnimators() {
        fadeInAnimator = ObjectAnimator.ofFloat(findCachedView(R.id.iv_light), "alpha", 0f, 1f)
        fadeInAnimator?.duration = 200
        fadeInAnimator?.interpolator = LinearInterpolator()

        pulseAnimator = ObjectAnimator.ofFloat(findCachedView(R.id.iv_light), "alpha", 1f, 0.6f, 1f)
        pulseAnimator?.duration = 1400
        pulseAnimator?.startDelay = 200
        pulseAnimator?.interpolator = LinearInterpolator()
        if (pulseAnimator is ValueAnimator) {
            (pulseAnimator as ValueAnimator).repeatMode = ValueAnimator.RESTART
            (pulseAnimator as ValueAnimator).repeatCount = ValueAnimator.INFINITE
        }

        fadeOutAnimator = ObjectAnimator.ofFloat(findCachedView(R.id.iv_light), "alpha", 1f, 0f)
        fadeOutAnimator?.duration = 200
        fadeOutAnimator?.interpolator = LinearInterpolator()
    }

    /**
     * The presenter is created and attached before the layout is inflated, and initAnimators runs
     * last because it looks up iv_light.
     */
    fun setupViews() {
        presenter = RailPresenter()
        presenter?.attachView(this)
        presenter?.attach()
        LayoutInflater.from(context).inflate(R.layout.layout_rail, this)
        railEnabled = ConfigManager.instance.isRailShown

        if (railEnabled) {
            findCachedView(R.id.root_view).setBackgroundResource(R.drawable.bg_mine_cart)
        } else {
            findCachedView(R.id.root_view).setBackgroundResource(R.drawable.bg_mine_cart_no_rail)
            // Without the rail, the rail end image is removed from layout as well as hidden.
            findCachedView(R.id.iv_rail_end).visibility = View.GONE
        }

        findCachedView(R.id.iv_mountain).setOnClickListener(MountainClickListener)
        initAnimators()
    }

    object MountainClickListener : OnClickListener {
        override fun onClick(v: View?) {
        }
    }

    /**
     * Detaches the presenter and then the view; setupViews is the only place in this class that
     * attaches them.
     */
    fun onPause() {
        presenter?.detach()
        presenter?.detachView()
    }

    /**
     * Does nothing when the rail is disabled, so the presenter is never started in that case.
     */
    fun resumeRail() {
        if (!railEnabled) {
            return
        }
        presenter?.start()
    }

    /**
     * Unlike resumeRail, this stops the presenter whether or not the rail is enabled.
     */
    fun stopRail() {
        presenter?.stop()
    }
}
