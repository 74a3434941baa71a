/*
 * Loads Bigo rewarded videos for one slot and returns them as BigoRewardedAd agents.
 * prepareRequest runs the base step first, builds the request, attaches a bid only for a non-empty
 * payload, and loads with this adapter as the listener. completeLoad hands the wrapped ad to the
 * request.
 */
package com.velvovik.adapters.bigo

import com.velvovik.internal.content.ContentRequest
import com.velvovik.mediation.core.AdRequest2 as AdRequest
import com.velvovik.mediation.core.Ad2 as MediationAd

import org.json.JSONException

import sg.bigo.ads.api.Ad
import sg.bigo.ads.api.RewardVideoAd
import sg.bigo.ads.api.RewardVideoAdLoader
import sg.bigo.ads.api.RewardVideoAdRequest

class BigoRewardedVideoAdapter(placementId: String) : BigoBiddingAdapter(placementId, 0) {
    override fun wrapBigoAd(ad: Ad): MediationAd {
        return BigoRewardedAd(ad as RewardVideoAd, unitId)
    }

    @Throws(JSONException::class)
    override fun prepareRequest(request: AdRequest) {
        super.prepareRequest(request)
        val builder = RewardVideoAdRequest.Builder()
            .withSlotId(unitId)
        // A null or empty payload loads without a bid.
        if ((request as ContentRequest).payload?.isNotEmpty() == true) {
            builder.withBid(request.payload)
        }
        val loader = RewardVideoAdLoader.Builder()
            .withAdLoadListener(this)
            .withExt(BigoUtils.ext(request))
            .build()
        loader.loadAd(builder.build())
    }

    override fun completeLoad(request: AdRequest, ad: MediationAd) {
        request.onAdLoaded(null, ad as BigoRewardedAd)
    }
}
