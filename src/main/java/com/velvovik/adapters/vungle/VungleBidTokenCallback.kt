/*
 * Passes a Vungle bid token result to the request it was built with: a collected token becomes the
 * request's signals, and a failure becomes an error with code 0 and the SDK's message.
 */
package com.velvovik.adapters.vungle

import com.velvovik.internal.content.ContentRequest
import com.velvovik.mediation.core.AdRequest2
import com.vungle.ads.BidTokenCallback
import errors.AdError2

class VungleBidTokenCallback(private val request: AdRequest2) : BidTokenCallback {

    override fun onBidTokenCollected(bidToken: String) {
        (request as ContentRequest).onSignalsCollected(bidToken)
    }

    override fun onBidTokenError(errorMessage: String) {
        (request as ContentRequest).onError(AdError2(0, errorMessage))
    }
}
