/*
 * Loads a Pangle rewarded ad for a bidding request. prepareRequest runs the base preparation,
 * sends the ContentRequest payload as the ad string and starts the SDK load with this loader as
 * the callback. wrapPangleAd wraps the result as a RewardedAd2, and completeLoad gives it to
 * onAdLoaded with null as the first argument.
 */
package com.velvovik.adapters.pangle

import com.bytedance.sdk.openadsdk.api.PangleAd
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAd
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedRequest
import com.velvovik.adapters.bigo.BigoBiddingAdapter
import com.velvovik.internal.content.ContentRequest
import com.velvovik.mediation.core.Ad2
import com.velvovik.mediation.core.AdRequest2

class RewardedAdLoader2(placementId: String) : BigoBiddingAdapter(placementId, 1) {

    override fun prepareRequest(request: AdRequest2) {
        super.prepareRequest(request)

        val pAdRequest = PAGRewardedRequest()
        pAdRequest.setAdString((request as ContentRequest).payload)
        PAGRewardedAd.loadAd(unitId, pAdRequest, this)
    }

    /**
     * Both casts throw unless the ad came from wrapPangleAd and the request is a
     * ContentRequest.
     */
    override fun completeLoad(request: AdRequest2, ad: Ad2) {
        val rewarded = ad as RewardedAd2
        (request as ContentRequest).onAdLoaded(null, rewarded)
    }

    override fun wrapPangleAd(ad: PangleAd): Ad2 {
        return RewardedAd2(ad as PAGRewardedAd, unitId)
    }
}
