/*
 * Banner content that also acts as a bidding request, carrying a bid token and optionally a bid
 * unit that was already obtained. Agent creation follows a fixed order: a present payload uses the
 * base path, then a stored bid unit is reused, then an RTB adapter is asked for a bid. Any other
 * adapter is reported as an error. Loading a presenter reports it as loaded at once.
 */
package com.velvovik.internal.bidding

import com.velvovik.internal.content.banner.BannerContent
import com.velvovik.internal.services.DeviceInfo
import com.velvovik.internal.services.SdkServices
import com.velvovik.mediation.bidding.MediationBidAd as BiddingUnit
import com.velvovik.mediation.core.AdCallback
import com.velvovik.mediation.core.AdLifecycle
import com.velvovik.mediation.core.AdPresenter
import com.velvovik.mediation.core.AdResult
import com.velvovik.mediation.core.BiddingRequest
import com.velvovik.mediation.core.InterstitialAd2
import com.velvovik.mediation.core.MediationAdapter
import com.velvovik.mediation.core.RewardedCapable
import com.velvovik.mediation.core.RtbAdapter
import com.velvovik.sdk.AdFormat
import errors.AdError2 as AdError

class BiddingBannerUnit(
    format: AdFormat,
    unitId: String
) : BannerContent(format, unitId), AdCallback, AdLifecycle, InterstitialAd2, RewardedCapable, BiddingRequest {

    @JvmField
    var bidToken: String? = null

    @JvmField
    var bidUnit: BiddingUnit? = null

    /**
     * Device info comes from the shared SdkServices instance.
     */
    override fun getServiceHolder(): DeviceInfo = SdkServices.deviceInfo

    override fun loadAd(ad: AdPresenter) {
        // Loading finishes synchronously, with null passed as the first argument of onAdLoaded.
        onAdLoaded(null, ad)
    }

    // Reuses an existing bid when present, otherwise asks an RTB adapter for one.
    override fun createAgent(adapter: MediationAdapter): AdResult? {
        // A non-null payload takes precedence over both bidUnit and the RTB fetch.
        if (payload != null) {
            return super.createAgent(adapter)
        }
        // A stored bid unit is returned unchanged, and the adapter is not consulted.
        bidUnit?.let { return it }
        return if (adapter is RtbAdapter) {
            adapter.fetchAdBid(this)
        } else {
            // For a non-RTB adapter, the error goes to onError and null is returned, so no agent
            // is created.
            onError(AdError(0, "Fetch ad bid failed for not RTB adapter"))
            null
        }
    }
}
