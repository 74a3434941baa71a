/*
 * Loads Bigo interstitials for one slot. prepareRequest runs the base step, builds the request
 * with an optional bid, sets this adapter as the load listener with the request's extras, and
 * starts loading. wrapBigoAd wraps the result as a BigoInterstitialAd, and completeLoad passes it
 * back to the request.
 */
package com.velvovik.adapters.bigo

import com.velvovik.internal.content.ContentRequest
import com.velvovik.mediation.core.AdRequest2 as AdRequest
import com.velvovik.mediation.core.Ad2 as MediationAd

import org.json.JSONException

import sg.bigo.ads.api.Ad
import sg.bigo.ads.api.InterstitialAd
import sg.bigo.ads.api.InterstitialAdLoader
import sg.bigo.ads.api.InterstitialAdRequest

class BigoInterstitialAdapter(placementId: String) : BigoBiddingAdapter(placementId, 0) {
    override fun wrapBigoAd(ad: Ad): MediationAd {
        return BigoInterstitialAd(ad as InterstitialAd, unitId)
    }

    @Throws(JSONException::class)
    override fun prepareRequest(request: AdRequest) {
        super.prepareRequest(request)
        val builder = InterstitialAdRequest.Builder()
            .withSlotId(unitId)
        // The bid is set only for a non-null, non-empty payload.
        if ((request as ContentRequest).payload?.isNotEmpty() == true) {
            builder.withBid(request.payload)
        }
        val loader = InterstitialAdLoader.Builder()
            .withAdLoadListener(this)
            .withExt(BigoUtils.ext(request))
            .build()
        loader.loadAd(builder.build())
    }

    override fun completeLoad(request: AdRequest, ad: MediationAd) {
        // The cast expects the ad that wrapBigoAd builds in this adapter.
        request.onAdLoaded(null, ad as BigoInterstitialAd)
    }
}
