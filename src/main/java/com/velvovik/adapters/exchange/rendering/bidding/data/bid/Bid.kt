package com.velvovik.adapters.exchange.rendering.bidding.data.bid

import com.velvovik.adapters.exchange.rendering.models.openrtb.bidRequests.BidExt
import com.velvovik.adapters.exchange.rendering.models.openrtb.bidRequests.BidRequestExtras

/** The exchange's answer to a bid request (OpenRTB bid response). */
class Bid {
    var currency = ""
    var bidId = ""
    var ext: BidExt? = null
    var seatBid: SeatBid? = null
    var extras: BidRequestExtras? = null
    var hasError = false
    var errorMessage: String? = null

    /** The response extension's media settings, applied to the placement before rendering. */
    val openMedia: BidExt?
        get() = ext

    fun firstBid(): BidInfo? = seatBid?.bids?.firstOrNull()

    fun getWinningBid(): BidInfo? = firstBid()
}

/** The bids of one bidder. */
class SeatBid(val seat: String?, val bids: List<BidInfo>)

/**
 * One bid: its price and creative (markup), size, the win (nurl), billing (burl, named
 * clickUrl) and loss (lurl, named eventUrl) notices, and its own extension.
 */
class BidInfo(
    val id: String,
    val price: Double,
    var markup: String?,
    val creativeId: String?,
    val width: Int,
    val height: Int,
    val winUrl: String?,
    val clickUrl: String?,
    val eventUrl: String?,
    val extras: BidRequestExtras?
)
