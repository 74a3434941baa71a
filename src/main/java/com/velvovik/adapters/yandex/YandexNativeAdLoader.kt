/*
 * Loads a Yandex native ad for a mediation request and hands the result to that request. load
 * stores the request in a single slot, builds a configuration with auto-loaded images, the shared
 * mediation parameters and any bidding payload, and reuses one NativeAdLoader across loads. The
 * first success or failure clears the slot and detaches the listener, so a later callback finds no
 * request and is ignored. A success is wrapped in YandexNativeAd and delivered through the
 * request's native-ad callback; a failure goes through YandexAdUtils.notifyLoadError.
 */
package com.velvovik.adapters.yandex

import com.velvovik.internal.content.ContentRequest
import com.velvovik.internal.content.banner.BannerContent
import com.velvovik.internal.services.SdkServices
import com.velvovik.mediation.core.AdLoader2 as AdCallbacks
import com.velvovik.mediation.core.NativeAdRequest
import com.velvovik.mediation.core.AdRequest2 as AdLoadParams
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.nativeads.NativeAd
import com.yandex.mobile.ads.nativeads.NativeAdLoadListener
import com.yandex.mobile.ads.nativeads.NativeAdLoader
import com.yandex.mobile.ads.nativeads.NativeAdRequestConfiguration

internal class YandexNativeAdLoader : AdCallbacks, NativeAdLoadListener {

    /**
     * One slot: a second load before the first result overwrites it, and the earlier request then
     * never gets a result.
     */
    private var loadCallback: NativeAdRequest? = null
    private var adLoader: NativeAdLoader? = null

    override fun load(params: AdLoadParams) {
        val request = params as ContentRequest
        // The request must implement ContentRequest, NativeAdRequest and, on success,
        // BannerContent, or a cast throws.
        loadCallback = request as NativeAdRequest
        val builder = NativeAdRequestConfiguration.Builder(request.unitId)
        builder.setShouldLoadImagesAutomatically(true)
        builder.setParameters(YandexAdUtils.getMediationParams(params))
        request.payload?.let {
            builder.setBiddingData(it)
        }
        // The loader is created once and reused by later loads on this instance.
        val loader = adLoader ?: NativeAdLoader(SdkServices.contextService.requireApplication()).also {
            adLoader = it
        }
        loader.setNativeAdLoadListener(this)
        loader.loadAd(builder.build())
    }

    override fun onAdLoaded(nativeAd: NativeAd) {
        // Clearing the slot and the listener before delivering means a duplicate success callback
        // returns here.
        val request = loadCallback ?: return
        loadCallback = null
        adLoader?.setNativeAdLoadListener(null)

        val ad = YandexNativeAd(nativeAd, SdkServices.contextService.requireApplication())
        (request as BannerContent).onNativeAdLoaded(ad)
    }

    override fun onAdFailedToLoad(error: AdRequestError) {
        adLoader?.setNativeAdLoadListener(null)
        // The listener is detached even when no request is pending; in that case the error is
        // dropped.
        YandexAdUtils.notifyLoadError(loadCallback ?: return, error)
        loadCallback = null
    }
}
