package com.velvovik.adapters.applovin.core

import android.app.Activity
import android.app.Application
import com.applovin.impl.mediation.ads.MaxFullscreenAdImpl
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener
import com.applovin.sdk.AppLovinSdk
import com.velvovik.adapters.applovin.AppLovinMaxUtils
import com.velvovik.adapters.exchange.rendering.sdk.MultiTypeHolder
import com.velvovik.internal.content.ContentRequest
import com.velvovik.internal.services.SdkServices
import com.velvovik.mediation.api.AdEventListener2
import com.velvovik.mediation.core.AdPresenter
import com.velvovik.mediation.core.AdRequest2
import com.velvovik.mediation.core.InterstitialAd2
import errors.AdError2

internal open class AppLovinFullscreenAd(
    adUnitId: String,
    val adFormat: MaxAdFormat
) : AppLovinAdAdapter(adUnitId), AdPresenter, MaxFullscreenAdImpl.a, MaxRewardedAdListener {

    var fullscreenAd: MaxFullscreenAdImpl? = null

    final override fun loadAd(request: AdRequest2) {
        val sdk = AppLovinAdapterHelper.sdk
        // Without an SDK the request fails at once and no ad is created.
        if (sdk == null) {
            (request as ContentRequest).onError(AdError2.NOT_INITIALIZED)
            return
        }
        // Set before loading so that onAdLoaded can find the request.
        pendingWaterfall = request
        val ad = createAd(sdk, SdkServices.contextProvider.requireApplication())
        ad.setListener(this)
        ad.setRevenueListener(this)

        AppLovinMaxUtils.getExtraKeysTrue(request)?.forEach { key ->
            ad.setExtraParameter(key, "true")
        }
        // False keys are applied after true keys, so a key in both lists ends up "false".
        AppLovinMaxUtils.getExtraKeysFalse(request)?.forEach { key ->
            ad.setExtraParameter(key, "false")
        }

        fullscreenAd = ad
        ad.loadAd()
    }

    open fun createAd(sdk: AppLovinSdk, application: Application): MaxFullscreenAdImpl {
        return MaxFullscreenAdImpl(
            adUnitId, adFormat,
            this, adFormat.label, sdk.a(), application
        )
    }

    final override fun destroy() {
        super.destroy()
        fullscreenAd?.destroy()
        // Cleared so that show after destroy reports NOT_LOADED.
        fullscreenAd = null
    }

    final override fun getActivity(): Activity? {
        val contextService = listener?.contextService ?: return null
        return (contextService as MultiTypeHolder).findActivity()
    }

    final override fun onAdLoaded(ad: MaxAd) {
        // Read before super.onAdLoaded in case that call changes pendingWaterfall. Only
        // InterstitialAd2 requests get onAdReady.
        val request = pendingWaterfall as? InterstitialAd2
        super.onAdLoaded(ad)
        request?.onAdReady(this)
    }

    override fun onUserRewarded(ad: MaxAd, reward: MaxReward) {
        listener?.onAdRewarded(this)
    }

    final override fun show(listener: AdEventListener2) {
        val ad = fullscreenAd
        if (ad == null) {
            listener.onAdFailed(this, AdError2.NOT_LOADED)
            return
        }
        ad.showAd(null, null, (listener.contextService as MultiTypeHolder).findActivity())
        // Shown is reported right after showAd is called, without waiting for a display callback.
        listener.onAdShown(this)
    }
}
