package com.velvovik.mediation

/**
 * A banner ad that keeps its impression open while shown; the banner closes it with
 * [onImpressionComplete] before loading the next ad.
 */
interface MediationImpressionAd {
    var impressionActive: Boolean

    fun onImpressionComplete()
}
