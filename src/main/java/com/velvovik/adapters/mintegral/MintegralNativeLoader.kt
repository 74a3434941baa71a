/*
 * Connects one Mintegral native load to the library's request. load keeps the request and starts
 * an MBNativeHandler whose listener is this object. The first load callback to arrive, whether
 * success or error, takes the request and clears it, so any later callback finds null and returns.
 * The built ad is kept after the answer, because clicks and impressions come through the same
 * listener and are passed on to it.
 */
package com.velvovik.adapters.mintegral

import com.mbridge.msdk.out.Campaign
import com.mbridge.msdk.out.MBNativeHandler
import com.mbridge.msdk.out.NativeListener
import com.velvovik.internal.content.ContentRequest
import com.velvovik.internal.services.SdkServices
import com.velvovik.mediation.core.AdLoader2
import com.velvovik.mediation.core.AdRequest2
import com.velvovik.mediation.core.NativeAdRequest
import errors.AdError2
import mintegralutils.mapErrorMessage

/**
 * Loads a Mintegral native ad: the first campaign of the unit becomes a [MintegralNativeAd],
 * which answers the request once its icon is in.
 */
internal class MintegralNativeLoader(
    private val unitId: String,
    private val placementId: String
) : AdLoader2, NativeListener.NativeAdListener {

    private var request: NativeAdRequest? = null
    private var handler: MBNativeHandler? = null
    private var ad: MintegralNativeAd? = null

    override fun load(request: AdRequest2) {
        // Any request that is not a NativeAdRequest fails this cast with a ClassCastException.
        this.request = request as NativeAdRequest
        handler = MBNativeHandler(placementId, unitId, SdkServices.contextService.getContext()).also {
            it.setAdListener(this)
            it.load()
        }
    }

    override fun onAdLoaded(campaigns: List<Campaign>?, template: Int) {
        val request = request ?: return
        this.request = null
        // A null list and an empty list both end in NO_FILL.
        val campaign = campaigns?.firstOrNull()
        if (campaign == null) {
            (request as ContentRequest).onError(AdError2.NO_FILL)
            return
        }
        // The ad gets the request and the handler, so answering the request is left to the ad once
        // its icon callback runs.
        val ad = MintegralNativeAd(campaign, request, handler, null)
        this.ad = ad
        campaign.loadIconUrlAsyncWithBlock(ad)
    }

    override fun onAdLoadError(message: String?) {
        val request = request ?: return
        this.request = null
        (request as ContentRequest).onError(message.mapErrorMessage())
    }

    override fun onAdClick(campaign: Campaign?) {
        // Until a campaign has loaded, ad is null and the click is dropped.
        ad?.onAdClicked()
    }

    override fun onLoggingImpression(adSourceType: Int) {
        ad?.onAdShown()
    }

    override fun onAdFramesLoaded(frames: List<*>?) {}
}
