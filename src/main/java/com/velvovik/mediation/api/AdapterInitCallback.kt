package com.velvovik.mediation.api

import errors.AdError2

/**
 * Waits for an adapter's initialization: [collectSignals] goes on with the load once the
 * adapter is ready, [onError] when it failed.
 */
interface AdapterInitCallback {
    fun onError(error: AdError2)

    fun collectSignals()
}
