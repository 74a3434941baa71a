package com.velvovik.mediation.bidding

import com.velvovik.mediation.NetworkInfo
import com.velvovik.mediation.api.BiddingCallback
import com.velvovik.mediation.core.AdResult
import errors.AdError2

/**
 * A bid a network makes on its own for a unit of a format (the network entry [network]): once
 * the network answered, [bidResponse] holds the price and [notifyBidReady] hands it to the
 * [callback] waiting for it; [onError] fails it. [ad] is the agent whose preload makes the bid.
 */
abstract class BiddingAgent(
    @JvmField val unitId: String,
    @JvmField val format: Int,
    @JvmField val network: NetworkInfo
) {
    @JvmField
    var bidResponse: BidResponse? = null

    @JvmField
    var ad: AdResult? = null

    @JvmField
    var callback: BiddingCallback? = null

    fun notifyBidReady() {
        val price = bidResponse?.price ?: return onError(AdError2.NO_FILL)
        callback?.onSignalsReady(price.toString())
    }

    fun onError(error: AdError2) {
        callback?.onSignalsFailed(error)
    }
}
