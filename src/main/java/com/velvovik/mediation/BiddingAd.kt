package com.velvovik.mediation

import adtypes.AdRenderConfig
import com.velvovik.mediation.core.AdAgent

/**
 * The older adapter interface: the adapter creates the agent for a network entry directly. A
 * null agent (or compat.AgentNotSupportedError) falls back to MediationAdapter.loadAd.
 */
interface BiddingAd {
    fun initBanner(info: NetworkInfo, size: AdRenderConfig): AdAgent?

    fun initInterstitial(info: NetworkInfo): AdAgent?

    fun initRewarded(info: NetworkInfo): AdAgent?
}
