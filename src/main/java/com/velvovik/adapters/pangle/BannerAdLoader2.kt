/*
 * Loads a Pangle banner for a bidding request. prepareRequest maps the request's size type to an
 * SDK banner size and starts the load with the request's payload, with this loader as the
 * callback. The SDK ad is wrapped in BannerAd2, and completeLoad hands it to the BannerContent as
 * a view ad.
 */
package com.velvovik.adapters.pangle

import com.bytedance.sdk.openadsdk.api.PangleAd
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerAd
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerRequest
import com.bytedance.sdk.openadsdk.api.banner.PAGBannerSize
import com.velvovik.adapters.bigo.BigoBiddingAdapter
import com.velvovik.internal.content.ContentRequest
import com.velvovik.internal.content.banner.BannerContent
import com.velvovik.mediation.core.Ad2
import com.velvovik.mediation.core.AdRequest2

class BannerAdLoader2(placementId: String) :
    BigoBiddingAdapter(placementId, 1) {

    override fun prepareRequest(request: AdRequest2) {
        super.prepareRequest(request)
        val content = request as ContentRequest
        // Size type 1 gives 728x90 and 2 gives 300x250. Any other value, including 0 or a negative
        // one, falls back to 320x50.
        val size = when ((content as BannerContent).sizeType) {
            1 -> PAGBannerSize.BANNER_W_728_H_90
            2 -> PAGBannerSize.BANNER_W_300_H_250
            else -> PAGBannerSize.BANNER_W_320_H_50
        }
        val pAdRequest = PAGBannerRequest(size)
        pAdRequest.setAdString(content.payload)
        PAGBannerAd.loadAd(unitId, pAdRequest, this)
    }

    override fun completeLoad(request: AdRequest2, ad: Ad2) {
        ((request as ContentRequest) as BannerContent).onViewAdLoaded(ad as BannerAd2)
    }

    override fun wrapPangleAd(ad: PangleAd): Ad2 {
        return BannerAd2(ad as PAGBannerAd, unitId)
    }
}
