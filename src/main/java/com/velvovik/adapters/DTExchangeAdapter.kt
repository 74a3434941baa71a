/*
 * Connects the DT Exchange SDK to the mediation core. initAds starts the SDK with the app id from
 * the init request. The SDK then answers through onFyberMarketplaceInitialized, which reports to
 * the request returned by getInitRequest. Banner and rewarded loads each wrap the request's unit
 * id in their own format object.
 */
package com.velvovik.adapters

import com.fyber.inneractive.sdk.external.FyberInitStatus
import com.fyber.inneractive.sdk.external.InneractiveAdManager
import com.fyber.inneractive.sdk.external.OnFyberMarketplaceInitializedListener
import com.velvovik.adapters.dtexchange.DtExchangeBannerAdapter
import com.velvovik.adapters.dtexchange.DtExchangeRewardedAdapter
import com.velvovik.internal.content.AdapterInitializer
import com.velvovik.internal.content.ContentRequest
import com.velvovik.mediation.core.AdCallback
import com.velvovik.mediation.core.AdResult
import com.velvovik.mediation.core.BannerAd2
import com.velvovik.mediation.core.InitRequest
import com.velvovik.mediation.core.MediationAdapter
import errors.AdError2
import kotlin.reflect.KClass

/**
 * DT Exchange: the SDK starts with the app id ("appid") of the network settings; banners and
 * rewarded ads load by spot id (the unit id), or from the request's bid markup.
 */
class DTExchangeAdapter : MediationAdapter(), OnFyberMarketplaceInitializedListener {

    override fun getAdapterVersion() = "0.4.0.5"

    override fun getMinSDKVersion() = "8.2.0"

    override fun getNetworkClass(): KClass<*> = InneractiveAdManager::class

    override fun getSDKVersion(): String = InneractiveAdManager.getVersion()

    /**
     * Asks the SDK directly, so this class keeps no initialized flag of its own.
     */
    override fun isInitialized() = InneractiveAdManager.wasInitialized()

    override fun initAds(request: InitRequest) {
        request as AdapterInitializer
        // A null app id stops initialization here, so the SDK is never started and no init
        // callback follows.
        val appId = request.getAppIdOrFail() ?: return
        InneractiveAdManager.initialize(getContextService().getContext(), appId, this)
    }

    override fun onFyberMarketplaceInitialized(status: FyberInitStatus) {
        val request = getInitRequest() as AdapterInitializer
        // Every status other than SUCCESSFULLY becomes an error with code 0 and the status name as
        // its message.
        if (status == FyberInitStatus.SUCCESSFULLY) request.onInitSuccess()
        else request.onError(AdError2(0, status.name))
    }

    override fun loadAd(request: BannerAd2): AdResult =
        DtExchangeBannerAdapter((request as ContentRequest).unitId)

    /**
     * Unlike the banner object, the rewarded object also receives the request's payload.
     */
    override fun loadAd(request: AdCallback): AdResult =
        DtExchangeRewardedAdapter((request as ContentRequest).unitId, request.payload)
}
