/*
 * Wraps a loaded Pangle interstitial so the mediation layer can show it full screen and hear its
 * events. show registers this object as the interaction listener, then shows the ad in the
 * activity found for it. Clicks, showings and dismissals are relayed to the listener property,
 * with dismissal sent as onAdClosed.
 */
package com.velvovik.adapters.pangle

import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAdInteractionListener
import com.velvovik.mediation.api.AdEventListener2
import com.velvovik.mediation.core.AdAgent
import com.velvovik.mediation.core.AdPresenter

class InterstitialAd2(
    val interstitialAd: PAGInterstitialAd,
    placementId: String
) : AdAgent(24, placementId), AdPresenter, PAGInterstitialAdInteractionListener {

    override fun show(listener: AdEventListener2) {
        // Attached before show so early callbacks reach this object.
        interstitialAd.setAdInteractionListener(this)
        interstitialAd.show(listener.findActivity(this))
    }

    override fun onAdClicked() {
        listener?.onAdClicked(this)
    }

    override fun onAdDismissed() {
        listener?.onAdClosed(this)
    }

    override fun onAdShowed() {
        listener?.onAdShowing(this)
    }
}
