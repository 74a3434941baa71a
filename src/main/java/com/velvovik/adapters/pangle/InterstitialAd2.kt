package com.velvovik.adapters.pangle

import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdInteractionListener
import com.velvovik.adapters.exchange.rendering.sdk.MultiTypeHolder
import com.velvovik.mediation.api.AdEventListener2
import com.velvovik.mediation.core.AdAgent
import com.velvovik.mediation.core.AdPresenter

/**
 * Fullscreen wrapper that relays Pangle interstitial callbacks to the mediation listener.
 */
class InterstitialAd2(
    val interstitialAd: PAGInterstitialAd,
    placementId: String
) : AdAgent(24, placementId), AdPresenter, PAGInterstitialAdInteractionListener {

    override fun showAd(listener: AdEventListener2) {
        // Attached before show so early callbacks reach this object. The context service must be a
        // MultiTypeHolder to find the Activity.
        interstitialAd.setAdInteractionListener(this)
        interstitialAd.show((listener.contextService as MultiTypeHolder).findActivity())
    }

    override fun onAdClicked() {
        listener?.onClicked(this)
    }

    override fun onAdDismissed() {
        listener?.onDismissed(this)
    }

    override fun onAdShowed() {
        listener?.onShown(this)
    }
}
