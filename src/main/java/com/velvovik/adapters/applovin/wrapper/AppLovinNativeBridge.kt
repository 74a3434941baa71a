package com.velvovik.adapters.applovin.wrapper

import com.applovin.mediation.adapter.MaxAdapterError
import com.applovin.mediation.adapter.listeners.MaxNativeAdAdapterListener
import com.velvovik.internal.services.SdkServices
import com.velvovik.mediation.MediationNativeAd
import com.velvovik.mediation.api.AdEventListener2
import com.velvovik.mediation.core.AdRequest2
import com.velvovik.mediation.core.Ad2
import com.velvovik.sdk.AdFormat
import com.velvovik.sdk.base.Scheduler
import errors.AdError2

import java.lang.ref.WeakReference

/**
 * Native bridge. Loaded ads are handed to MAX later, and show failures go to listenerRef rather
 * than MAX.
 */
class AppLovinNativeBridge(val listener: MaxNativeAdAdapterListener) :
    AppLovinAdapterBridge(AdFormat.NATIVE) {

    var listenerRef: WeakReference<AdEventListener2>? = null

    override fun notifyLoaded(request: AdRequest2?, ad: Ad2) {
        val nativeAd = ad as MediationNativeAd
        val application = SdkServices.contextService.getApplication()
        ad.setListener(this)
        // The listener is registered before delivery is deferred through Scheduler, so ad events
        // reach this bridge. MAX gets the ad's assets and views in a MaxNativeAd.
        Scheduler.postDelayed(10, Runnable {
            listener.onNativeAdLoaded(NativeAdWrapper(nativeAd, application ?: return@Runnable), buildCreativeBundle(ad))
        })
    }

    override fun notifyLoadFailed(error: MaxAdapterError) {
        listener.onNativeAdLoadFailed(error)
    }

    /**
     * Intentionally empty; display failures arrive through onAdError below instead.
     */
    override fun notifyDisplayFailed(error: MaxAdapterError) {}

    override fun onAdShowing(ad: Ad2) {
        listener.onNativeAdDisplayed(AppLovinAdapterBridge.buildCreativeBundle(ad))
    }

    override fun onAdClicked(ad: Ad2) {
        listener.onNativeAdClicked()
    }

    override fun onAdError(ad: Ad2, adError: AdError2) {
        // Held weakly, so nothing is reported when unset or collected.
        listenerRef?.get()?.onAdError(ad, adError)
    }
}
