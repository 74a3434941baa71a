/*
 * Holds the ad currently loaded for one request and turns its network callbacks into session
 * bookkeeping and events. When a non-bid ad loads, it becomes currentAd2 and a new CasAdContent
 * session is built from it. Later click, revenue and failure callbacks update that session's flags
 * and revenue, then hand follow-up work to Scheduler. The autoReload flag, currentAd2 and the
 * loading state together decide whether setPaused or onAdExpired starts a new load or delivers an
 * error. Subclasses supply the error, session, preparation and expiry hooks.
 */
package com.velvovik.internal.content

import android.app.Activity
import android.content.Context
import android.util.Log
import com.applovin.impl.COmz_2
import com.velvovik.internal.content.screen.ScreenAd
import com.velvovik.internal.content.screen.ScreenContentAd
import com.velvovik.internal.services.ErrorReport
import com.velvovik.internal.services.SdkServices
import com.velvovik.mediation.ContextService
import com.velvovik.mediation.api.AdEventListener2
import com.velvovik.mediation.core.Ad2
import com.velvovik.mediation.core.AdRequest2
import com.velvovik.mediation.core.BidAd
import com.velvovik.sdk.AdFormat
import com.velvovik.sdk.base.Scheduler
import errors.AdError2
import kotlin.jvm.internal.Ref
import networks.AdNetworkNames
import kotlin.math.roundToLong
import remoteconfig.LogUtils

