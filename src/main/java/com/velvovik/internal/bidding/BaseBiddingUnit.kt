/*
 * Base for a mediation agent that also serves as a bid ad. It keeps bid data (price, bid time,
 * error code, extras) and maps unit id, bid response and creative id onto the request and its
 * current ad. A won round is handed to onWon, and a failed bid goes through a loss notice and a
 * load failure. Availability depends only on hasValidAd, and the listener is held weakly in a
 * reference holder.
 */
package com.velvovik.internal.bidding

import com.velvovik.internal.content.ContentRequest
import com.velvovik.internal.mediation.MediationAgent
import com.velvovik.internal.mediation.NetworkConfig
import com.velvovik.internal.services.SdkServices
import com.velvovik.mediation.api.AdEventListener2 as AdEventListener
import com.velvovik.mediation.core.Ad2 as Ad
import com.velvovik.mediation.core.AdExtras
import com.velvovik.mediation.core.BidAd
import errors.AdError2 as AdError
import remoteconfig.LogUtils
import refs.ReferenceHolder
import java.lang.ref.WeakReference

abstract class BaseBiddingUnit(
    config: NetworkConfig,
    request: ContentRequest
) : MediationAgent(config, request), BidAd {

    final override var extras: AdExtras? = null
    @JvmField var price = 0.0
    @JvmField var bidTime = 0L
    @JvmField var errorCode = 33

    // Holds a weak reference to the listener.
    @JvmField val listenerRefHolder = ReferenceHolder(null, 20)

    /**
     * Expiry is the inverse of hasValidAd, so takeAd returns this exactly when isExpired is false.
     */
    override fun isExpired(): Boolean {
        return !hasValidAd()
    }

    /**
     * Reads "bid_penalty_sec" from the request adapter's config. A missing adapter, a missing
     * config or an absent key all yield 0.
     */
    final override fun getFloorPenaltySec(): Int {
        return request.adapter?.config?.getInt(0, "bid_penalty_sec") ?: 0
    }

    /** The unit's bid won the round: its ad loads into request (see [onWon]). */
    override fun notifyWin(request: ContentRequest, clearingPrice: Double, network: Int) {
        onWon(request, clearingPrice, network)
    }

    /**
     * Reason codes 3, 7, 9 and 10 map to fixed messages. Any other code, for example 5, becomes
     * "Invalid bid with reason 5".
     */
    fun onBidFailed(reason: Int) {
        val message = when (reason) {
            3 -> "Invalid Bid response"
            7 -> "Missing ad markup"
            9 -> "Missing bid price"
            10 -> "Missing minimum data, or invalid currency"
            else -> "Invalid bid with reason $reason"
        }
        state = 2
        // The loss notice carries the caller's reason, not the mapped message, with a price of
        // 0.0.
        notifyLoss(reason, 33, 0.0)
        if (SdkServices.debugMode) {
            LogUtils.log(
                StringBuilder().append(getLogTag()).append(": ").append("Failed: $message"),
                "",
                2,
                "CAS.AI"
            )
        }
        // The load failure is reported last, with code 0 and the mapped message. This happens
        // after the state change and the loss notice.
        onAdLoadFailed(request, AdError(0, message))
    }

    /**
     * Hands out the unit itself as the ad, but only while hasValidAd holds.
     */
    final override fun takeAd(): Ad? {
        return if (hasValidAd()) this else null
    }

    /**
     * Read from the request's payload on every access, so it follows later changes to the payload.
     */
    override val bidResponse: String?
        get() = request.payload

    /**
     * There is no backing field: reads and writes go straight to request.unitId.
     */
    final override var unitId: String
        get() = request.unitId
        set(value) {
            request.unitId = value
        }

    /**
     * With no current ad, the getter yields null and the setter does nothing.
     */
    override var creativeId: String?
        get() = currentAd?.creativeId
        set(value) {
            currentAd?.creativeId = value
        }

    final override fun setListener(listener: AdEventListener?) {
        // Only a WeakReference is stored, so the holder does not keep the listener reachable.
        // Passing null clears it.
        listenerRefHolder.reference = if (listener != null) WeakReference(listener) else null
    }

    /**
     * Null when no listener was set or when the referent has been collected.
     */
    final override val listener: AdEventListener?
        get() {
            val reference = listenerRefHolder.reference as WeakReference<*>?
            return reference?.get() as AdEventListener?
        }

}
