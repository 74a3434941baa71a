/*
 * Loads one Google interstitial for a ContentRequest and answers that request. Success arrives as
 * an AdWrapper of the Google interstitial kind, and failure as the converted load error through
 * onError.
 */
package com.velvovik.adapters.google

import com.velvovik.internal.content.ContentRequest
import com.velvovik.internal.services.SdkServices
import com.velvovik.mediation.core.AdLoader2 as AdCallbacks
import com.velvovik.mediation.core.AdRequest2 as AdLoadParams
import com.velvovik.mediation.core.AdRequest2
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

internal class InterstitialAdLoader2 : InterstitialAdLoadCallback(), AdCallbacks {

    private var listener: AdRequest2? = null

    override fun load(request: AdLoadParams) {
        // The request must be a ContentRequest; any other AdRequest2 throws here, before listener
        // is stored or the load starts.
        val agentRequest = request as ContentRequest
        listener = request
        InterstitialAd.load(
            SdkServices.contextService.getContext(),
            agentRequest.unitId,
            buildAdRequest(request, agentRequest.format, false),
            this
        )
    }

    override fun onAdLoaded(ad: InterstitialAd) {
        listener?.also {
            // onAdLoaded gets null as its first argument and an AdWrapper built with the unit id
            // of the request that started the load.
            it.onAdLoaded(null, AdWrapper((it as ContentRequest).unitId, ad))
        }
    }

    override fun onAdFailedToLoad(error: LoadAdError) {
        listener?.also {
            val adError = error.toAdError()
            (it as ContentRequest).onError(adError)
        }
    }
}
