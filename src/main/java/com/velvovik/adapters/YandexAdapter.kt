/*
 * Connects Yandex Mobile Ads to the mediation core for banners, app open, interstitial, rewarded
 * and native ads, and supplies bidder tokens. initAds starts the SDK without an app id. Its
 * completion callback sets the volatile flag that isInitialized reads and reports success on the
 * request. collectSignals builds a token request from the lowercased format label and passes the
 * request to YandexBidderTokenListener, which receives the token.
 */
package com.velvovik.adapters

import com.velvovik.adapters.yandex.YandexAdLoader
import com.velvovik.adapters.yandex.YandexBannerAd
import com.velvovik.adapters.yandex.YandexBidderTokenListener
import com.velvovik.adapters.yandex.YandexNativeAdLoader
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
import com.velvovik.sdk.AdFormat
import com.yandex.mobile.ads.common.BidderTokenLoader
import com.yandex.mobile.ads.common.BidderTokenRequestConfiguration
import com.yandex.mobile.ads.common.MobileAds
import kotlin.reflect.KClass

/**
 * Yandex Mobile Ads: banners through YandexBannerAd, app open (0), interstitial (1) and rewarded
 * ads through YandexAdLoader, native ads, and the bidder token as bidding signals.
 */
class YandexAdapter : MediationAdapter() {

    @Volatile
    private var initialized = false

    override fun getNetworkClass(): KClass<*> = MobileAds::class

    override fun getAdapterVersion(): String = "0.4.0.5"

    override fun getSDKVersion(): String = MobileAds.getLibraryVersion()

    override fun isInitialized(): Boolean = initialized

    override fun initAds(request: InitRequest) {
        // No id is read from the settings: the SDK starts from the application alone.
        MobileAds.initialize(contextService.requireApplication()) {
            // Set before success is reported, so code reacting to onInitSuccess already sees
            // isInitialized return true.
            initialized = true
            (request as AdapterInitializer).onInitSuccess()
        }
    }

    override fun loadAd(request: BannerAd2): AdResult = YandexBannerAd()

    override fun loadAd(request: RewardedCapable): AdResult = YandexAdLoader(0)

    override fun loadAd(request: AdLifecycle): AdResult = YandexAdLoader(1)

    /**
     * The argument 2 selects the rewarded case of the shared loader.
     */
    override fun loadAd(request: AdCallback): AdResult = YandexAdLoader(2)

    override fun loadAd(request: NativeAdRequest): AdResult = YandexNativeAdLoader()

    override fun supportBidding(): Int =
        AdFormat.BANNER.flag() or AdFormat.INTERSTITIAL.flag() or AdFormat.REWARDED.flag() or
            AdFormat.APP_OPEN.flag() or AdFormat.NATIVE.flag()

    override fun collectSignals(request: AdRequest2) {
        // The token configuration takes the format label in lower case. A label "Banner", for
        // example, becomes "banner".
        val adType = (request as ContentRequest).format.label().lowercase()
        BidderTokenLoader.loadBidderToken(
            contextService.getContext(),
            BidderTokenRequestConfiguration.Builder(adType).build(),
            YandexBidderTokenListener(request)
        )
    }
}
