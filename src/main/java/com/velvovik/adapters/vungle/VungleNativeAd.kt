/*
 * Loads a Vungle native ad and, once it has loaded, hands the request a VungleNativeAd2 wrapper.
 * load() keeps both the request and the NativeAd. The loaded callback takes both out of the
 * fields, copies pricing and the creative id onto the wrapper, and makes the wrapper the ad's
 * listener, so later ad events go to the wrapper and not to this loader. A failed load reports a
 * mapped error and clears both fields.
 */
package com.velvovik.adapters.vungle

import com.velvovik.internal.content.ContentRequest
import com.velvovik.internal.content.banner.BannerContent
import com.velvovik.internal.services.SdkServices
import com.velvovik.mediation.core.NativeAdRequest
import com.velvovik.mediation.core.AdLoader2
import com.velvovik.mediation.core.AdRequest2
import com.vungle.ads.BaseAd
import com.vungle.ads.BaseAdListener
import com.vungle.ads.NativeAd
import com.vungle.ads.VungleError
import helpers.mapVungleError

internal class VungleNativeAd : AdLoader2, BaseAdListener {

    private var nativeAd: NativeAd? = null
    private var request: NativeAdRequest? = null

    override fun load(request: AdRequest2) {
        // Uses the current activity when there is one and falls back to the application context.
        val context = SdkServices.contextService.run { getActivity() ?: requireApplication() }
        val bannerRequest = request as NativeAdRequest
        this.request = bannerRequest
        val nativeAd = NativeAd(context, (request as ContentRequest).unitId)
        nativeAd.adListener = this@VungleNativeAd
        // The request's loadState is passed as the ad-options position.
        nativeAd.setAdOptionsPosition((bannerRequest as BannerContent).loadState)
        nativeAd.load(request.payload)
        this.nativeAd = nativeAd
    }

    override fun onAdLoaded(baseAd: BaseAd) {
        // Returns with no action if an earlier result has already cleared the request or the ad.
        val bannerRequest = this.request ?: return
        val nativeAd = this.nativeAd ?: return
        this.request = null
        this.nativeAd = null
        val adWrapper = VungleNativeAd2(nativeAd, (bannerRequest as ContentRequest).unitId)
        adWrapper.costPerMille = bannerRequest.costPerMille
        // Precision is 1 when the request carried a payload and 2 when it did not.
        adWrapper.revenuePrecision =
            if (bannerRequest.payload != null) 1
            else 2
        adWrapper.creativeId = nativeAd.creativeId
        nativeAd.adListener = adWrapper
        (bannerRequest as BannerContent).onNativeAdLoaded(adWrapper)
    }

    override fun onAdFailedToLoad(baseAd: BaseAd, adError: VungleError) {
        (this.request as ContentRequest?)?.onError(mapVungleError(adError))
        this.request = null
        this.nativeAd = null
    }

    /**
     * These playback callbacks are empty because, after a successful load, the wrapper is the ad's
     * listener.
     */
    override fun onAdStart(baseAd: BaseAd) {
    }

    override fun onAdImpression(baseAd: BaseAd) {
    }

    override fun onAdEnd(baseAd: BaseAd) {
    }

    override fun onAdClicked(baseAd: BaseAd) {
    }

    override fun onAdLeftApplication(baseAd: BaseAd) {
    }

    override fun onAdFailedToPlay(baseAd: BaseAd, adError: VungleError) {
    }
}
