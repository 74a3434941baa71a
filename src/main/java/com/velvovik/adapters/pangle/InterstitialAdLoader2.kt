/*
 * Loads a Pangle interstitial for a bidding request and returns it to the request. After the base
 * preparation, prepareRequest builds an SDK request carrying the ContentRequest payload as the ad
 * string. It then starts the load with this loader as the callback. wrapPangleAd turns the SDK ad
 * into an InterstitialAd2, and completeLoad passes it to onAdLoaded with null as the first
 * argument.
 */
package com.velvovik.adapters.pangle

import com.bytedance.sdk.openadsdk.api.PangleAd
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialAd
import com.bytedance.sdk.openadsdk.api.interstitial.PAGInterstitialRequest
import com.velvovik.adapters.bigo.BigoBiddingAdapter
import com.velvovik.internal.content.ContentRequest
import com.velvovik.mediation.core.Ad2
import com.velvovik.mediation.core.AdRequest2

class InterstitialAdLoader2(placementId: String) : BigoBiddingAdapter(placementId, 1) {

    override fun prepareRequest(request: AdRequest2) {
        super.prepareRequest(request)

        val pAdRequest = PAGInterstitialRequest()
        pAdRequest.setAdString((request as ContentRequest).payload)
        PAGInterstitialAd.loadAd(unitId, pAdRequest, this)
    }

    /**
     * Expects the ad built by wrapPangleAd. Any other Ad2, or a request that is not a
     * ContentRequest, throws ClassCastException.
     */
    override fun completeLoad(request: AdRequest2, ad: Ad2) {
        val ad = ad as InterstitialAd2
        (request as ContentRequest).onAdLoaded(null, ad)
    }

    override fun wrapPangleAd(ad: PangleAd): Ad2 {
        return InterstitialAd2(ad as PAGInterstitialAd, unitId)
    }
}
