package com.velvovik.internal.bidding

import com.velvovik.internal.content.ContentRequest
import com.velvovik.internal.mediation.MediationAgent
import com.velvovik.internal.mediation.NetworkConfig
import com.velvovik.internal.services.SdkServices
import com.velvovik.mediation.api.AdEventListener
import com.velvovik.mediation.core.Ad
import com.velvovik.mediation.core.AdExtras
import com.velvovik.mediation.core.BidAd
import errors.AdError
import remoteconfig.LogUtils
import util.ValueHolder
import java.lang.ref.WeakReference

internal abstract class BaseBiddingUnit(
    config: NetworkConfig,
    request: ContentRequest
) : MediationAgent(config, request), BidAd {

    final override var extras: AdExtras? = null
    @JvmField var price = 0.0
    @JvmField var bidTime = 0L
    /**
     * Defaults to 33, the same code onBidFailed records on failure.
     */
    @JvmField var errorCode = 33

    // Holds a weak reference to the listener.
    @JvmField val listenerRefHolder = ValueHolder(null, 20)

    /**
     * Expiry is the exact inverse of hasValidAd, matching takeAd.
     */
    override fun isExpired(): Boolean {
        return !hasValidAd()
    }

    final override fun getFloorPenaltySec(): Int {
        // The penalty comes from the adapter config key bid_penalty_sec, and is 0 when there is no
        // adapter or config.
        return request.adapter?.getConfig()?.getInt(0, "bid_penalty_sec") ?: 0
    }

    abstract fun makeBidRequest(request: ContentRequest, adUnit: String, price: Double)

    fun onBidFailed(reason: Int) {
        // Unknown reasons still produce a message; for example, 5 gives "Invalid bid with reason
        // 5".
        val message = when (reason) {
            3 -> "Invalid Bid response"
            7 -> "Missing ad markup"
            9 -> "Missing bid price"
            10 -> "Missing minimum data, or invalid currency"
            else -> "Invalid bid with reason $reason"
        }
        // State changes before the failure is recorded and reported, so failure callbacks see the
        // new state.
        state = 2
        markFailed(reason, 33, 0.0)
        if (SdkServices.debugEnabled) {
            LogUtils.log(
                StringBuilder().append(getLogTag()).append(": ").append("Failed: $message"),
                "",
                2,
                "CAS.AI"
            )
        }
        notifyRequestFailed(request, AdError(0, message))
    }

    final override fun takeAd(): Ad? {
        return if (hasValidAd()) this else null
    }

    override fun getBidResponse(): String? {
        return request.payload
    }

    final override fun getUnitId(): String? {
        return request.unitId
    }

    final override fun setUnitId(value: String) {
        request.unitId = value
    }

    override fun getCreativeId(): String? {
        return currentAd?.getCreativeId()
    }

    override fun setCreativeId(value: String?) {
        currentAd?.setCreativeId(value)
    }

    final override fun setListener(listener: AdEventListener?) {
        // The listener is stored weakly so this unit does not keep it alive; null clears it.
        listenerRefHolder.value = if (listener != null) WeakReference(listener) else null
    }

    final override fun getListener(): AdEventListener? {
        // Returns null once the listener has been garbage collected.
        val reference = listenerRefHolder.value as WeakReference<*>?
        return reference?.get() as AdEventListener?
    }

}
