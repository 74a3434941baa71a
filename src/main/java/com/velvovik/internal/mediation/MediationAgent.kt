package com.velvovik.internal.mediation

import com.velvovik.internal.content.ContentRequest

/**
 * A bidding unit: a waterfall unit whose price comes from a bid. A round starts it with
 * [startBidRequest]; the controller then tells it whether it won ([onWon]) or lost
 * ([notifyLoss], with an OpenRTB loss reason).
 */
abstract class MediationAgent(
    config: NetworkConfig,
    request: ContentRequest
) : AdLoadController(config, request) {

    /** When the bid expires (millis); 0 when there is none or it does not expire. */
    @JvmField
    var expirationTime = 0L

    /** A unit whose ad is handed out but kept for reuse (single use ads). */
    fun hasCachedAd(): Boolean = state == 11

    /** A unit without a usable adapter takes no part in rounds. */
    fun isDisabled(): Boolean = request.adapter == null || request.adapter === InvalidAdapter

    abstract fun startBidRequest(params: ContentRequest, token: String, price: Double)

    abstract fun onWon(params: ContentRequest, secondPrice: Double, network: Int)

    abstract fun notifyLoss(reason: Int, network: Int, price: Double)
}
