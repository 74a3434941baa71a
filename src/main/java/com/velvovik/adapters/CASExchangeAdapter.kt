/*
 * initAds reports success at once, while initialized only records whether
 * ExchangeEndpoints.bidRequestUrl is set. Banner loads keep the request's own format, and the
 * other two overloads fix INTERSTITIAL or REWARDED. Every load builds a new ExchangeBidAd from a
 * format and the request's unitId.
 */
package com.velvovik.adapters

import com.velvovik.adapters.exchange.ExchangeEndpoints
import com.velvovik.adapters.exchange.bridge.ExchangeBidAd
import com.velvovik.internal.content.AdapterInitializer
import com.velvovik.internal.content.ContentRequest
import com.velvovik.mediation.core.AdCallback
import com.velvovik.mediation.core.AdLifecycle
import com.velvovik.mediation.core.AdResult
import com.velvovik.mediation.core.BannerAd2
import com.velvovik.mediation.core.InitRequest
import com.velvovik.mediation.core.MediationAdapter
import com.velvovik.sdk.AdFormat
import kotlin.reflect.KClass

/**
 * The library's own exchange: each banner, interstitial or rewarded (video) unit asks the
 * exchange for a bid (ExchangeBidAd) and renders the won creative itself. There is no SDK to
 * start.
 */
class CASExchangeAdapter : MediationAdapter() {

    @Volatile
    private var initialized = false

    override fun getNetworkClass(): KClass<*> = ExchangeBidAd::class

    override fun getAdapterVersion(): String = "0.4.0.5"

    /**
     * The same string as the adapter version, as there is no separate SDK.
     */
    override fun getSDKVersion(): String = "0.4.0.5"

    override fun isInitialized(): Boolean = initialized

    override fun initAds(request: InitRequest) {
        // An empty bid URL leaves isInitialized false, and onInitSuccess is called in both cases.
        initialized = ExchangeEndpoints.bidRequestUrl.isNotEmpty()
        (request as AdapterInitializer).onInitSuccess()
    }

    /**
     * Passes the request's own format instead of a fixed one, unlike the two full-screen
     * overloads.
     */
    override fun loadAd(request: BannerAd2): AdResult =
        ExchangeBidAd((request as ContentRequest).format, request.unitId)

    override fun loadAd(request: AdLifecycle): AdResult = ExchangeBidAd(AdFormat.INTERSTITIAL, (request as ContentRequest).unitId)

    override fun loadAd(request: AdCallback): AdResult = ExchangeBidAd(AdFormat.REWARDED, (request as ContentRequest).unitId)
}
