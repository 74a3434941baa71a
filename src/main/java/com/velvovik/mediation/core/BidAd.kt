package com.velvovik.mediation.core

import com.velvovik.internal.content.ContentRequest

/**
 * A bid of a network: its price is costPerMille, bidResponse the network's answer. The library
 * tells the network whether the bid won ([notifyWin], which also loads the ad into the request)
 * or lost ([notifyLoss], with an OpenRTB loss reason and the winner's network and price).
 */
interface BidAd : Ad2 {
    val bidResponse: String?

    fun notifyWin(request: ContentRequest, clearingPrice: Double, network: Int)

    fun notifyLoss(reason: Int, network: Int, price: Double)
}
