/*
 * Connects the Pangle SDK to the mediation core for five formats. Each load hands only the
 * request's unit id to a format-specific loader. initAds builds a PAGConfig carrying the app id
 * and starts the SDK, whose success and fail callbacks forward the outcome to the request from
 * getInitRequest. Initialization state is read from the SDK instead of being kept here, and bid
 * requests go to the shared loadAdForBid helper.
 */
package com.velvovik.adapters

import com.bytedance.sdk.openadsdk.api.init.PAGConfig
import com.bytedance.sdk.openadsdk.api.init.PAGSdk
import com.velvovik.adapters.pangle.AppOpenAdLoader2
import com.velvovik.adapters.pangle.BannerAdLoader2
import com.velvovik.adapters.pangle.InterstitialAdLoader2
import com.velvovik.adapters.pangle.NativeAdLoader2
import com.velvovik.adapters.pangle.RewardedAdLoader2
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
import errors.AdError2
import kotlin.reflect.KClass

/**
 * Pangle: the SDK starts with the app id ("appid") of the network settings; every format loads
 * by placement id (the unit id), or from the request's bid.
 */
class PangleAdapter : MediationAdapter(), PAGSdk.PAGInitCallback, RtbAdapter {

    override fun getAdapterVersion() = "0.4.0.6"

    override fun getMinSDKVersion() = "6.0.0"

    override fun getNetworkClass(): KClass<*> = PAGSdk::class

    override fun getSDKVersion(): String = PAGSdk.getSDKVersion()

    /**
     * Reads the SDK's own state, so neither callback below has to update a local flag.
     */
    override fun isInitialized() = PAGSdk.isInitSuccess()

    override fun initAds(request: InitRequest) {
        request as AdapterInitializer
        // A null app id stops initialization here, before a PAGConfig is built.
        val appId = request.getAppIdOrFail() ?: return
        PAGSdk.init(getContextService().getContext(), PAGConfig.Builder().appId(appId).build(), this)
    }

    override fun success() {
        (getInitRequest() as AdapterInitializer).onInitSuccess()
    }

    /**
     * The SDK's code is dropped: every init failure becomes code 0 with the SDK's message, which
     * may be null.
     */
    override fun fail(code: Int, message: String?) {
        (getInitRequest() as AdapterInitializer).onError(AdError2(0, message))
    }

    override fun loadAd(request: BannerAd2): AdResult = BannerAdLoader2((request as ContentRequest).unitId)

    override fun loadAd(request: AdLifecycle): AdResult = InterstitialAdLoader2((request as ContentRequest).unitId)

    override fun loadAd(request: AdCallback): AdResult = RewardedAdLoader2((request as ContentRequest).unitId)

    /**
     * App open requests arrive at the RewardedCapable overload, so the app open loader is created
     * here.
     */
    override fun loadAd(request: RewardedCapable): AdResult = AppOpenAdLoader2((request as ContentRequest).unitId)

    override fun loadAd(request: NativeAdRequest): AdResult = NativeAdLoader2((request as ContentRequest).unitId)

    /**
     * All five formats are OR-ed into the mask, matching the five load overloads above.
     */
    override fun supportBidding(): Int =
        AdFormat.BANNER.flag() or AdFormat.INTERSTITIAL.flag() or AdFormat.REWARDED.flag() or
            AdFormat.APP_OPEN.flag() or AdFormat.NATIVE.flag()

    /** Its loaders answer a bidding request with the loaded ad's bid. */
    override fun fetchAdBid(request: BiddingBannerUnit): AdResult? = loadAdForBid(request)
}