abstract class BaseAdContent(context: Context, initData: ContentRequest) :
    BaseAdLoader2(context, initData), AdEventListener2 {

    /**
     * Rebuilt in onAdLoaded whenever a different non-bid ad is taken, and null until then, so the
     * callbacks that use it touch no session before the first load.
     */
    var session: CasAdContent? = null
        protected set
    /**
     * The ad whose callbacks this object listens to; onAdExpired ignores any other ad.
     */
    var currentAd2: Ad2? = null

    /**
     * Stores the value in autoReload. False also cancels and drops any pending loadTimer, and true
     * with no current ad starts a load at once. Passing the value already held does nothing.
     */
    fun setPaused(pause: Boolean) {
        if (autoReload != pause) {
            autoReload = pause
            if (!pause) {
                loadTimer?.cancel()
                loadTimer = null
            }
            if (pause && currentAd2 == null) requestLoad(null)
        }
    }

    abstract override fun onAdError(ad: Ad2, error: AdError2)

    abstract fun onSessionReady(cache: CasAdContent)

    abstract fun onAdPrepared(ad: Ad2)

    abstract fun setExpired(expired: Boolean)

    override fun onAdClicked(ad: Ad2) {
        session?.let { cache ->
            if (SdkServices.debugMode) {
                // For sourceId 32 the ad's own sourceName is logged instead of a name looked up
                // from the id; the other log lines make the same choice.
                val source = if (ad.sourceId == 32) ad.sourceName else AdNetworkNames.getNetworkName(ad.sourceId)
                Log.println(Log.DEBUG, "CAS.AI", "${cache.format.displayName()} > $source: Click")
            }
            // The notice is sent only when checkAndSetFlag(8) returns false, so a click on a
            // session whose flag is already set is not reported again.
            if (!cache.checkAndSetFlag(8)) {
                cache.mainAdapter.casIdService.notifyEvent(4, cache.format, ad)
            }
        }
        // Posted whether or not a session exists.
        Scheduler.post(AdEventRunnable(this, ad, 2))
    }

    override fun onAdRewarded(ad: Ad2) {}

    override fun onAdShowing(ad: Ad2) {
        session?.onAdShown(ad)
    }

    override fun onAdHidden(ad: Ad2) {
        Scheduler.post(AdEventRunnable(this, ad, 0))
    }

    override fun getContextService(): ContextService = SdkServices.contextService

    override fun findActivity(ad: Ad2): Activity? {
        val activity = SdkServices.contextService.currentActivity()
        if (activity != null) return activity
        // With no current activity the ad is treated as failed with code 13, and the caller gets
        // null.
        onAdFailedToLoad(ad, AdError2(13, null))
        return null
    }

    open fun destroyAd(ad: Ad2) {
        // Errors thrown by the network's destroy are logged, not rethrown.
        try {
            ad.destroy()
        } catch (th: Throwable) {
            Log.println(Log.ERROR, "CAS.AI", "$logTag: On Destroy ad${LogUtils.formatError(": ", th)}")
        }
    }

    override fun onAdClosed(ad: Ad2) {
        //Unused in this implementation
    }

    override fun onAdLoaded(adRequest: AdRequest2?, ad: Ad2) {
        // Bid ads skip this bookkeeping and go straight to the base loader.
        if (ad !is BidAd) {
            currentAd2?.also {
                // A backfill ad with negative CPM does not replace a live ad with positive CPM.
                // For example, current 1.5 and new -1.0 keeps the current ad and reports that ad
                // to the base loader instead.
                if (ad.costPerMille < .0 && it.costPerMille > .0) {
                    if (SdkServices.debugMode) {
                        val source = if (ad.sourceId == 32) ad.sourceName else AdNetworkNames.getNetworkName(ad.sourceId)
                        Log.println(
                            Log.DEBUG, "CAS.AI",
                            "$logTag > $source: Skip back fill ad as live ad is applied"
                        )
                    }
                    return super.onAdLoaded(adRequest, it)
                }
            }
            // Only a different ad resets the expired state, takes the listener and starts a new
            // session; the same instance arriving again keeps its session.
            if (currentAd2 != ad) {
                setExpired(false)
                currentAd2 = ad
                ad.setListener(this)
                if (this is ScreenAd) {
                    (this.adRequest as ScreenContentAd).format = AdFormat.REWARDED
                }
                // Built after the ScreenAd format change, so the session records the updated
                // format.
                session = CasAdContent(ad, this.adRequest.format, this.adRequest.casId)
            }
        }
        super.onAdLoaded(adRequest, ad)
    }

    fun onAdExpired(ad: Ad2) {
        if (currentAd2 != ad) return
        val source = if (ad.sourceId == 32) ad.sourceName else AdNetworkNames.getNetworkName(ad.sourceId)
        Log.println(Log.WARN, "CAS.AI", "$logTag > $source: Ad Expired")
        // While a load is running, expiry is only logged, and the expired flag is left unset.
        if (loading) return
        setExpired(true)
        if (autoReload) requestLoad(null)
        else deliverError(AdError2.EXPIRED)
    }

    override fun onAdFailedToLoad(ad: Ad2, error: AdError2) {
        session?.let {
            // The session's state flags are replaced with 19, not combined with the old ones;
            // errors with code 0 are also reported.
            it.stateFlags = 19
            if (error.code == 0) {
                Scheduler.runOnMain(ErrorReport(128, it.casId, error, it.sourceId, it.format, null))
            }
        }
        Scheduler.post(COmz_2(this, 5, ad, error))
    }

    override fun onRevenuePaid(ad: Ad2) {
        val cache = session ?: return
        // Returns when checkAndSetFlag(2) reports true, so a later call on a session whose flag is
        // already set books nothing.
        if (cache.checkAndSetFlag(2)) return
        ad.extras?.let { extras ->
            extras.get("cas_bid_bill")?.let { billing ->
                extras.put(null, "cas_bid_bill")
                if (SdkServices.debugMode) {
                    val source = if (ad.sourceId == 32) ad.sourceName else AdNetworkNames.getNetworkName(ad.sourceId)
                    Log.println(
                        Log.VERBOSE, "CAS.AI",
                        "${cache.format.displayName()} > $source: Post billing notice"
                    )
                }
                Scheduler.postBackground(billing as Runnable)
            }
        }
        val errorFlag = Ref.IntRef()
        val newRev = ad.costPerMille
        if (newRev > .0) {
            // cache.revenue still holds the previous value here. With 1.0 before and 0.7 now, 0.3
            // > 0.2 sets flag 32; with 0.9 now, 0.1 sets no flag.
            if (cache.revenue - newRev > cache.revenue * 0.2) {
                if (SdkServices.debugMode) {
                    val source = if (ad.sourceId == 32) ad.sourceName else AdNetworkNames.getNetworkName(ad.sourceId)
                    Log.println(
                        Log.DEBUG, "CAS.AI",
                        "${cache.format.displayName()} > $source: Revenue fell more than 20%"
                    )
                }
                errorFlag.element = 32
            }
        } else if (ad.revenuePrecision == 0) {
            errorFlag.element = 64
        }

        cache.unitId = ad.unitId
        cache.creativeId = ad.creativeId
        cache.revenuePrecision = ad.revenuePrecision
        cache.updateRevenue(ad)
        cache.updateSource(ad)

        // Counts every booked impression, even at zero revenue. cumulativeRevenue grows only for
        // positive revenue, in thousandths: 0.5 adds 500.
        SdkServices.adCount++
        cache.revenue.takeIf { it > 0.0 }?.let {
            SdkServices.cumulativeRevenue += (it * 1000.0).roundToLong()
        }
        Scheduler.runOnMain(COmz_2(errorFlag, 2, cache, ad))
        // If bit 1 of stateFlags is not set, onAdShowing runs here so the session is marked shown
        // before the impression.
        if (cache.stateFlags and 1 != 1) {
            onAdShowing(ad)
        }
        // The subclass hook is posted and wrapped so its exceptions are logged instead of escaping
        // the scheduler.
        Scheduler.post(Runnable {
            try {
                onAdImpression(cache)
            } catch (e: Throwable) {
                Log.println(Log.ERROR, "CAS.AI", logTag + ": On Ad Impression" + LogUtils.formatError(": ", e))
            }
        })
    }

    /** The impression of the session's ad, once its revenue is known. */
    open fun onAdImpression(content: CasAdContent) {
        if (SdkServices.debugMode) {
            Log.println(Log.DEBUG, "CAS.AI", "$logTag > ${content.sourceName}: Impression \$${content.revenue}")
        }
    }
}
