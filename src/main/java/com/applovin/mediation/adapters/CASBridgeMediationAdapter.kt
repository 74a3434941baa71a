package com.applovin.mediation.adapters

import android.app.Activity
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.adapter.MaxAdViewAdapter
import com.applovin.mediation.adapter.MaxAdapter
import com.applovin.mediation.adapter.MaxAdapterError
import com.applovin.mediation.adapter.MaxAppOpenAdapter
import com.applovin.mediation.adapter.MaxInterstitialAdapter
import com.applovin.mediation.adapter.MaxNativeAdAdapter
import com.applovin.mediation.adapter.MaxRewardedAdapter
import com.applovin.mediation.adapter.listeners.MaxAdViewAdapterListener
import com.applovin.mediation.adapter.listeners.MaxAppOpenAdapterListener
import com.applovin.mediation.adapter.listeners.MaxInterstitialAdapterListener
import com.applovin.mediation.adapter.listeners.MaxNativeAdAdapterListener
import com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener
import com.applovin.mediation.adapter.parameters.MaxAdapterInitializationParameters
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters
import com.applovin.sdk.AppLovinSdk
import com.velvovik.adapters.applovin.core.AppLovinAdapterHelper
import com.velvovik.adapters.applovin.core.BridgeAdLoader
import com.velvovik.adapters.applovin.wrapper.AppLovinAdapterBridge
import com.velvovik.adapters.applovin.wrapper.AppLovinMultiFormatBridge
import com.velvovik.adapters.applovin.wrapper.AppLovinNativeBridge
import com.velvovik.adapters.applovin.wrapper.AppLovinRewardedBridge
import com.velvovik.internal.mediation.createContent
import com.velvovik.internal.mediation.defaultTag
import com.velvovik.internal.mediation.loadContent
import com.velvovik.internal.mediation.mainInfo
import com.velvovik.internal.services.SdkServices
import com.velvovik.mediation.core.Ad2
import com.velvovik.mediation.core.BidAd
import com.velvovik.sdk.AdFormat

/**
 * The library as a custom network of MAX: MAX creates it by this class name for the ad units
 * whose waterfall names it. A load asks the library (the main waterfall of the library id that
 * runs MAX) for an ad of the format at no less than the "floor" server parameter, through a
 * [BridgeAdLoader] kept per MAX ad unit; the ad then reaches MAX, and is shown, through the
 * format's wrapper bridge.
 */
class CASBridgeMediationAdapter(sdk: AppLovinSdk) : MediationAdapterBase(sdk), MaxInterstitialAdapter,
    MaxAppOpenAdapter, MaxRewardedAdapter, MaxAdViewAdapter, MaxNativeAdAdapter {

    /** The lowest price of an ad MAX takes from this network; null until a load sets it. */
    var floor: Double? = null
    var wrapper: AppLovinAdapterBridge? = null
    /** The loaded ad MAX may show. */
    var activeAd: Ad2? = null
    private var loader: BridgeAdLoader? = null

    override fun initialize(parameters: MaxAdapterInitializationParameters, activity: Activity?, listener: MaxAdapter.OnCompletionListener) {
        listener.onCompletion(MaxAdapter.InitializationStatus.INITIALIZED_SUCCESS, null)
    }

    override fun getSdkVersion(): String = SdkServices.findMainAdapter(defaultTag)?.getSDKVersion() ?: ""

    override fun getAdapterVersion(): String = "0.4.0.5"

    override fun onDestroy() {
        loader?.let { if (it.bridge === this) it.bridge = null }
        loader = null
        activeAd = null
    }

    /** A load that failed or ended before an ad reached MAX. */
    fun onLoadError(error: MaxAdapterError) {
        wrapper?.notifyLoadFailed(error)
    }

    private fun load(parameters: MaxAdapterResponseParameters, format: AdFormat, bridge: AppLovinAdapterBridge) {
        wrapper = bridge
        floor = parameters.serverParameters.getString("floor")?.toDoubleOrNull()
        val adUnitId = parameters.adUnitId
        val loader = AppLovinAdapterHelper.pendingAds.getOrPut(adUnitId) { BridgeAdLoader(adUnitId) }
        this.loader = loader
        loader.loadLock.lock()
        // One bridge per ad unit at a time: a load already running for it (the library's own
        // waterfall reaching this ad unit again) gets no fill.
        val busy = loader.bridge != null && loader.bridge !== this
        if (!busy) loader.bridge = this
        val kept = if (busy) null else loader.pendingAd
        loader.loadLock.unlock()
        when {
            busy -> bridge.notifyLoadFailed(MaxAdapterError.NO_FILL)
            // An ad the library kept for this ad unit is offered first (an ad view or a bid needs
            // the request it was loaded for, so those load again).
            kept != null && kept !is BidAd && !format.isAdView() -> loader.onAdLoaded(null, kept)
            else -> {
                val main = SdkServices.findMainAdapter(defaultTag)
                if (main == null || !main.isInitialized()) {
                    loader.bridge = null
                    bridge.notifyLoadFailed(MaxAdapterError(MaxAdapterError.INTERNAL_ERROR, 7, "Library not initialized"))
                    return
                }
                val request = createContent(format, main.casId)
                request.config = mainInfo
                request.adapter = main
                loadContent(request, loader)
            }
        }
    }

    private fun show(activity: Activity?) {
        val bridge = wrapper ?: return
        val ad = activeAd
        if (ad == null || activity == null) {
            bridge.notifyDisplayFailed(MaxAdapterError.AD_DISPLAY_FAILED)
            return
        }
        bridge.showAd(activity, ad)
    }

    override fun loadInterstitialAd(parameters: MaxAdapterResponseParameters, activity: Activity?, listener: MaxInterstitialAdapterListener) =
        load(parameters, AdFormat.INTERSTITIAL, AppLovinMultiFormatBridge(listener))

    override fun showInterstitialAd(parameters: MaxAdapterResponseParameters, activity: Activity?, listener: MaxInterstitialAdapterListener) =
        show(activity)

    override fun loadAppOpenAd(parameters: MaxAdapterResponseParameters, activity: Activity?, listener: MaxAppOpenAdapterListener) =
        load(parameters, AdFormat.APP_OPEN, AppLovinMultiFormatBridge(listener))

    override fun showAppOpenAd(parameters: MaxAdapterResponseParameters, activity: Activity?, listener: MaxAppOpenAdapterListener) =
        show(activity)

    override fun loadRewardedAd(parameters: MaxAdapterResponseParameters, activity: Activity?, listener: MaxRewardedAdapterListener) =
        load(parameters, AdFormat.REWARDED, AppLovinRewardedBridge(listener))

    override fun showRewardedAd(parameters: MaxAdapterResponseParameters, activity: Activity?, listener: MaxRewardedAdapterListener) =
        show(activity)

    override fun loadAdViewAd(parameters: MaxAdapterResponseParameters, format: MaxAdFormat, activity: Activity?, listener: MaxAdViewAdapterListener) {
        val adFormat = if (format == MaxAdFormat.MREC) AdFormat.MEDIUM_RECTANGLE else AdFormat.BANNER
        load(parameters, adFormat, AppLovinMultiFormatBridge(listener, adFormat))
    }

    override fun loadNativeAd(parameters: MaxAdapterResponseParameters, activity: Activity?, listener: MaxNativeAdAdapterListener) =
        load(parameters, AdFormat.NATIVE, AppLovinNativeBridge(listener))
}
