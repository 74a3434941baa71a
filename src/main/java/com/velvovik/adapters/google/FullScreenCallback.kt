/*
 * Forwards Google full-screen ad events in one of two modes chosen by the constructor. Kind 0
 * reports show, close, click, show failure, reward and revenue to an AdEventListener2, with the
 * AdAgent as the ad. Kind 1 reports show and close to a MediationInterstitialListener on behalf of
 * an AbstractAdViewAdapter.
 */
package com.velvovik.adapters.google

import com.velvovik.mediation.api.AdEventListener2
import com.velvovik.mediation.core.AdAgent
import com.google.ads.mediation.AbstractAdViewAdapter
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.mediation.MediationInterstitialListener
import com.google.android.gms.ads.rewarded.RewardItem
import errors.AdError2

internal class FullScreenCallback : FullScreenContentCallback,
    OnPaidEventListener,
    OnUserEarnedRewardListener {

    /**
     * 0 for the AdEventListener2 and AdAgent pair, 1 for the adapter and mediation listener pair;
     * callback and ad hold these as Any.
     */
    private val kind: Int
    private val callback: Any
    private val ad: Any

    constructor(callback: AdEventListener2, ad: AdAgent) : super() {
        kind = 0
        this.callback = callback
        this.ad = ad
    }

    constructor(callback: AbstractAdViewAdapter, listener: MediationInterstitialListener) : super() {
        kind = 1
        this.callback = callback
        this.ad = listener
    }

    /**
     * The agent is updated with the AdValue first, then onRevenuePaid is raised with that agent.
     */
    override fun onPaidEvent(value: AdValue) {
        (ad as AdAgent).applyRevenue(value)
        (callback as AdEventListener2).onRevenuePaid(ad)
    }

    override fun onUserEarnedReward(item: RewardItem) {
        (callback as AdEventListener2).onAdRewarded(ad as AdAgent)
    }

    override fun onAdShowedFullScreenContent() {
        when (kind) {
            0 -> {
                (callback as AdEventListener2).onAdShowing(ad as AdAgent)
            }
            else -> {
                (ad as MediationInterstitialListener).onAdOpened(callback as AbstractAdViewAdapter)
            }
        }
    }

    override fun onAdDismissedFullScreenContent() {
        when (kind) {
            0 -> {
                // A bare cast statement: it throws unless ad is an AdAgent, and it smart-casts ad
                // for the rest of this branch.
                ad as AdAgent
                // Ad Manager units report their impression revenue at dismissal, before the close.
                // Other units get it only from onPaidEvent.
                if (ad.isAdManagerUnit) (callback as AdEventListener2).onRevenuePaid(ad)
                (callback as AdEventListener2).onAdClosed(ad)
            }
            else -> {
                (ad as MediationInterstitialListener).onAdClosed(callback as AbstractAdViewAdapter)
            }
        }
    }

    /**
     * Kind 1 passes clicks to the base FullScreenContentCallback method, so the mediation listener
     * gets no click.
     */
    override fun onAdClicked() {
        when (kind) {
            0 -> (callback as AdEventListener2).onAdClicked(ad as AdAgent)
            else -> super.onAdClicked()
        }
    }

    /**
     * Google error codes map to AdError2 as follows: 1 or 2 give INTERNAL_ERROR, 3 gives code 13
     * with no message, and any other code, for example 0, gives code 0 with the Google message.
     * Kind 1 runs the base method.
     */
    override fun onAdFailedToShowFullScreenContent(error: AdError) {
        when (kind) {
            0 -> {
                val aqError = when (error.code) {
                    1, 2 -> AdError2.INTERNAL_ERROR
                    3 -> AdError2(13, null)
                    else -> AdError2(0, error.message)
                }
                (callback as AdEventListener2).onAdError(ad as AdAgent, aqError)
            }
            else -> super.onAdFailedToShowFullScreenContent(error)
        }
    }
}
