package com.velvovik.mediation.core

/**
 * A request that asks a network for a bid rather than for an ad of the waterfall: the agent
 * answers it with itself as a [BidAd] through [AdRequest2.onAdLoaded], and loads the ad once
 * the bid wins ([BidAd.notifyWin]).
 */
interface BiddingRequest : AdRequest2
