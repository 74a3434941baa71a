package com.velvovik.mediation.core

import com.velvovik.internal.bidding.BiddingBannerUnit

/**
 * An adapter that fetches a bid for a request itself (real-time bidding).
 */
interface RtbAdapter {
    fun fetchAdBid(request: BiddingBannerUnit): AdResult?
}
