/*
 * Connects Unity Ads to the mediation core for banners, interstitials and rewarded ads. initAds
 * starts the SDK with the game id and the application from contextService. The SDK answers through
 * onInitializationComplete or onInitializationFailed, and both report to initRequest. The load
 * objects are created without arguments, so they take nothing from the request here.
 */
package com.velvovik.adapters

import com.unity3d.ads.IUnityAdsInitializationListener
import com.unity3d.ads.UnityAds
import com.velvovik.adapters.unity.UnityBannerAd
import com.velvovik.adapters.unity.UnityInterstitialAd
import com.velvovik.internal.content.AdapterInitializer
import com.velvovik.mediation.core.AdCallback
import com.velvovik.mediation.core.AdLifecycle
import com.velvovik.mediation.core.AdResult
import com.velvovik.mediation.core.BannerAd2
import com.velvovik.mediation.core.InitRequest
import com.velvovik.mediation.core.MediationAdapter
import errors.AdError2
import kotlin.reflect.KClass

/**
 * Unity Ads, started with the game id of the remote settings ("GameID"): banners through
 * UnityBannerAd, interstitial and rewarded placements through UnityInterstitialAd.
 */
class UnityAdapter : MediationAdapter(), IUnityAdsInitializationListener {

    override fun getNetworkClass(): KClass<*> = UnityAds::class

    override fun getAdapterVersion(): String = "0.4.0.5"

    override fun getSDKVersion(): String = UnityAds.version

    override fun isInitialized(): Boolean = UnityAds.isInitialized

    override fun initAds(request: InitRequest) {
        // A null game id stops initialization before the SDK is called.
        val gameId = (request as AdapterInitializer).getAppIdOrFail() ?: return
        // The third argument is the SDK's test-mode flag, passed as false.
        UnityAds.initialize(contextService.requireApplication(), gameId, false, this)
    }

    override fun onInitializationComplete() {
        (initRequest as AdapterInitializer).onInitSuccess()
    }

    override fun onInitializationFailed(error: UnityAds.UnityAdsInitializationError?, message: String?) {
        // Only INVALID_ARGUMENT maps to code 10, the code InMobiAdapter also uses for a malformed
        // placement id. Every other error, including a null one, becomes 0.
        val code = if (error == UnityAds.UnityAdsInitializationError.INVALID_ARGUMENT) 10 else 0
        // Unlike the success path, no cast to AdapterInitializer is made; onError is called on
        // initRequest as declared.
        initRequest.onError(AdError2(code, message))
    }

    override fun loadAd(request: BannerAd2): AdResult = UnityBannerAd()

    override fun loadAd(request: AdLifecycle): AdResult = UnityInterstitialAd()

    /**
     * Interstitial and rewarded requests both get the same class, created without arguments.
     */
    override fun loadAd(request: AdCallback): AdResult = UnityInterstitialAd()
}
