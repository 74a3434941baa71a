/*
 * Connects the Vungle SDK to the mediation core for banners, interstitials, rewarded and native
 * ads, and supplies bid tokens. initAds starts the SDK with the app id. onSuccess and onError then
 * report the outcome to initRequest, with the SDK's error converted by mapVungleError. For
 * bidding, collectSignals asks the SDK for a token, and VungleBidTokenCallback receives it
 * together with the request.
 */
package com.velvovik.adapters

import com.velvovik.adapters.vungle.VungleBannerAd
import com.velvovik.adapters.vungle.VungleBidTokenCallback
import com.velvovik.adapters.vungle.VungleFullscreenAd
import com.velvovik.adapters.vungle.VungleNativeAd
import com.velvovik.internal.content.AdapterInitializer
import com.velvovik.internal.content.ContentRequest
import com.velvovik.mediation.core.AdCallback
import com.velvovik.mediation.core.AdLifecycle
import com.velvovik.mediation.core.AdRequest2
import com.velvovik.mediation.core.AdResult
import com.velvovik.mediation.core.BannerAd2
import com.velvovik.mediation.core.InitRequest
import com.velvovik.mediation.core.MediationAdapter
import com.velvovik.mediation.core.NativeAdRequest
import com.velvovik.sdk.AdFormat
import com.vungle.ads.InitializationListener
import com.vungle.ads.RewardedAd
import com.vungle.ads.VungleAds
import com.vungle.ads.VungleError
import helpers.mapVungleError
import kotlin.reflect.KClass

/**
 * Vungle (Liftoff Monetize), started with the app id of the remote settings ("ApplicationID"):
 * banners, interstitial and rewarded ads through VungleFullscreenAd, native ads, and the bid token
 * as bidding signals.
 */
class VungleAdapter : MediationAdapter(), InitializationListener {

    override fun getNetworkClass(): KClass<*> = VungleAds::class

    override fun getAdapterVersion(): String = "0.4.0.5"

    override fun getSDKVersion(): String = VungleAds.getSdkVersion()

    override fun isInitialized(): Boolean = VungleAds.isInitialized()

    override fun initAds(request: InitRequest) {
        val appId = (request as AdapterInitializer).getAppIdOrFail() ?: return
        // A null app id stops initialization here, so neither callback is invoked.
        VungleAds.init(contextService.requireApplication(), appId, this)
    }

    override fun onSuccess() {
        (initRequest as AdapterInitializer).onInitSuccess()
    }

    override fun onError(vungleError: VungleError) {
        initRequest.onError(mapVungleError(vungleError))
    }

    override fun loadAd(request: BannerAd2): AdResult = VungleBannerAd()

    /**
     * The interstitial object gets only the request. The rewarded load below first builds the
     * SDK's RewardedAd from the unit id and passes it in as well.
     */
    override fun loadAd(request: AdLifecycle): AdResult = VungleFullscreenAd(request)

    /**
     * RewardedAd is created with the application and the request's unit id as its placement. The
     * cast assumes a ContentRequest.
     */
    override fun loadAd(request: AdCallback): AdResult =
        VungleFullscreenAd(RewardedAd(contextService.requireApplication(), (request as ContentRequest).unitId), request)

    override fun loadAd(request: NativeAdRequest): AdResult = VungleNativeAd()

    /**
     * Four formats bid. App open is not among them, and no app open load exists in this class.
     */
    override fun supportBidding(): Int =
        AdFormat.BANNER.flag() or AdFormat.INTERSTITIAL.flag() or AdFormat.REWARDED.flag() or AdFormat.NATIVE.flag()

    /**
     * Collects only a token; no bid is fetched here. The request travels with the callback so the
     * token can be tied back to it.
     */
    override fun collectSignals(request: AdRequest2) {
        VungleAds.getBiddingToken(contextService.getContext(), VungleBidTokenCallback(request))
    }
}
