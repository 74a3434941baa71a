/*
 * Wraps a Chartboost Banner so the mediation layer can load and display it. Construction picks the
 * banner size, builds the banner and then either reports it loaded at once, when it is already
 * cached, or starts caching it. pendingRequest carries the load request until one answer is given,
 * from init or from onAdLoaded, and is then cleared. createView sets showRequested and posts a
 * BannerTask that shows the banner; destroy schedules one with action 0 that detaches it. Click,
 * show-error and impression callbacks go to the listener inherited from AdAgent when it is set.
 */
package com.velvovik.adapters.chartboost

import android.util.Log
import android.view.View
import com.chartboost.sdk.ads.Banner
import com.chartboost.sdk.callbacks.BannerCallback
import com.chartboost.sdk.events.CacheError
import com.chartboost.sdk.events.CacheEvent
import com.chartboost.sdk.events.ClickError
import com.chartboost.sdk.events.ClickEvent
import com.chartboost.sdk.events.ImpressionEvent
import com.chartboost.sdk.events.ShowError
import com.chartboost.sdk.events.ShowEvent
import com.velvovik.internal.content.ContentRequest
import com.velvovik.internal.content.banner.BannerContent
import com.velvovik.internal.services.SdkServices
import com.velvovik.mediation.api.AdEventListener2
import com.velvovik.mediation.core.AdAgent
import com.velvovik.mediation.core.AdRequest2
import com.velvovik.mediation.core.AdResult
import com.velvovik.mediation.core.AdViewFactory
import com.velvovik.mediation.core.BannerAd2
import com.velvovik.sdk.base.Scheduler

class BannerAdapter(request: BannerAd2) : AdAgent(), AdViewFactory,
    BannerCallback, AdResult {

    val banner: Banner
    private var pendingRequest: BannerAd2? = request
    var showRequested = false

    init {
        val bannerContent = request as BannerContent
        // sizeType 1 gives LEADERBOARD and 2 gives MEDIUM; any other value, including 0, falls
        // back to STANDARD.
        val size = when (bannerContent.sizeType) {
            1 -> Banner.BannerSize.LEADERBOARD
            2 -> Banner.BannerSize.MEDIUM
            else -> Banner.BannerSize.STANDARD
        }
        val contentRequest = request as ContentRequest
        banner = Banner(
            SdkServices.contextService.getContext(), contentRequest.unitId, size, this,
            ChartboostUtils.getMediation(request)
        )
        // Clearing pendingRequest here turns any later onAdLoaded callback into a no-op, so the
        // request is answered only once.
        if (banner.isCached()) {
            bannerContent.onViewAdLoaded(this)
            pendingRequest = null
        } else {
            // When a payload is present it is passed to cache(); otherwise the plain cache() call
            // runs.
            contentRequest.payload?.let {
                banner.cache(it)
            } ?: banner.cache()
        }
    }

    /** The cache started in init; its callback answers the request. */
    override fun load(request: AdRequest2) {}

    override fun createView(request: BannerAd2, listener: AdEventListener2): View {
        showRequested = true
        // The view is returned at once, while show() runs later through BannerTask's default
        // action after a delay of 500.
        Scheduler.postToMainDelayed(500, BannerTask(this))
        return banner
    }

    override fun destroy() {
        super.destroy()
        Scheduler.schedule(BannerTask(this, 0))
    }

    override fun onAdClicked(event: ClickEvent, e: ClickError?) {
        listener?.run {
            if (e == null) onAdClicked(this@BannerAdapter)
            else Log.println(Log.WARN, "CAS.AI", "$logTag: Ad Click failed: ${e.code.name}")
        }
    }

    override fun onAdLoaded(event: CacheEvent, e: CacheError?) {
        // pendingRequest is nulled before the request is answered, so repeated cache callbacks are
        // ignored.
        pendingRequest?.let { request ->
            pendingRequest = null
            if (e != null) {
                (request as ContentRequest).onError(ChartboostUtils.mapCacheError(e))
            } else {
                creativeId = event.adID
                (request as BannerContent).onViewAdLoaded(this)
            }
        }
    }

    override fun onAdRequestedToShow(event: ShowEvent) {
    }

    override fun onAdShown(event: ShowEvent, e: ShowError?) {
        // Only failures are forwarded here; a successful show reaches the listener through
        // onImpressionRecorded.
        if (e != null) listener?.onAdError(
            this, ChartboostUtils.mapShowError(e)
        )
    }

    override fun onImpressionRecorded(event: ImpressionEvent) {
        creativeId = event.adID
        listener?.onAdShowing(this)
    }
}
