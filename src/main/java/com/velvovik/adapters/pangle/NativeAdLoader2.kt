/*
 * Loads a Pangle native ad for a bidding request. prepareRequest starts the SDK load with the
 * request's payload and this loader as the callback. wrapPangleAd builds a NativeAd2, and
 * completeLoad hands it to the request.
 */
package com.velvovik.adapters.pangle

import com.bytedance.sdk.openadsdk.api.PangleAd
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAd
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeRequest
import com.velvovik.adapters.bigo.BigoBiddingAdapter
import com.velvovik.internal.content.ContentRequest
import com.velvovik.internal.content.banner.BannerContent
import com.velvovik.mediation.core.Ad2
import com.velvovik.mediation.core.AdRequest2

class NativeAdLoader2(placementId: String) : BigoBiddingAdapter(placementId, 1) {

    override fun prepareRequest(request: AdRequest2) {
        super.prepareRequest(request)
        val pAdRequest = PAGNativeRequest()
        pAdRequest.setAdString((request as ContentRequest).payload)
        PAGNativeAd.loadAd(unitId, pAdRequest, this)
    }

    /**
     * Both casts throw unless the request is a BannerContent and the ad a NativeAd2, so this
     * loader serves only banner-content requests.
     */
    override fun completeLoad(request: AdRequest2, ad: Ad2) {
        ((request as ContentRequest) as BannerContent).onNativeAdLoaded(ad as NativeAd2)
    }

    override fun wrapPangleAd(ad: PangleAd): Ad2 {
        return NativeAd2(ad as PAGNativeAd, unitId)
    }
}
