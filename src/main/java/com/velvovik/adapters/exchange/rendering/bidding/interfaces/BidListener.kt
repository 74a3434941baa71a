package com.velvovik.adapters.exchange.rendering.bidding.interfaces

import errors.AdError2

/**
 * What an interstitial view tells the ad it renders for: loaded or failed, then shown, clicked
 * and closed. The library's ads (AdAgent) have these members.
 */
interface BidListener {
    fun onAdLoaded()

    fun onAdFailedToLoad(error: AdError2)

    fun onAdShown()

    fun onAdClicked()

    fun onAdClosed()
}
