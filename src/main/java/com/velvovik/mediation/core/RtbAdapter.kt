package com.velvovik.mediation.core

import com.velvovik.internal.bidding.BiddingBannerUnit

/**
 * An adapter that fetches a bid for a request itself (real-time bidding).
 */
interface RtbAdapter {
    fun fetchAdBid(request: BiddingBannerUnit): AdResult?
}

/**
 * The agent loadAd gives for the request's format: the bid of a network whose loaders answer a
 * bidding request ([BiddingRequest]) with a bid and a waterfall request with an ad.
 */
fun MediationAdapter.loadAdForBid(request: BiddingBannerUnit): AdResult? = when (request.format.index()) {
    1 -> loadAd(request as AdLifecycle)
    2 -> loadAd(request as AdCallback)
    3 -> loadAd(request as RewardedCapable)
    4 -> loadAd(request as NativeAdRequest)
    else -> loadAd(request as BannerAd2)
}
