package com.velvovik.mediation.bidding

import com.velvovik.internal.content.ContentRequest
import com.velvovik.internal.mediation.NetworkConfig
import com.velvovik.internal.services.DataPostListener
import com.velvovik.internal.services.HttpRequestTask
import com.velvovik.mediation.core.Ad2
import com.velvovik.mediation.core.AdAgent
import com.velvovik.mediation.core.BidAd
import okhttp3.Request

/**
 * A bid a network adapter made for a network entry (request) and unit (requestInfo). Its
 * price is the [response] price; once it wins, [notifyWin] loads the ad into the request, and
 * [finishLoading] hands the loaded [ad] over.
 */
abstract class MediationBidAd(
    @JvmField val request: NetworkConfig,
    @JvmField val requestInfo: String
) : AdAgent(request.id, requestInfo), BidAd {

    @JvmField
    var response: BidResponse? = null

    /** The ad loaded for the bid. */
    @JvmField
    var ad: Ad2? = null

    /** The request the bid's ad loads into. */
    @JvmField
    var contentRequest: ContentRequest? = null

    val price: Double
        get() = response?.price ?: 0.0

    override var costPerMille: Double
        get() = price
        set(value) {}

    override val bidResponse: String?
        get() = response?.markup ?: response?.let { "" + it.price }

    /** Hands the loaded [ad] to the request it was loaded for. */
    open fun finishLoading() {
        val loaded = ad ?: return
        contentRequest?.onAdLoaded(null, loaded)
    }

    /** Sends the win notice (nurl) of the bid; the answer goes to listener. */
    fun sendBidNotice(listener: DataPostListener) {
        val bid = response ?: return
        val url = bid.buildNoticeUrl("nurl", bid.price, bid.price, "") ?: return
        HttpRequestTask(Request.Builder().url(url), listener, null).run()
    }
}
