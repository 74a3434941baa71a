/*
 * Adapts one full screen ad format to the mediation load contract, with the format fixed at
 * construction by adType. load stores the incoming request, creates the matching loader once and
 * reuses it, attaches this object as the loader's listener and starts the load. The success or
 * failure callback hands the result to the stored request, then clears the request and detaches
 * the listener, so each load reports at most once and isLoading turns false.
 */
package com.velvovik.adapters.yandex

import com.velvovik.adapters.google.AdWrapper
import com.velvovik.internal.content.ContentRequest
import com.velvovik.internal.services.SdkServices
import com.velvovik.mediation.core.AdLoader2 as AdCallbacks
import com.velvovik.mediation.core.AdRequest2 as AdLoadParams
import com.yandex.mobile.ads.appopenad.AppOpenAd
import com.yandex.mobile.ads.appopenad.AppOpenAdLoadListener
import com.yandex.mobile.ads.appopenad.AppOpenAdLoader
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.interstitial.InterstitialAd
import com.yandex.mobile.ads.interstitial.InterstitialAdLoadListener
import com.yandex.mobile.ads.interstitial.InterstitialAdLoader
import com.yandex.mobile.ads.rewarded.RewardedAd
import com.yandex.mobile.ads.rewarded.RewardedAdLoadListener
import com.yandex.mobile.ads.rewarded.RewardedAdLoader

/**
 * Loads full screen ads: [adType] 0 is app open, 1 is interstitial, any other value is rewarded.
 */
class YandexAdLoader(@JvmField val adType: Int) : AdCallbacks, AppOpenAdLoadListener,
    InterstitialAdLoadListener, RewardedAdLoadListener {

    /**
     * Created on the first load and kept for later loads; because adType never changes, it always
     * holds the loader class of one branch, so the casts below hold.
     */
    @JvmField
    var loader: Any? = null

    /**
     * The request of the load in flight: non-null means a load is pending, null means none was
     * started or its result was already delivered.
     */
    @JvmField
    var listener: AdLoadParams? = null

    override fun load(params: AdLoadParams) {
        when (adType) {
            0 -> {
                // When the orientation check fails, load returns before storing the request or
                // creating a loader, so isLoading keeps its previous value.
                if (!YandexAdUtils.checkPortraitOrientation(params as ContentRequest)) return
                listener = params as ContentRequest
                var loader = loader as AppOpenAdLoader?
                if (loader == null) {
                    loader = AppOpenAdLoader(SdkServices.contextService.requireApplication())
                    this.loader = loader
                }
                // The listener is attached again on every load because each result callback
                // detaches it.
                loader.setAdLoadListener(this)
                loader.loadAd(YandexAdUtils.createRequestConfiguration(params))
            }
            1 -> {
                listener = params as ContentRequest
                var loader = loader as InterstitialAdLoader?
                if (loader == null) {
                    loader = InterstitialAdLoader(SdkServices.contextService.requireApplication())
                    this.loader = loader
                }
                loader.setAdLoadListener(this)
                loader.loadAd(YandexAdUtils.createRequestConfiguration(params))
            }
            else -> {
                listener = params as ContentRequest
                var loader = loader as RewardedAdLoader?
                if (loader == null) {
                    loader = RewardedAdLoader(SdkServices.contextService.requireApplication())
                    this.loader = loader
                }
                loader.setAdLoadListener(this)
                loader.loadAd(YandexAdUtils.createRequestConfiguration(params))
            }
        }
    }

    /**
     * All three branches give the same answer: true from a stored request until the first result
     * callback clears it.
     */
    fun isLoading(): Boolean {
        return when (adType) {
            0 -> listener != null
            1 -> listener != null
            else -> listener != null
        }
    }

    /**
     * Reports the error to the pending request, if any, then drops the request and detaches the
     * listener so a late callback finds nothing to report.
     */
    override fun onAdFailedToLoad(error: AdRequestError) {
        when (adType) {
            0 -> {
                listener?.let {
                    YandexAdUtils.notifyLoadError(it, error)
                }
                listener = null
                (loader as AppOpenAdLoader?)?.setAdLoadListener(null)
            }
            1 -> {
                listener?.let {
                    YandexAdUtils.notifyLoadError(it, error)
                }
                listener = null
                (loader as InterstitialAdLoader?)?.setAdLoadListener(null)
            }
            else -> {
                listener?.let {
                    YandexAdUtils.notifyLoadError(it, error)
                }
                listener = null
                (loader as RewardedAdLoader?)?.setAdLoadListener(null)
            }
        }
    }

    override fun onAdLoaded(appOpenAd: AppOpenAd) {
        val request = listener
        // Only the first result reaches the request. It is cleared before onAdLoaded, so a new
        // load started from that callback keeps its own request.
        if (request != null) {
            listener = null
            (loader as AppOpenAdLoader?)?.setAdLoadListener(null)
            // The ad is wrapped in AdWrapper before delivery, and the first argument is passed as
            // null.
            request.onAdLoaded(null, AdWrapper(appOpenAd))
        }
    }

    override fun onAdLoaded(interstitialAd: InterstitialAd) {
        val request = listener
        if (request != null) {
            listener = null
            (loader as InterstitialAdLoader?)?.setAdLoadListener(null)
            request.onAdLoaded(null, AdWrapper(interstitialAd))
        }
    }

    override fun onAdLoaded(rewarded: RewardedAd) {
        val request = listener
        if (request != null) {
            listener = null
            (loader as RewardedAdLoader?)?.setAdLoadListener(null)
            request.onAdLoaded(null, AdWrapper(rewarded))
        }
    }
}
