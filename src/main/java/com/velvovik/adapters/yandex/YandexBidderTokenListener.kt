/*
 * Forwards the outcome of a Yandex bidder token request to the pending content request: a loaded
 * token becomes collected signals, and a failure becomes an error with code 0 and the given
 * reason.
 */
package com.velvovik.adapters.yandex

import com.velvovik.internal.content.ContentRequest
import com.velvovik.mediation.core.AdRequest2
import com.yandex.mobile.ads.common.BidderTokenLoadListener
import errors.AdError2

class YandexBidderTokenListener(@JvmField val request: AdRequest2) : BidderTokenLoadListener {

    override fun onBidderTokenFailedToLoad(failureReason: String) {
        (request as ContentRequest).onError(AdError2(0, failureReason))
    }

    override fun onBidderTokenLoaded(bidderToken: String) {
        (request as ContentRequest).onSignalsCollected(bidderToken)
    }

}
