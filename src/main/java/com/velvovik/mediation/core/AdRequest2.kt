package com.velvovik.mediation.core

import com.velvovik.mediation.api.AdapterInitCallback

/**
 * A load request as adapters see it. The agent an adapter returns reports its result here.
 */
interface AdRequest2 : AdKeyProvider, AdapterInitCallback {
    /** The ad is loaded; controller is the request it was loaded for, null for this one. */
    fun onAdLoaded(controller: AdRequest2?, ad: Ad2)
}
