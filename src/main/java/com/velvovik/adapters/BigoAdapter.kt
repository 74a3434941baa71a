/*
 * Initialization is asynchronous: initAds passes this adapter to BigoAdSdk as its InitListener,
 * and onInitialized reports success through the stored request from getInitRequest(). Each loadAd
 * overload casts its request to ContentRequest and hands its unitId to the matching Bigo loader.
 * As an RtbAdapter, fetchAdBid delegates to loadAdForBid.
 */
package com.velvovik.adapters

import com.velvovik.adapters.bigo.BigoBannerAdapter
import com.velvovik.adapters.bigo.BigoInterstitialAdapter
import com.velvovik.adapters.bigo.BigoNativeAdapter
import com.velvovik.adapters.bigo.BigoRewardedVideoAdapter
import com.velvovik.adapters.bigo.BigoSplashAdapter
import com.velvovik.internal.bidding.BiddingBannerUnit
import com.velvovik.internal.content.AdapterInitializer
import com.velvovik.internal.content.ContentRequest
import com.velvovik.mediation.core.AdCallback
import com.velvovik.mediation.core.AdLifecycle
import com.velvovik.mediation.core.AdResult
import com.velvovik.mediation.core.BannerAd2
import com.velvovik.mediation.core.InitRequest
import com.velvovik.mediation.core.MediationAdapter
import com.velvovik.mediation.core.NativeAdRequest
import com.velvovik.mediation.core.RewardedCapable
import com.velvovik.mediation.core.RtbAdapter
import com.velvovik.mediation.core.loadAdForBid
import com.velvovik.sdk.AdFormat
import kotlin.reflect.KClass
import sg.bigo.ads.BigoAdSdk
import sg.bigo.ads.api.AdConfig

/**
 * Bigo Ads: the SDK starts with the app id ("appid") of the network settings; every format
 * loads by slot id (the unit id), or from the request's bid; the app open ad is Bigo's splash.
 */
class BigoAdapter : MediationAdapter(), BigoAdSdk.InitListener, RtbAdapter {

    override fun getAdapterVersion() = "0.4.0.5"

    override fun getMinSDKVersion() = "4.5.0"

    override fun getNetworkClass(): KClass<*> = BigoAdSdk::class

    override fun getSDKVersion(): String = BigoAdSdk.getSDKVersionName()

    override fun isInitialized() = BigoAdSdk.isInitialized()

    override fun initAds(request: InitRequest) {
        request as AdapterInitializer
        // When getAppIdOrFail yields null, initAds returns without starting the SDK, so
        // onInitialized is not called for this request.
        val appId = request.getAppIdOrFail() ?: return
        BigoAdSdk.initialize(getContextService().getContext(), AdConfig.Builder().setAppId(appId).build(), this)
    }

    /**
     * Invoked by BigoAdSdk once initialization completes; the init request must be the one stored
     * when initAds ran.
     */
    override fun onInitialized() {
        (getInitRequest() as AdapterInitializer).onInitSuccess()
    }

    /**
     * The unit id becomes the Bigo slot id; a request that is not a ContentRequest throws
     * ClassCastException here, as in each overload below.
     */
    override fun loadAd(request: BannerAd2): AdResult = BigoBannerAdapter((request as ContentRequest).unitId)

    override fun loadAd(request: AdLifecycle): AdResult = BigoInterstitialAdapter((request as ContentRequest).unitId)

    override fun loadAd(request: AdCallback): AdResult = BigoRewardedVideoAdapter((request as ContentRequest).unitId)

    override fun loadAd(request: RewardedCapable): AdResult = BigoSplashAdapter((request as ContentRequest).unitId)

    override fun loadAd(request: NativeAdRequest): AdResult = BigoNativeAdapter((request as ContentRequest).unitId)

    /**
     * The five flags are OR-ed into one Int, declaring bidding for banner, interstitial, rewarded,
     * app open and native.
     */
    override fun supportBidding(): Int =
        AdFormat.BANNER.flag() or AdFormat.INTERSTITIAL.flag() or AdFormat.REWARDED.flag() or
            AdFormat.APP_OPEN.flag() or AdFormat.NATIVE.flag()

    /** Its loaders answer a bidding request with the loaded ad's bid. */
    override fun fetchAdBid(request: BiddingBannerUnit): AdResult? = loadAdForBid(request)
}
