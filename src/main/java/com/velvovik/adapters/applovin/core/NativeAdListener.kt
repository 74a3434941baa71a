package com.velvovik.adapters.applovin.core

import android.util.Log
import androidx.room.nJR_2
import com.applovin.impl.mediation.ads.MaxNativeAdLoaderImpl
import com.applovin.impl.u2_2
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdRevenueListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.nativeAds.MaxNativeAdListener
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.applovin.sdk.AppLovinSdk
import com.velvovik.adapters.applovin.AppLovinMaxUtils
import com.velvovik.adapters.applovin.wrapper.MaxNativeAdWrapper
import com.velvovik.internal.content.ContentRequest
import com.velvovik.internal.content.banner.BannerContent
import com.velvovik.mediation.core.AdCallbacks
import com.velvovik.mediation.core.AdLoadParams
import com.velvovik.mediation.core.AdLoader2
import com.velvovik.mediation.core.AdRequest2
import com.velvovik.mediation.core.NativeAdRequest
import errors.AdError2
import java.lang.ref.WeakReference

/**
 * One MAX native loader per request. Loaded ads are tracked so that callbacks carrying a MaxAd map
 * back to their wrappers.
 */
class NativeAdListener(request: NativeAdRequest, sdk: AppLovinSdk) : MaxNativeAdListener(),
    MaxAdRevenueListener, AdLoader2, AdCallbacks {

    val adUnitId = (request as ContentRequest).unitId
    var request: NativeAdRequest? = request
    /**
     * Weak references keep tracking from holding ads alive. Cleared entries are pruned on each
     * lookup.
     */
    val weakAds = ArrayList<WeakReference<AppLovinNativeAd>>()
    val adsLock = Any()

    /**
     * Listeners and extra keys are set once at construction and apply to every load.
     */
    val nativeLoader: MaxNativeAdLoaderImpl =
        MaxNativeAdLoaderImpl(adUnitId, sdk.a()).apply {
            setRevenueListener(this@NativeAdListener)
            setNativeAdListener(this@NativeAdListener)
            AppLovinMaxUtils.getExtraKeysTrue(request)?.forEach {
                setExtraParameter(it, "true")
            }
            AppLovinMaxUtils.getExtraKeysFalse(request)?.forEach {
                setExtraParameter(it, "false")
            }
        }

    override fun load(params: AdLoadParams?) {
        nativeLoader.loadAd(null)
    }

    /**
     * Replaces the pending request and passes its local parameters before the load starts.
     */
    override fun prepare(request: AdRequest2) {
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
     * Matching is by identity, and a matched entry is removed. A second callback for the same ad
     * therefore returns null.
     */
    fun findNativeAd(ad: MaxAd): AppLovinNativeAd? {
        var result: AppLovinNativeAd? = null
        synchronized(adsLock) {
            weakAds.removeAll {
                val nativeAd = it.get()
                if (nativeAd == null) {
                    return@removeAll true
                } else if (ad === nativeAd.ad) {
                    result = nativeAd
                    return@removeAll true
                }
                return@removeAll false
            }
        }
        return result
    }

    override fun onAdRevenuePaid(ad: MaxAd) {
        val nativeAd = findNativeAd(ad) ?: return
        AppLovinAdapterHelper.applyRevenueData(
            nativeAd,
            ad,
            (ad.nativeAd as? MaxNativeAdWrapper)?.mediationAd
        )
        nativeAd.listener?.onAdRevenuePaid(nativeAd)
    }

    override fun onNativeAdClicked(ad: MaxAd) {
        val nativeAd = findNativeAd(ad) ?: return
        nativeAd.listener?.onAdClicked(nativeAd)
    }

    override fun onNativeAdExpired(ad: MaxAd) {
        val nativeAd = findNativeAd(ad) ?: return
        nativeAd.listener?.onAdExpired(nativeAd)
    }

    /**
     * The request is cleared before reporting, so a load result is reported at most once.
     * Callbacks with no pending request are ignored.
     */
    override fun onNativeAdLoadFailed(adUnitId: String, error: MaxError) {
        val loaderRequest = request ?: return
        request = null

        val adError = AppLovinMaxUtils.toAdapterError(error)
        (loaderRequest as ContentRequest).onError(adError)

        error.waterfall?.let { waterfall ->
            AppLovinMaxUtils.validateRequest(waterfall, loaderRequest)
        }
    }

    /**
     * Only the first result with a pending request is delivered. Any other loaded ad, or one
     * without assets, ends at nativeLoader.destroy.
     */
    override fun onNativeAdLoaded(view: MaxNativeAdView?, ad: MaxAd) {
        val loaderRequest = request
        if (loaderRequest != null) {
            request = null
            // A template view is only logged. The ad is always built from the native object.
            if (view != null) {
                Log.println(Log.WARN, "CAS.AI", "${loaderRequest.logTag}: Loaded template ad")
            }
            val nativeObject = ad.nativeAd
            if (nativeObject != null) {
                val nativeAd = AppLovinNativeAd(nativeObject, ad, this)
                val loadedValues = AppLovinAdapterHelper.takeLoadedAd(ad.adUnitId, ad)
                AppLovinAdapterHelper.applyRevenueData(nativeAd, ad, loadedValues)
                if (loadedValues != null && ad is u2_2) {
                    val sdk = AppLovinAdapterHelper.sdk
                    if (sdk != null) {
                        nJR_2.nJF(sdk, ad)
                    }
                }
                // Registered so that later revenue, click and expiry callbacks can find this ad.
                synchronized(adsLock) {
                    weakAds.add(WeakReference(nativeAd))
                }
                (loaderRequest as BannerContent).onAdClicked(nativeAd)
                ad.waterfall
                return
            }
            AppLovinAdapterHelper.failRequest(
                loaderRequest, ad, AdError2(0, "Loaded but Ad assets is nil")
            )
        }
        nativeLoader.destroy(ad)
    }
}
