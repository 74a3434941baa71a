/*
 * Loads Bigo banners for one slot and turns them into BigoBannerAd agents. prepareRequest builds a
 * request with a size and an optional bid, registers this adapter as the load listener and starts
 * the load. wrapBigoAd wraps the SDK ad that comes back, and completeLoad hands it to the banner
 * content as a view ad.
 */
package com.velvovik.adapters.bigo

import com.velvovik.internal.content.ContentRequest
import com.velvovik.internal.content.banner.BannerContent
import com.velvovik.mediation.core.AdRequest2 as AdRequest
import com.velvovik.mediation.core.BannerAd2 as BannerRequest
import com.velvovik.mediation.core.Ad2 as MediationAd

import org.json.JSONException

import sg.bigo.ads.api.Ad
import sg.bigo.ads.api.AdSize
import sg.bigo.ads.api.BannerAd
import sg.bigo.ads.api.BannerAdLoader
import sg.bigo.ads.api.BannerAdRequest

class BigoBannerAdapter(placementId: String) : BigoBiddingAdapter(placementId, 0) {
    override fun wrapBigoAd(ad: Ad): MediationAd {
        return BigoBannerAd(ad as BannerAd, unitId)
    }

    @Throws(JSONException::class)
    override fun prepareRequest(request: AdRequest) {
        super.prepareRequest(request)
        // Any request that is not a banner, or is a banner of another size type, asks for the
        // standard banner size.
        val builder = BannerAdRequest.Builder()
            .withSlotId(unitId)
            .withAdSizes(
                // Size type 2 requests a medium rectangle
                if (request is BannerRequest && (request as BannerContent).sizeType == 2)
                    AdSize.MEDIUM_RECTANGLE
                else AdSize.BANNER
            )
        // A bid is attached only when the payload is non-null and non-empty; a null or empty
        // payload loads without one.
        if ((request as ContentRequest).payload?.isNotEmpty() == true) {
            builder.withBid(request.payload)
        }
        val loader = BannerAdLoader.Builder()
            .withAdLoadListener(this)
            .withExt(BigoUtils.ext(request))
            .build()
        loader.loadAd(builder.build())
    }

    override fun completeLoad(request: AdRequest, ad: MediationAd) {
        (request as BannerContent).onViewAdLoaded(ad as BigoBannerAd)
    }
}
