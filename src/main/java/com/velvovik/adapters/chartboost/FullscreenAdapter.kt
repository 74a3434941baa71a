/*
 * Adapts a Chartboost fullscreen ad to the mediation layer, building a Rewarded ad when the
 * request's format is REWARDED and an Interstitial otherwise. As in the banner adapter,
 * construction either answers the request at once if the ad is already cached or starts caching
 * it, and pendingRequest lets onAdLoaded answer at most once. show() plays the ad only when it is
 * cached; otherwise it reports NOT_READY to the listener passed in. Show, click, dismiss,
 * impression and reward callbacks then go to the listener inherited from AdAgent. destroy clears
 * the Chartboost cache directly, without a scheduled task.
 */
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
import com.velvovik.mediation.core.AdRequest2
import com.velvovik.mediation.core.AdRequest2 as InterstitialAd2
import com.velvovik.sdk.AdFormat
import errors.AdError2

class FullscreenAdapter(request: InterstitialAd2) : AdAgent(),
    RewardedCallback, InterstitialCallback, AdPresenter, AdResult {

    private val ad: Ad
    private var pendingRequest: InterstitialAd2? = request

    init {
        val interstitialRequest = request as ContentRequest
        // Any format other than REWARDED, including interstitial, produces an Interstitial.
        ad = if (interstitialRequest.format == AdFormat.REWARDED)
            Rewarded(interstitialRequest.unitId, this,
                ChartboostUtils.getMediation(request))
        else
            Interstitial(interstitialRequest.unitId, this,
                ChartboostUtils.getMediation(request))
        // Answering here and clearing pendingRequest means a later cache callback changes nothing.
        if (ad.isCached()) {
            request.onAdLoaded(null, this)
            pendingRequest = null
        } else {
            // A payload, when present, is passed to cache(); otherwise the plain cache() call
            // runs.
            interstitialRequest.payload?.let {
                ad.cache(it)
            } ?: ad.cache()
        }
    }

    /** The cache started in init; its callback answers the request. */
    override fun load(request: AdRequest2) {}

    override fun show(listener: AdEventListener2) {
        // Showing without a cached ad fails right away with NO_CACHED_AD on the listener passed
        // in, not on listener.
        if (ad.isCached())
            ad.show()
        else
            listener.onAdError(this, AdError2.NOT_READY)
    }

    override fun destroy() {
        super.destroy()
        ad.clearCache()
    }

    override fun onAdClicked(event: ClickEvent, e: ClickError?) {
        listener?.run {
            if (e == null) onAdClicked(this@FullscreenAdapter)
            else Log.println(Log.WARN, "CAS.AI", "$logTag: Ad Click failed: ${e.code.name}")
        }
    }

    override fun onAdDismiss(event: DismissEvent) {
        listener?.onAdClosed(this@FullscreenAdapter)
    }

    override fun onAdLoaded(event: CacheEvent, e: CacheError?) {
        // pendingRequest is cleared before answering, so only the first cache callback reaches the
        // request.
        pendingRequest?.let { request ->
            pendingRequest = null
            if (e != null) {
                val adError = ChartboostUtils.mapCacheError(e)
                (request as ContentRequest).onError(adError)
            } else {
                // The Chartboost ad id is kept as creativeId; onImpressionRecorded sets it again.
                creativeId = event.adID
                request.onAdLoaded(null, this)
            }
        }
    }

    override fun onAdRequestedToShow(event: ShowEvent) {}

    /**
     * Unlike the banner adapter, a successful show is reported as onAdShowing here, and also again
     * on impression.
     */
    override fun onAdShown(event: ShowEvent, e: ShowError?) {
        listener?.run {
            if (e != null) {
                onAdError(this@FullscreenAdapter, ChartboostUtils.mapShowError(e))
            } else {
                onAdShowing(this@FullscreenAdapter)
            }
        }
    }

    override fun onImpressionRecorded(event: ImpressionEvent) {
        creativeId = event.adID
        listener?.onAdShowing(this@FullscreenAdapter)
    }

    /**
     * The reward is forwarded without reading any detail from the event.
     */
    override fun onRewardEarned(event: RewardEvent) {
        listener?.onAdRewarded(this@FullscreenAdapter)
    }
}
