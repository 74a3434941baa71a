/*
 * Test mediation adapter whose every load returns an agent at once, with no network work. initAds
 * marks it ready, which isInitialized then reports, and signals success through the request. The
 * banner agent builds a text view, and the full-screen agents report their events straight from
 * show.
 */
package com.velvovik.adapters

import android.view.View
import android.widget.TextView
import com.velvovik.internal.content.AdapterInitializer
import com.velvovik.mediation.api.AdEventListener2
import com.velvovik.mediation.core.AdAgent
import com.velvovik.mediation.core.AdCallback
import com.velvovik.mediation.core.AdLifecycle
import com.velvovik.mediation.core.AdPresenter
import com.velvovik.mediation.core.AdResult
import com.velvovik.mediation.core.AdViewFactory
import com.velvovik.mediation.core.BannerAd2
import com.velvovik.mediation.core.InitRequest
import com.velvovik.mediation.core.MediationAdapter
import com.velvovik.mediation.core.RewardedCapable
import kotlin.reflect.KClass

/** A network adapter for tests ("net": "Test"): its interstitial and banner load at once;
 * the interstitial closes when shown. */
class TestAdapter : MediationAdapter() {
    private var ready = false

    override fun getNetworkClass(): KClass<*> = TestAdapter::class

    override fun getAdapterVersion() = "1.0"

    override fun getSDKVersion() = "1.0"

    override fun isInitialized() = ready

    /**
     * Sets ready before onInitSuccess, so a check of isInitialized made from that callback already
     * sees true. The cast throws for an InitRequest of any other type.
     */
    override fun initAds(request: InitRequest) {
        ready = true
        (request as AdapterInitializer).onInitSuccess()
    }

    override fun loadAd(request: BannerAd2): AdResult = object : AdAgent(), AdViewFactory {
        override fun createView(request: BannerAd2, listener: AdEventListener2): View =
            TextView(listener.getContextService().getContext()).apply { text = "Test banner" }
    }

    /** Rewarded: when shown it pays its price, grants the reward and closes. */
    override fun loadAd(request: AdCallback): AdResult = object : AdAgent(), AdPresenter {
        // Closing is reported last, after the revenue and the reward.
        override fun show(listener: AdEventListener2) {
            listener.onAdShowing(this)
            listener.onRevenuePaid(this)
            listener.onAdRewarded(this)
            listener.onAdClosed(this)
        }
    }

    /** App open: shown like the rewarded ad. */
    override fun loadAd(request: RewardedCapable): AdResult = loadAd(request as AdCallback)

    /**
     * Reports no revenue and no reward: showing this ad only opens and closes it.
     */
    override fun loadAd(request: AdLifecycle): AdResult = object : AdAgent(), AdPresenter {
        override fun show(listener: AdEventListener2) {
            listener.onAdShowing(this)
            listener.onAdClosed(this)
        }
    }
}
