package com.velvovik.mediation.core

import adtypes.AdRenderConfig

/**
 * Request for an interstitial ad. Besides [AdRequest2.onAdLoaded], an adapter may hand a ready
 * full-screen ad over with [loadAd].
 */
interface AdLifecycle : AdRequest2 {
    fun loadAd(ad: AdPresenter)

    fun onDismiss(cause: Int) {}

    fun onFailure(value: AdRenderConfig) {}
}
