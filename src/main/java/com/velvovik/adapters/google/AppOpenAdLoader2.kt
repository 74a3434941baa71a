/*
 * Loads an app-open ad with the Google Mobile Ads SDK and reports the outcome to the
 * ContentRequest that started it. load stores the request, builds the SDK request with
 * buildAdRequest outside query-info mode and passes itself as the callback. The SDK then calls
 * onAdLoaded or onAdFailedToLoad.
 */
package com.velvovik.adapters.google

import com.velvovik.internal.content.ContentRequest
import com.velvovik.internal.services.SdkServices
import com.velvovik.mediation.core.AdLoader2 as AdCallbacks
import com.velvovik.mediation.core.AdRequest2 as AdLoadParams
import com.velvovik.mediation.core.AdRequest2
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd

internal class AppOpenAdLoader2 : AppOpenAd.AppOpenAdLoadCallback(), AdCallbacks {

    private var callback: AdRequest2? = null

    override fun load(params: AdLoadParams) {
        val request = params as ContentRequest
        // Throws ClassCastException unless params is a ContentRequest.
        callback = request
        AppOpenAd.load(SdkServices.contextService.requireApplication(), request.unitId, buildAdRequest(params, request.format, false), this)
    }

    override fun onAdLoaded(ad: AppOpenAd) {
        // The loaded ad is delivered as an AdWrapper built with the request's unit id. If no
        // request is stored, the result is dropped.
        callback?.let { it.onAdLoaded(null, AdWrapper(ad, (it as ContentRequest).unitId)) }
    }

    override fun onAdFailedToLoad(error: LoadAdError) {
        callback?.let { (it as ContentRequest).onError(error.toAdError()) }
    }
}
