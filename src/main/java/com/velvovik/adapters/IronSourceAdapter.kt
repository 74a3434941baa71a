/*
 * Connects the ironSource SDK to the mediation core and chooses, per request, which of its APIs
 * serves a load. initAds starts the SDK with the app key. onInitializationComplete then sets the
 * local flag that isInitialized reports and tells the init request it succeeded. Each loadAd reads
 * the label of the request's config through mode and branches three ways, so the same unit id goes
 * to a demand-only, a legacy or an ad-unit object.
 */
package com.velvovik.adapters

import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.sdk.InitializationListener
import com.ironsource.mediationsdk.utils.IronSourceUtils
import com.unity3d.mediation.banner.LevelPlayBannerAdView
import com.velvovik.adapters.ironsource.DemandOnlyBannerAdapter
import com.velvovik.adapters.ironsource.IronSourceDemandOnlyAdapter
import com.velvovik.adapters.ironsource.core.IronSourceBanner
import com.velvovik.adapters.ironsource.core.IronSourceBannerAd
import com.velvovik.adapters.ironsource.core.IronSourceFullscreenAd
import com.velvovik.adapters.ironsource.core.IronSourceInterstitial
import com.velvovik.adapters.ironsource.core.IronSourceRewardedAd
import com.velvovik.internal.content.AdapterInitializer
import com.velvovik.internal.content.ContentRequest
import com.velvovik.internal.content.banner.BannerContent
import com.velvovik.mediation.core.AdCallback
import com.velvovik.mediation.core.AdLifecycle
import com.velvovik.mediation.core.AdResult
import com.velvovik.mediation.core.BannerAd2
import com.velvovik.mediation.core.InitRequest
import com.velvovik.mediation.core.MediationAdapter
import kotlin.reflect.KClass

/**
 * ironSource: the SDK starts with the app key ("appid") of the network settings. The label of
 * the network entry picks the API its ads load through: "DemandOnly" for demand-only instances,
 * "Legacy" for the app-wide LevelPlay interstitial, rewarded video and banners, any other for
 * LevelPlay ad units (the unit id).
 */
class IronSourceAdapter : MediationAdapter(), InitializationListener {

    /**
     * Set true only in onInitializationComplete and never cleared in this class, so it stays false
     * until the SDK reports completion.
     */
    private var initialized = false

    override fun getAdapterVersion() = "0.4.0.5"

    override fun getMinSDKVersion() = "8.0.0"

    override fun getNetworkClass(): KClass<*> = IronSource::class

    override fun getSDKVersion(): String = IronSourceUtils.getSDKVersion()

    /**
     * Answers from the flag above instead of asking the SDK.
     */
    override fun isInitialized() = initialized

    override fun initAds(request: InitRequest) {
        request as AdapterInitializer
        // A null app key stops initialization here, so the SDK is never started and the flag stays
        // false.
        val appKey = request.getAppIdOrFail() ?: return
        IronSource.init(getContextService().getContext(), appKey, this)
    }

    override fun onInitializationComplete() {
        initialized = true
        (getInitRequest() as AdapterInitializer).onInitSuccess()
    }

    /**
     * A missing config or label yields the empty string, which matches neither named case and so
     * selects the ad-unit branch. For example, a null label gives "", which reaches else.
     */
    private fun mode(request: ContentRequest) = request.config?.label ?: ""

    override fun loadAd(request: BannerAd2): AdResult {
        request as ContentRequest
        return when (mode(request)) {
            "DemandOnly" -> DemandOnlyBannerAdapter(request.unitId)
            "Legacy" -> IronSourceBanner(request.unitId)
            else -> IronSourceBannerAd().also { ad ->
                ad.bannerRequest = request
                // The view is built from the unit id, and its listener is the same ad object that
                // holds it, so banner callbacks reach that object.
                ad.bannerView = LevelPlayBannerAdView(getContextService().getContext(), request.unitId).apply {
                    setBannerListener(ad)
                    // The cast assumes the banner request is also a BannerContent and throws if it
                    // is not. The layout size comes from that request.
                    layoutParams = (request as BannerContent).createSizedLayoutParams()
                }
            }
        }
    }

    override fun loadAd(request: AdLifecycle): AdResult {
        request as ContentRequest
        // For the demand-only and legacy objects, the second argument (0 here, 1 in the rewarded
        // load) is the only thing that separates interstitial from rewarded.
        return when (mode(request)) {
            "DemandOnly" -> IronSourceDemandOnlyAdapter(request.unitId, 0)
            "Legacy" -> IronSourceFullscreenAd(request.unitId, 0)
            else -> IronSourceInterstitial(request)
        }
    }

    override fun loadAd(request: AdCallback): AdResult {
        request as ContentRequest
        // Same three-way choice as the interstitial load. The ad-unit branch receives the whole
        // request rather than only the unit id.
        return when (mode(request)) {
            "DemandOnly" -> IronSourceDemandOnlyAdapter(request.unitId, 1)
            "Legacy" -> IronSourceFullscreenAd(request.unitId, 1)
            else -> IronSourceRewardedAd(request)
        }
    }
}
