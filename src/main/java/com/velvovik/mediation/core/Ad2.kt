package com.velvovik.mediation.core

import com.velvovik.mediation.api.AdEventListener2

/**
 * A loaded ad. sourceId is the network id (33 until the request sets it, 32 for a custom network
 * named by sourceName); revenuePrecision 0 means the revenue is unknown, 1 precise (a bid),
 * 2 estimated from the waterfall price.
 */
interface Ad2 : AdResult {
    var sourceId: Int
    var sourceName: String?
    var costPerMille: Double
    var revenuePrecision: Int
    var unitId: String
    var creativeId: String?
    var extras: AdExtras?

    /** Where the ad reports its events: shown, clicked, closed and so on. */
    val listener: AdEventListener2?

    fun setListener(listener: AdEventListener2?)

    fun isExpired(): Boolean

    fun destroy()
}
