package com.velvovik.adapters

import com.inmobi.sdk.InMobiSdk
import com.inmobi.sdk.SdkInitializationListener
import com.velvovik.adapters.inmobi.InMobiBannerAd
import com.velvovik.adapters.inmobi.InMobiBid
import com.velvovik.adapters.inmobi.InMobiBidAgent
import com.velvovik.adapters.inmobi.InMobiInterstitialAdapter
import com.velvovik.internal.bidding.BiddingBannerUnit
import com.velvovik.internal.content.AdapterInitializer
import com.velvovik.internal.content.ContentRequest
import com.velvovik.mediation.core.AdCallback
import com.velvovik.mediation.core.AdLifecycle
import com.velvovik.mediation.core.AdRequest2
import com.velvovik.mediation.core.AdResult
import com.velvovik.mediation.core.BannerAd2
import com.velvovik.mediation.core.InitRequest
import com.velvovik.mediation.core.MediationAdapter
import com.velvovik.mediation.core.RtbAdapter
import com.velvovik.sdk.AdFormat
import errors.AdError2
import kotlin.reflect.KClass

/**
 * InMobi: the SDK starts with the account id ("AccountID") of the network settings; banners,
 * interstitials and rewarded ads (interstitials that unlock a reward) load by the numeric
 * placement id (the unit id). Each of them bids with the ad its preload fetches (InMobiBidAgent).
 */
class InMobiAdapter : MediationAdapter(), SdkInitializationListener, RtbAdapter {

    override fun getAdapterVersion() = "0.4.0.5"

    override fun getMinSDKVersion() = "10.5.0"

    override fun getNetworkClass(): KClass<*> = InMobiSdk::class

    override fun getSDKVersion(): String = InMobiSdk.getVersion()

    override fun isInitialized() = InMobiSdk.isSDKInitialized()

    override fun initAds(request: InitRequest) {
        request as AdapterInitializer
        val accountId = request.getAppIdOrFail() ?: return
        InMobiSdk.init(getContextService().getContext(), accountId, null, this)
    }

    override fun onInitializationComplete(error: Error?) {
        val request = getInitRequest() as AdapterInitializer
        if (error == null) request.onInitSuccess() else request.onError(AdError2(0, error.message))
    }

    /** The request's placement id, or null after failing a request whose id is not a number. */
    private fun placementId(request: AdRequest2): Long? {
        val id = (request as ContentRequest).unitId.toLongOrNull()
        if (id == null) request.onError(AdError2(10, "Placement id must be a number"))
        return id
    }

    override fun loadAd(request: BannerAd2): AdResult? = placementId(request)?.let { InMobiBannerAd(it, null) }

    override fun loadAd(request: AdLifecycle): AdResult? = placementId(request)?.let { InMobiInterstitialAdapter(it, null) }

    override fun loadAd(request: AdCallback): AdResult? = placementId(request)?.let { InMobiInterstitialAdapter(it, null) }

    override fun supportBidding(): Int =
        AdFormat.BANNER.flag() or AdFormat.INTERSTITIAL.flag() or AdFormat.REWARDED.flag()

    override fun fetchAdBid(request: BiddingBannerUnit): AdResult? = placementId(request)?.let {
        val bid = InMobiBid(request.format.index(), request.config!!, it)
        InMobiBidAgent(if (request.format.isBanner()) InMobiBannerAd(it, bid) else InMobiInterstitialAdapter(it, bid), bid)
    }
}
