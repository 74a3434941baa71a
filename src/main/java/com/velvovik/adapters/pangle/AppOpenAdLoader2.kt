/*
 * Loads a Pangle app-open ad for a bidding request and returns it to the request. prepareRequest
 * runs the base preparation first. It then starts an SDK load with the request's payload as the ad
 * string and this loader as the load callback. wrapPangleAd turns the SDK ad into an AppOpenAd2,
 * and completeLoad passes that to the ContentRequest.
 */
package com.velvovik.adapters.pangle

import com.bytedance.sdk.openadsdk.api.PangleAd
import com.bytedance.sdk.openadsdk.api.init.PAGConfig
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAd
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenRequest
import com.velvovik.adapters.bigo.BigoBiddingAdapter
import com.velvovik.internal.content.ContentRequest
import com.velvovik.internal.services.SdkServices
import com.velvovik.mediation.core.Ad2
import com.velvovik.mediation.core.AdRequest2

class AppOpenAdLoader2(placementId: String) : BigoBiddingAdapter(placementId, 1) {

    override fun prepareRequest(request: AdRequest2) {
        super.prepareRequest(request)
        // ApplicationInfo.icon is 0 when the app declares no icon, so the SDK is only given a
        // nonzero resource id.
        val appIcon = SdkServices.contextService.getContext().applicationInfo.icon
        if (appIcon > 0) {
            PAGConfig.setAppIconId(appIcon)
        }

        val pAdRequest = PAGAppOpenRequest()
        pAdRequest.setTimeout(8000)
        pAdRequest.setAdString((request as ContentRequest).payload)
        PAGAppOpenAd.loadAd(unitId, pAdRequest, this)
    }

    /**
     * The ad must be an AppOpenAd2 from wrapPangleAd and the request a ContentRequest, or the
     * casts throw.
     */
    override fun completeLoad(request: AdRequest2, ad: Ad2) {
        val ad = ad as AppOpenAd2
        (request as ContentRequest).onAdLoaded(null, ad)
    }

    override fun wrapPangleAd(ad: PangleAd): Ad2 {
        return AppOpenAd2(ad as PAGAppOpenAd, unitId)
    }
}
