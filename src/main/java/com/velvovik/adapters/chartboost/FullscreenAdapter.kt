package com.velvovik.adapters.chartboost

import android.util.Log
import com.chartboost.sdk.ads.Ad
import com.chartboost.sdk.ads.Interstitial
import com.chartboost.sdk.ads.Rewarded
import com.chartboost.sdk.callbacks.InterstitialCallback
import com.chartboost.sdk.callbacks.RewardedCallback
import com.chartboost.sdk.events.CacheError
import com.chartboost.sdk.events.CacheEvent
import com.chartboost.sdk.events.ClickError
import com.chartboost.sdk.events.ClickEvent
import com.chartboost.sdk.events.DismissEvent
import com.chartboost.sdk.events.ImpressionEvent
import com.chartboost.sdk.events.RewardEvent
import com.chartboost.sdk.events.ShowError
import com.chartboost.sdk.events.ShowEvent
import com.velvovik.internal.content.ContentRequest
import com.velvovik.mediation.api.AdEventListener2
import com.velvovik.mediation.core.AdAgent
import com.velvovik.mediation.core.AdPresenter
import com.velvovik.mediation.core.AdResult
import com.velvovik.mediation.core.InterstitialAd2
import com.velvovik.sdk.AdFormat
import m1.AdError2

/**
 * Serves both rewarded and interstitial ads through one Chartboost Ad. Loading starts in the
 * constructor, and the result is delivered to the request at most once.
 */
class FullscreenAdapter(request: InterstitialAd2) : AdAgent(),
    RewardedCallback, InterstitialCallback, AdPresenter, AdResult {

    private val ad: Ad
    private var pendingRequest: InterstitialAd2? = request

    init {
        val interstitialRequest = request as ContentRequest
        // Only the REWARDED format creates a Rewarded ad. Every other format gets an Interstitial.
        ad = if (interstitialRequest.format == AdFormat.REWARDED)
            Rewarded(interstitialRequest.unitId, this,
                ChartboostUtils.getMediation(request))
        else
            Interstitial(interstitialRequest.unitId, this,
                ChartboostUtils.getMediation(request))
        // An ad that is already cached finishes the request immediately. pendingRequest is cleared
        // so that a later onAdLoaded is ignored.
        if (ad.isCached()) {
            request.onRequestFinished(this)
            pendingRequest = null
        } else {
            interstitialRequest.payload?.let {
                ad.cache(it)
            } ?: ad.cache()
        }
    }

    override fun show(listener: AdEventListener2) {
        // Showing without a cached ad fails right away with NO_CACHED_AD on the listener passed
        // in, not on getListener().
        if (ad.isCached())
            ad.show()
        else
            listener.onAdShowFailed(this, AdError2.NO_CACHED_AD)
    }

    override fun destroy() {
        super.destroy()
        // Unlike the banner, the cache is cleared on every destroy, whether or not the ad was
        // shown.
        ad.clearCache()
    }

    override fun onAdClicked(event: ClickEvent, e: ClickError?) {
        getListener()?.run {
            if (e == null) onAdClicked(this@FullscreenAdapter)
            else Log.println(Log.WARN, "CAS.AI", "$logTag: Ad Click failed: ${e.code.name}")
        }
    }

    override fun onAdDismiss(event: DismissEvent) {
        getListener()?.onAdDismissed(this@FullscreenAdapter)
    }

    override fun onAdLoaded(event: CacheEvent, e: CacheError?) {
        // Only the first load result is delivered. pendingRequest is nulled before it is
        // forwarded.
        pendingRequest?.let { request ->
            pendingRequest = null
            if (e != null) {
                val adError = ChartboostUtils.mapCacheError(e)
                (request as ContentRequest).onError(adError)
            } else {
                creativeId = event.adID
                request.onRequestFinished(this)
            }
        }
    }

    override fun onAdRequestedToShow(event: ShowEvent) {}

    /**
     * Unlike the banner, both a successful show and a failed one are forwarded.
     */
    override fun onAdShown(event: ShowEvent, e: ShowError?) {
        getListener()?.run {
            if (e != null) {
                onAdShowFailed(this@FullscreenAdapter, ChartboostUtils.mapShowError(e))
            } else {
                onAdShown(this@FullscreenAdapter)
            }
        }
    }

    override fun onImpressionRecorded(event: ImpressionEvent) {
        creativeId = event.adID
        getListener()?.onAdImpression(this@FullscreenAdapter)
    }

    override fun onRewardEarned(event: RewardEvent) {
        getListener()?.onRewardEarned(this@FullscreenAdapter)
    }
}
