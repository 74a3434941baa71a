/*
 * Loads and shows a MAX interstitial or app-open ad as a presenter for the mediation core. load
 * creates the ad through createAd, registers this object as its ad and revenue listener, applies
 * the request's extra keys and then starts loading. The load result goes to the pending request in
 * onAdLoaded, and show uses the stored ad together with the listener's current activity.
 */
package com.velvovik.adapters.applovin.core

import android.app.Activity
import android.app.Application
import com.applovin.impl.mediation.ads.MaxFullscreenAdImpl
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener
import com.applovin.mediation.ads.MaxAppOpenAd
import com.applovin.mediation.ads.MaxInterstitialAd
import com.applovin.sdk.AppLovinSdk
import com.velvovik.adapters.applovin.getExtraKeysFalse
import com.velvovik.adapters.applovin.getExtraKeysTrue
import com.velvovik.internal.content.ContentRequest
import com.velvovik.internal.services.SdkServices
import com.velvovik.mediation.api.AdEventListener2
import com.velvovik.mediation.core.AdPresenter
import com.velvovik.mediation.core.AdRequest2
import errors.AdError2

internal open class AppLovinFullscreenAd(
    adUnitId: String,
    val adFormat: MaxAdFormat
) : AppLovinAdAdapter(adUnitId), AdPresenter, MaxRewardedAdListener {

    var fullscreenAd: MaxFullscreenAdImpl? = null

    final override fun load(request: AdRequest2) {
        val sdk = AppLovinAdapterHelper.sdk
        if (sdk == null) {
            (request as ContentRequest).onError(AdError2.NOT_INITIALIZED)
            return
        }
        // Stored so that onAdLoaded can report back to this request.
        pendingWaterfall = request
        val ad = createAd(sdk, SdkServices.contextService.requireApplication())
        ad.setListener(this)
        ad.setRevenueListener(this)

        request.getExtraKeysTrue()?.forEach { key ->
            ad.setExtraParameter(key, "true")
        }
        request.getExtraKeysFalse()?.forEach { key ->
            ad.setExtraParameter(key, "false")
        }

        fullscreenAd = ad
        ad.loadAd()
    }

    open fun createAd(sdk: AppLovinSdk, application: Application): MaxFullscreenAdImpl {
        // The SDK's public ad of the format; the activity is given at show.
        return if (adFormat == MaxAdFormat.APP_OPEN) MaxAppOpenAd(adUnitId, sdk)
        else MaxInterstitialAd(adUnitId, sdk, application)
    }

    final override fun destroy() {
        super.destroy()
        fullscreenAd?.destroy()
        // Cleared so that show after destroy reports NOT_READY.
        fullscreenAd = null
    }

    fun getActivity(): Activity? {
        val contextService = listener?.getContextService() ?: return null
        return contextService.getActivity()
    }

    final override fun onAdLoaded(ad: MaxAd) {
        // Read before super.onAdLoaded, which clears pendingWaterfall.
        val request = pendingWaterfall
        super.onAdLoaded(ad)
        // The request is null when none was pending, and then nothing is reported.
        request?.onAdLoaded(null, this)
    }

    override fun onUserRewarded(ad: MaxAd, reward: MaxReward) {
        // Only the event is passed on, not the reward amount.
        listener?.onAdRewarded(this)
    }

    final override fun show(listener: AdEventListener2) {
        val ad = fullscreenAd
        if (ad == null) {
            listener.onAdError(this, AdError2.NOT_READY)
            return
        }
        // onAdShowing is sent right after showAd is called, not from a MAX display callback.
        ad.showAd(null, null, listener.getContextService().getActivity())
        listener.onAdShowing(this)
    }
}
