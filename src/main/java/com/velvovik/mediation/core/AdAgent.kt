package com.velvovik.mediation.core

import com.velvovik.mediation.AdController
import com.velvovik.mediation.api.AdEventListener2
import com.velvovik.sdk.base.Scheduler
import errors.AdError2

/**
 * Base of the ads that network adapters create. The request calls [load] once the adapter has
 * returned the agent; the agent then reports through [onAdLoaded] or [onAdFailedToLoad], and
 * after the load through [listener].
 */
abstract class AdAgent() : Ad2, AdLoader2, AdController {

    constructor(sourceId: Int, unitId: String) : this() {
        this.sourceId = sourceId
        this.unitId = unitId
    }

    override var sourceId: Int = 33
    override var sourceName: String? = null
    override var costPerMille: Double = 0.0
    override var revenuePrecision: Int = 2
    override var unitId: String = ""
    override var creativeId: String? = null
    override var extras: AdExtras? = null

    private var eventListener: AdEventListener2? = null

    override val listener: AdEventListener2?
        get() = eventListener

    /** The request this ad loads for, set by [load]. */
    @JvmField
    var adRequest: AdRequest2? = null

    @JvmField
    var expired = false

    override fun setListener(listener: AdEventListener2?) {
        eventListener = listener
    }

    override fun isExpired(): Boolean = expired

    /** Marks the ad expired and tells the listener so. */
    fun setAdExpired() {
        expired = true
        listener?.onAdHidden(this)
    }

    override fun destroy() {}

    override fun getLogTag(): String = adRequest?.getLogTag() ?: javaClass.simpleName

    /** Starts loading for the request; the default reports success at once. */
    override fun load(request: AdRequest2) {
        this.adRequest = request
        onAdLoaded()
    }

    open fun onAdLoaded() {
        adRequest?.onAdLoaded(null, this)
    }

    fun onAdFailedToLoad(error: AdError2) {
        val request = adRequest ?: return
        Scheduler.runInBackground(Runnable { request.onError(error) })
    }

    /** Open, as networks name their own click and close callbacks alike. */
    open fun onAdClicked() {
        listener?.onAdClicked(this)
    }

    open fun onAdShown() {
        listener?.onAdShowing(this)
    }

    open fun onAdClosed() {
        listener?.onAdClosed(this)
    }

    fun onAdFailedToShow(error: AdError2) {
        listener?.onAdError(this, error)
    }

    fun onUserEarnedReward() {
        listener?.onAdRewarded(this)
    }
}
