/*
 * Loads Bigo splash ads for one slot and gives the SDK the host app's logo and label from the
 * application context. Loading follows the same path as the other Bigo adapters: base preparation,
 * an optional bid, and this adapter as the load listener. wrapBigoAd then builds a BigoSplashAd,
 * which completeLoad returns to the request.
 */
package com.velvovik.adapters.bigo

import com.velvovik.internal.content.ContentRequest
import com.velvovik.internal.services.SdkServices
import com.velvovik.mediation.core.AdRequest2 as AdRequest
import com.velvovik.mediation.core.Ad2 as MediationAd

import org.json.JSONException

import sg.bigo.ads.api.Ad
import sg.bigo.ads.api.SplashAd
import sg.bigo.ads.api.SplashAdLoader
import sg.bigo.ads.api.SplashAdRequest

class BigoSplashAdapter(placementId: String) : BigoBiddingAdapter(placementId, 0) {
    override fun wrapBigoAd(ad: Ad): MediationAd {
        return BigoSplashAd(ad as SplashAd, unitId)
    }

    @Throws(JSONException::class)
    override fun prepareRequest(request: AdRequest) {
        super.prepareRequest(request)
        // The logo is the application's logo resource id from its ApplicationInfo, and the name is
        // its label loaded through the package manager.
        val application = SdkServices.contextService.requireApplication()
        val builder = SplashAdRequest.Builder()
            .withSlotId(unitId)
            .withAppLogo(application.applicationInfo.logo)
            .withAppName(application.applicationInfo.loadLabel(application.packageManager).toString())
        // A bid is attached only for a non-null, non-empty payload.
        if ((request as ContentRequest).payload?.isNotEmpty() == true) {
            builder.withBid(request.payload)
        }
        val loader = SplashAdLoader.Builder()
            .withAdLoadListener(this)
            .withExt(BigoUtils.ext(request))
            .build()
        loader.loadAd(builder.build())
    }

    override fun completeLoad(request: AdRequest, ad: MediationAd) {
        request.onAdLoaded(null, ad as BigoSplashAd)
    }
}
