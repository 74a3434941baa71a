/*
 * Starting is asynchronous: initAds passes this adapter as the StartCallback, and onStartCompleted
 * answers the stored init request with success or an AdError2. If the app id is missing, the SDK
 * is not started and no callback follows. Banners go to BannerAdapter, while interstitial and
 * rewarded requests both go to FullscreenAdapter.
 */
package com.velvovik.adapters

import com.chartboost.sdk.Chartboost
import com.chartboost.sdk.callbacks.StartCallback
import com.chartboost.sdk.events.StartError
import com.velvovik.adapters.chartboost.BannerAdapter
import com.velvovik.adapters.chartboost.FullscreenAdapter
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
 * Chartboost: the SDK starts with the app id ("appid") and signature ("signature") of the
 * network settings; banners, interstitials and rewarded ads load by location (the unit id).
 */
class ChartboostAdapter : MediationAdapter(), StartCallback {

    override fun getAdapterVersion() = "0.4.0.5"

    override fun getMinSDKVersion() = "9.0.0"

    override fun getNetworkClass(): KClass<*> = Chartboost::class

    override fun getSDKVersion(): String = Chartboost.getSDKVersion()

    override fun isInitialized() = Chartboost.isSdkStarted()

    override fun initAds(request: InitRequest) {
        request as AdapterInitializer
        val appId = request.getAppIdOrFail() ?: return
        // A missing signature is passed as an empty string instead of stopping the start.
        val signature = request.getString("signature") ?: ""
        Chartboost.startWithAppId(getContextService().getContext(), appId, signature, this)
    }

    override fun onStartCompleted(error: StartError?) {
        val request = getInitRequest() as AdapterInitializer
        // A null StartError means success; otherwise the error's text becomes an AdError2 with
        // code 0.
        if (error == null) request.onInitSuccess() else request.onError(AdError2(0, error.toString()))
    }

    override fun loadAd(request: BannerAd2): AdResult = BannerAdapter(request)

    /**
     * Both full-screen overloads build FullscreenAdapter from the request they receive.
     */
    override fun loadAd(request: AdLifecycle): AdResult = FullscreenAdapter(request)

    override fun loadAd(request: AdCallback): AdResult = FullscreenAdapter(request)
}
