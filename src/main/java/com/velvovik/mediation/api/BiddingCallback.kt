package com.velvovik.mediation.api

import errors.AdError2

/**
 * Receives the bidding signals an adapter collected for a bid request.
 */
interface BiddingCallback {
    fun onSignalsReady(signals: String)

    fun onSignalsFailed(error: AdError2)
}
