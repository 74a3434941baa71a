/*
 * Loads Bigo native ads and copies their fields into a BigoNativeAd, which is also made the SDK
 * ad's interaction listener. Requests follow the same path as the other Bigo adapters: an optional
 * bid, this adapter as the load listener, and extras from BigoUtils.ext. The filled wrapper
 * reaches the banner content through onNativeAdLoaded.
 */
package com.velvovik.adapters.bigo

import android.graphics.Color
import android.graphics.drawable.ColorDrawable

import com.velvovik.internal.content.ContentRequest
import com.velvovik.internal.content.banner.BannerContent
import com.velvovik.mediation.core.AdRequest2 as AdRequest
import com.velvovik.mediation.core.Ad2 as MediationAd

import org.json.JSONException

import sg.bigo.ads.api.Ad
import sg.bigo.ads.api.NativeAd
import sg.bigo.ads.api.NativeAdLoader
import sg.bigo.ads.api.NativeAdRequest

class BigoNativeAdapter(placementId: String) : BigoBiddingAdapter(placementId, 0) {
    override fun wrapBigoAd(ad: Ad): MediationAd {
        val nativeAd = ad as NativeAd
        return BigoNativeAd(19, unitId).also {
            it.nativeAd = nativeAd
            it.headline = nativeAd.title
            it.body = nativeAd.description
            it.callToAction = nativeAd.getCallToAction()
            // Prefer the warning text; fall back to the advertiser name
            val warning = nativeAd.warning
            // Example: a non-empty warning is used whatever the advertiser is; with a null or
            // empty warning and an empty advertiser name, the field becomes null.
            it.advertiser = if (!warning.isNullOrEmpty()) nativeAd.warning else nativeAd.advertiser.ifEmpty { null }
            it.hasVideoContent = nativeAd.creativeType == NativeAd.CreativeType.VIDEO
            if (nativeAd.hasIcon()) {
                // Only a transparent placeholder is set, marking that an icon exists; the SDK's
                // icon image is not copied here.
                it.icon = ColorDrawable(Color.TRANSPARENT)
            }
            // No minimum media height is required.
            it.mediaContentHeightRequired = 0
            it.mediaContentAspectRatio = nativeAd.getMediaContentAspectRatio()
            it.creativeId = nativeAd.getCreativeId()
            // The native ad's interaction callbacks go to the wrapper that was just filled.
            nativeAd.setAdInteractionListener(it)
        }
    }

    @Throws(JSONException::class)
    override fun prepareRequest(request: AdRequest) {
        super.prepareRequest(request)
        val builder = NativeAdRequest.Builder()
            .withSlotId(unitId)
        if (((request as ContentRequest).payload)?.isNotEmpty() == true) {
            builder.withBid(request.payload)
        }
        val loader = NativeAdLoader.Builder()
            .withAdLoadListener(this)
            .withExt(BigoUtils.ext(request))
            .build()
        loader.loadAd(builder.build())
    }

    override fun completeLoad(request: AdRequest, ad: MediationAd) {
        (request as BannerContent).onNativeAdLoaded(ad as BigoNativeAd)
    }
}
