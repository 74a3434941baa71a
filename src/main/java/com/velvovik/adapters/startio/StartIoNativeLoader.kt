/*
 * Loads a Start.io native ad for a mediation request. load casts the request to ContentRequest,
 * BaseAdContent2 and BannerContent, and builds NativeAdPreferences from the floor, tags, test mode
 * and optional image sizes. It then starts a StartAppNativeAd with this as listener. The pending
 * request is held in listener and cleared on the first outcome, so later callbacks do nothing. On
 * success the first returned details are wrapped in StartIoNativeAd, and an empty result or a
 * failure becomes an error on the request.
 */
package com.velvovik.adapters.startio

import android.util.Log
import errors.AdError2
import com.velvovik.internal.content.BaseAdContent2
import com.velvovik.internal.content.ContentRequest
import com.velvovik.internal.content.banner.BannerContent
import com.velvovik.internal.services.SdkServices
import com.velvovik.mediation.core.NativeAdRequest as AdFormat
import com.velvovik.mediation.core.AdLoader2
import com.velvovik.mediation.core.AdRequest2
import com.startapp.sdk.ads.nativead.NativeAdPreferences
import com.startapp.sdk.ads.nativead.StartAppNativeAd
import com.startapp.sdk.adsbase.Ad
import com.startapp.sdk.adsbase.adlisteners.AdEventListener

internal class StartIoNativeLoader : AdLoader2, AdEventListener {

    private var listener: AdFormat? = null

    override fun load(adRequest: AdRequest2) {
        val shared = adRequest as ContentRequest
        // The request itself is the callback target, and a request lacking any of the cast types
        // throws ClassCastException.
        listener = shared as AdFormat

        val details = NativeAdPreferences()
        // A cost of 0 or less sets no minimum CPM.
        if (adRequest.costPerMille > 0.0) details.setMinCpm(adRequest.costPerMille)
        details.setAdTag(adRequest.unitId)
        adRequest as BaseAdContent2
        details.setPlacementId(adRequest.creativeId)
        if (SdkServices.testMode) details.setTestMode(true)

        // Video is muted when the request has autoRefresh enabled.
        if ((shared as BannerContent).autoRefresh)
            details.muteVideo()

        // Codes 3 and 2 are defaults, replaced when the request carries the size keys. For
        // example, "150x150" gives 2 and an unlisted "300x250" gives 3.
        details.setPrimaryImageSize(3)
        (adRequest.get("native_media_size"))?.let {
            details.setPrimaryImageSize(sizeCode(it.toString()))
        }
        details.setSecondaryImageSize(2)
        (adRequest.get("native_icon_size"))?.let {
            details.setSecondaryImageSize(sizeCode(it.toString()))
        }

        StartAppNativeAd(SdkServices.contextService.getApplication()).also { startApp ->
            startApp.setPreferences(details)
            startApp.loadAd(this)
        }
    }

    override fun onReceiveAd(nativeAd: Ad) {
        // A second callback after the request was handled returns here without effect.
        val shared = listener ?: return
        listener = null
        val startApp = nativeAd as StartAppNativeAd
        if (startApp.isBelowMinCPM) {
            Log.println(Log.WARN, "CAS.AI", shared.logTag + ": Loaded ad below floor")
        }
        // Only the first ad is used, and a null or empty list yields NO_FILL.
        val details = startApp.nativeAds?.firstOrNull()
        if (details != null) {
            shared as ContentRequest
            val ad = StartIoNativeAd(details, shared.unitId, SdkServices.contextService.requireApplication())
            // The wrapped ad takes its cost per mille from the request, not from the SDK's ad.
            ad.costPerMille = shared.costPerMille
            ad.revenuePrecision = 2
            (shared as BannerContent).onNativeAdLoaded(ad)
        } else {
            (shared as ContentRequest).onError(AdError2.NO_FILL)
        }
    }

    override fun onFailedToReceiveAd(nativeAd: Ad?) {
        listener?.let {
            (it as ContentRequest).onError(StartIoPrefs.toError(nativeAd?.errorMessage, nativeAd?.isBelowMinCPM))
        }
        // listener is cleared even when it was already null, so a failure after success changes
        // nothing.
        listener = null
    }

    companion object {

        @JvmStatic
        fun sizeCode(size: String): Int {
            // Any unlisted string, including an empty one, maps to 3, the same as the media
            // default.
            return when (size) {
                "72x72" -> 0
                "100x100" -> 1
                "150x150" -> 2
                "1200x628" -> 4
                else -> 3
            }
        }
    }
}
