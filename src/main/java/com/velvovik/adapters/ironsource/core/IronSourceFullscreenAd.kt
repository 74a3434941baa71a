/*
 * Runs an IronSource interstitial or rewarded video through the shared base callbacks, with adType
 * choosing which SDK calls to use. load stores the request, sets this instance as the SDK listener
 * and starts loading. onAdReady answers the stored request once the base has marked the instance
 * used. show sets the listener again, registers for impressions and shows the ad in the activity
 * the caller's listener finds.
 */
package com.velvovik.adapters.ironsource.core

import com.velvovik.mediation.api.AdEventListener2
import com.velvovik.mediation.core.AdPresenter
import com.velvovik.mediation.core.AdRequest2
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo

// adType 0 uses the interstitial API, any other value the rewarded video API
class IronSourceFullscreenAd(id: String, val adType: Int)
    : IronSourceBaseAd(id), AdPresenter {

    override fun load(request: AdRequest2) {
        when (adType) {
            0 -> {
                // pendingRequest is stored before the load starts, so the base failure callback
                // can answer it.
                pendingRequest = request
                IronSource.setLevelPlayInterstitialListener(this)
                IronSource.loadInterstitial()
            }
            else -> {
                pendingRequest = request
                IronSource.setLevelPlayRewardedVideoManualListener(this)
                IronSource.loadRewardedVideo()
            }
        }
    }

    override fun onAdReady(info: AdInfo?) {
        when (adType) {
            0 -> {
                // super.onAdReady clears pendingRequest, so the request is held in a local first
                // and answered after the base updates its state. A ready callback that arrives
                // with no pending request is ignored.
                pendingRequest?.let {
                    val request = it
                    super.onAdReady(info)
                    request.onAdLoaded(null, this)
                }
            }
            else -> {
                pendingRequest?.let {
                    val request = it
                    super.onAdReady(info)
                    request.onAdLoaded(null, this)
                }
            }
        }
    }

    override fun show(listener: AdEventListener2) {
        when (adType) {
            0 -> {
                // If no activity is found, show returns without calling any listener method.
                val activity = listener.findActivity(this) ?: return
                // The impression listener added here is removed in the base destroy, but only
                // while the instance is marked as used.
                IronSource.addImpressionDataListener(this)
                IronSource.setLevelPlayInterstitialListener(this)
                IronSource.showInterstitial(activity)
            }
            else -> {
                val activity = listener.findActivity(this) ?: return
                IronSource.addImpressionDataListener(this)
                IronSource.setLevelPlayRewardedVideoManualListener(this)
                IronSource.showRewardedVideo(activity)
            }
        }
    }
}
