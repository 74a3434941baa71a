/*
 * Connects the Mintegral SDK to the mediation core for five formats and for bidding. initAds
 * builds the SDK's configuration map from the app id and the "appkey" setting. The SDK reports
 * through onInitSuccess or onInitFail, which forward the outcome to the request from
 * getInitRequest; only success sets the flag isInitialized reads. Every load and bid pairs the
 * request's unit id with a placement string, which placement reads from a key derived from the
 * request's format.
 */
package com.velvovik.adapters

import com.mbridge.msdk.out.MBConfiguration
import com.mbridge.msdk.out.MBridgeSDKFactory
import com.mbridge.msdk.out.SDKInitStatusListener
import com.velvovik.adapters.mintegral.MintegralBannerAd
import com.velvovik.adapters.mintegral.MintegralBidder
import com.velvovik.adapters.mintegral.MintegralFullscreenAd
import com.velvovik.adapters.mintegral.MintegralNativeLoader
import com.velvovik.adapters.mintegral.MintegralSplashAd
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
import com.velvovik.mediation.core.NativeAdRequest
import com.velvovik.mediation.core.RewardedCapable
import com.velvovik.mediation.core.RtbAdapter
import com.velvovik.sdk.AdFormat
import errors.AdError2
import kotlin.reflect.KClass

/**
 * Mintegral: the SDK starts with the app id ("appid") and key ("appkey") of the network
 * settings. Each format loads by its unit ("<format>_unit") and placement ("<format>_placement");
 * the app open ad is Mintegral's splash. Every format bids (MintegralBidder), the won bid's token
 * then loads the ad.
 */
class MintegralAdapter : MediationAdapter(), SDKInitStatusListener, RtbAdapter {

    /**
     * Set true in onInitSuccess and never cleared here. onInitFail leaves it unchanged.
     */
    private var initialized = false

    override fun getAdapterVersion() = "0.4.0.5"

    override fun getMinSDKVersion() = "16.5.0"

    override fun getNetworkClass(): KClass<*> = MBridgeSDKFactory::class

    override fun getSDKVersion(): String = MBConfiguration.SDK_VERSION

    override fun isInitialized() = initialized

    override fun initAds(request: InitRequest) {
        request as AdapterInitializer
        // A null app id stops initialization before the SDK is asked for its configuration.
        val appId = request.getAppIdOrFail() ?: return
        val sdk = MBridgeSDKFactory.getMBridgeSDK()
        // A missing "appkey" setting is passed on as an empty string rather than stopping
        // initialization.
        sdk.init(sdk.getMBConfigurationMap(appId, request.getString("appkey") ?: ""), getContextService().getContext(), this)
    }

    override fun onInitSuccess() {
        initialized = true
        (getInitRequest() as AdapterInitializer).onInitSuccess()
    }

    /**
     * Reported with code 0 and the SDK's message, which may be null.
     */
    override fun onInitFail(message: String?) {
        (getInitRequest() as AdapterInitializer).onError(AdError2(0, message))
    }

    /**
     * The key is the format's config key followed by "_placement". If configKey() returned
     * "banner", the setting read would be "banner_placement". An absent setting yields an empty
     * placement.
     */
    private fun placement(request: AdRequest2): String {
        request as ContentRequest
        return request.getString(request.format.configKey() + "_placement") ?: ""
    }

    override fun loadAd(request: BannerAd2): AdResult =
        MintegralBannerAd((request as ContentRequest).unitId, placement(request))

    /**
     * The last argument tells the shared fullscreen object which format it serves: 0 here for
     * interstitial, 1 below for rewarded.
     */
    override fun loadAd(request: AdLifecycle): AdResult =
        MintegralFullscreenAd((request as ContentRequest).unitId, placement(request), 0)

    override fun loadAd(request: AdCallback): AdResult =
        MintegralFullscreenAd((request as ContentRequest).unitId, placement(request), 1)

    /**
     * App open requests reach the RewardedCapable overload, as in the Pangle and Yandex adapters,
     * so the splash object serves them.
     */
    override fun loadAd(request: RewardedCapable): AdResult =
        MintegralSplashAd((request as ContentRequest).unitId, placement(request))

    override fun loadAd(request: NativeAdRequest): AdResult =
        MintegralNativeLoader((request as ContentRequest).unitId, placement(request))

    /**
     * Each format's flag is OR-ed into one mask, so all five formats take part in bidding.
     */
    override fun supportBidding(): Int =
        AdFormat.BANNER.flag() or AdFormat.INTERSTITIAL.flag() or AdFormat.REWARDED.flag() or
            AdFormat.APP_OPEN.flag() or AdFormat.NATIVE.flag()

    /**
     * Unlike the loads, the bidder also receives the request's format, since one class bids for
     * every format.
     */
    override fun fetchAdBid(request: BiddingBannerUnit): AdResult =
        MintegralBidder(request.format, request.unitId, placement(request))
}
