/*
 * Loads native ads through one MaxNativeAdLoader for a native content request and routes the
 * loader's later callbacks back to the ad objects it produced. The constructor applies the
 * request's extra keys once, and each load call runs prepare to store the request and set local
 * extras before starting the loader. The first load or failure callback clears the stored request,
 * so later failures are ignored and later loaded ads are destroyed. Loaded ads are kept as weak
 * references under adsLock, and click, revenue and expiry callbacks look them up by the MaxAd they
 * came from.
 */
package com.velvovik.adapters.applovin.core

import android.util.Log
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdRevenueListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.nativeAds.MaxNativeAdListener
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.applovin.sdk.AppLovinSdk
import com.velvovik.adapters.applovin.getExtraKeysFalse
import com.velvovik.adapters.applovin.getExtraKeysTrue
import com.velvovik.adapters.applovin.toAdapterError
import com.velvovik.adapters.applovin.validateRequest
import com.velvovik.adapters.applovin.wrapper.NativeAdWrapper
import com.velvovik.internal.content.ContentRequest
import com.velvovik.internal.content.banner.BannerContent
import com.velvovik.internal.services.SdkServices
import com.velvovik.mediation.core.AdLoader2
import com.velvovik.mediation.core.AdRequest2
import com.velvovik.mediation.core.NativeAdRequest
import errors.AdError2
import java.lang.ref.WeakReference

internal class NativeAdListener(request: NativeAdRequest, sdk: AppLovinSdk) : MaxNativeAdListener(),
    MaxAdRevenueListener, AdLoader2 {

    val adUnitId = (request as ContentRequest).unitId
    /**
     * Held only until the first load or failure callback; null means no load is waiting.
     */
    var request: NativeAdRequest? = request
    /**
     * Weak entries let loaded ads be collected once nothing else holds them; findNativeAd prunes
     * the collected ones.
     */
    val weakAds = ArrayList<WeakReference<AppLovinNativeAd>>()
    val adsLock = Any()

    val nativeLoader: MaxNativeAdLoader =
        MaxNativeAdLoader(adUnitId, sdk, SdkServices.contextService.requireApplication()).apply {
            setRevenueListener(this@NativeAdListener)
            setNativeAdListener(this@NativeAdListener)
            request.getExtraKeysTrue()?.forEach {
                setExtraParameter(it, "true")
            }
            request.getExtraKeysFalse()?.forEach {
                setExtraParameter(it, "false")
            }
        }

    /**
     * prepare must run before loadAd so the callbacks see this call's request.
     */
    override fun load(params: AdRequest2) {
        prepare(params)
        nativeLoader.loadAd()
    }

    fun prepare(request: AdRequest2) {
        request as ContentRequest
        this.request = request as NativeAdRequest
        request as BannerContent
        nativeLoader.setLocalExtraParameter(
            "admob_ad_choices_placement",
            request.loadState
        )
        nativeLoader.setLocalExtraParameter(
            "cas_mute",
            request.autoRefresh
        )
    }

    /**
     * Matching is by identity, and a matched entry stays tracked. Later callbacks for the same ad
     * find it again.
     */
    fun findNativeAd(ad: MaxAd): AppLovinNativeAd? {
        var result: AppLovinNativeAd? = null
        synchronized(adsLock) {
            // The same pass prunes entries whose ad was collected; if several live entries share
            // the MaxAd, the last one wins.
            weakAds.removeAll {
                val nativeAd = it.get()
                if (nativeAd == null) {
                    return@removeAll true
                } else if (ad === nativeAd.adInfo) {
                    result = nativeAd
                    return@removeAll false
                }
                return@removeAll false
            }
        }
        return result
    }

    override fun onAdRevenuePaid(ad: MaxAd) {
        // Callbacks for ads not tracked here are dropped; the mediation ad is passed only when the
        // native object is a NativeAdWrapper.
        val nativeAd = findNativeAd(ad) ?: return
        AppLovinAdapterHelper.applyRevenueData(
            nativeAd,
            ad,
            (ad.nativeAd as? NativeAdWrapper)?.mediationAd
        )
        nativeAd.listener?.onRevenuePaid(nativeAd)
    }

    override fun onNativeAdClicked(ad: MaxAd) {
        val nativeAd = findNativeAd(ad) ?: return
        nativeAd.listener?.onAdClicked(nativeAd)
    }

    override fun onNativeAdExpired(ad: MaxAd) {
        val nativeAd = findNativeAd(ad) ?: return
        // Expiry is reported to the listener as the ad being hidden.
        nativeAd.listener?.onAdHidden(nativeAd)
    }

    override fun onNativeAdLoadFailed(adUnitId: String, error: MaxError) {
        val loaderRequest = request ?: return
        // Clearing before onError means a repeated failure callback finds no request and is
        // ignored.
        request = null

        val adError = error.toAdapterError()
        (loaderRequest as ContentRequest).onError(adError)

        // The failure's waterfall is checked against the request only when MAX provides one.
        error.waterfall?.let { waterfall ->
            validateRequest(waterfall, loaderRequest)
        }
    }

    override fun onNativeAdLoaded(view: MaxNativeAdView?, ad: MaxAd) {
        val loaderRequest = request
        if (loaderRequest != null) {
            request = null
            // A template view is only logged as a warning; the ad is still used through its native
            // assets.
            if (view != null) {
                Log.println(Log.WARN, "CAS.AI", "${loaderRequest.logTag}: Loaded template ad")
            }
            val nativeObject = ad.nativeAd
            if (nativeObject != null) {
                // The ad is tracked before the request is told, so callbacks that follow right
                // after can already find it.
                val nativeAd = AppLovinNativeAd(nativeObject, ad, this)
                val loadedValues = AppLovinAdapterHelper.takeLoadedAd(ad.adUnitId, ad)
                AppLovinAdapterHelper.applyRevenueData(nativeAd, ad, loadedValues)
                synchronized(adsLock) {
                    weakAds.add(WeakReference(nativeAd))
                }
                (loaderRequest as BannerContent).onNativeAdLoaded(nativeAd)
                ad.waterfall
                return
            }
            // With no native assets the request fails, and the ad is destroyed below.
            AppLovinAdapterHelper.failRequest(
                loaderRequest, ad, AdError2(0, "Loaded but Ad assets is nil")
            )
        }
        // Reached when no load was waiting or the ad had no assets; the successful path returns
        // before this.
        nativeLoader.destroy(ad)
    }
}
