/*
 * Tracks one mediation source's load attempt for a content request. It holds the loaded ad and
 * reports each load result to a waterfall slot reached through the weak reference in handlerRef.
 * Load callbacks go through updatePenalty: a success clears request.retryAt, and a failure sets
 * retryAt from the error code. isSkipped reads state and retryAt to decide whether the source is
 * passed over. takeAd hands out the held ad, but single use ads stay held in state 11, and any
 * state of 10 or above counts as penalized.
 */
package com.velvovik.internal.mediation

import android.util.Log
import refs.ReferenceHolder
import com.velvovik.internal.content.ContentRequest
import com.velvovik.internal.content.ErrorResult
import com.velvovik.internal.services.ErrorReport
import com.velvovik.internal.services.SdkServices
import com.velvovik.mediation.api.AdLoadCallback as AdLoaderListener
import com.velvovik.mediation.core.Ad2 as Ad
import com.velvovik.mediation.core.AdRequest2 as AdRequest
import com.velvovik.internal.mediation.AdWaterfallSlot as WaterfallConcurrentManager
import com.velvovik.mediation.core.AdResult
import com.velvovik.mediation.core.BidAd
import com.velvovik.mediation.core.SingleUseAd
import com.velvovik.sdk.base.Scheduler
import errors.AdError2 as AdError
import java.lang.ref.WeakReference
import kotlin.math.min
import networks.AdNetworkNames

open class AdLoadController(
    @JvmField val requestInfo: NetworkConfig,
    @JvmField val request: ContentRequest
) : AdLoaderListener {

    /**
     * Starts at 1. updatePenalty moves it to 2 unless it is 16, takeAd sets 11 for single use ads,
     * and setCurrentAd acts only on 10.
     */
    @JvmField
    var state = 1
    @JvmField
    var lastError: AdError? = null
    @JvmField
    var currentAd: Ad? = null
    /**
     * Floor penalty in seconds. -1 means it is not yet read from config, and a successful load
     * resets it to -1.
     */
    @JvmField
    var floorPenaltySec = -1
    @JvmField
    val handlerRef = ReferenceHolder(null, 20)

    var costPerMille: Double
        get() = request.costPerMille
        set(value) {
            request.costPerMille = value
        }

    /**
     * With no ad held, the getter falls back to requestInfo and the setter has no effect.
     */
    var sourceId: Int
        get() = currentAd?.sourceId ?: requestInfo.id
        set(value) {
            currentAd?.sourceId = value
        }

    var sourceName: String?
        get() = currentAd?.sourceName ?: requestInfo.network
        set(value) {
            currentAd?.sourceName = value
        }

    /**
     * Records the error and sets request.retryAt as an epoch time in milliseconds; 0 means no
     * wait.
     */
    fun updatePenalty(error: AdError?, sendFailState: Boolean) {
        lastError = error
        if (state != 16) {
            state = 2
        }

        if (error == null) {
            request.retryAt = 0
            floorPenaltySec = -1
            return
        }
        val retryAt = when (error.code) {
            1 -> 0L
            2, 6 -> System.currentTimeMillis() + 600_000L
            8 -> {
                // Code 8 waits only 10 seconds under fast retry and 10 minutes otherwise.
                if (SdkServices.retryConfig.isFastRetry) {
                    System.currentTimeMillis() + 10_000L
                } else System.currentTimeMillis() + 600_000L
            }
            9 ->
                System.currentTimeMillis() + 10_000L
            10 -> {
                // Code 10 is also reported as an ErrorReport of kind 4 before the 10 minute wait
                // is applied.
                Scheduler.report(
                    ErrorReport(
                        4,
                        request.casId,
                        error,
                        sourceId,
                        request.format,
                        requestInfo
                    )
                )
                System.currentTimeMillis() + 600_000L
            }
            else -> {
                // Failures flagged by the caller, or wrapped exceptions from loadContent, get a
                // flat 10 minutes instead of the growing floor penalty.
                if (sendFailState || error is ErrorResult) {
                    System.currentTimeMillis() + 600_000L
                } else {
                    if (floorPenaltySec == -1)
                        floorPenaltySec = getFloorPenaltySec()

                    // A configured value of 0 turns the floor penalty off.
                    if (floorPenaltySec == 0) {
                        0L
                    } else {
                        // The penalty grows by a third on each failure, using integer division,
                        // and is capped at 500. With the default of 60 the waits are 80, 106 and
                        // 141 seconds, and the first wait is already raised.
                        val newPenalty = floorPenaltySec + floorPenaltySec / 3
                        floorPenaltySec = min(newPenalty, 500)
                        floorPenaltySec * 1000L + System.currentTimeMillis()
                    }
                }
            }
        }
        request.retryAt = retryAt
    }

    /**
     * Returns true while this source is skipped: a single use ad is in use or a penalty is active.
     */
    fun isSkipped(): Boolean {
        // If the held ad is no longer a usable single use ad, it is destroyed, state returns to 2,
        // and the source is tried again.
        if (state == 11) {
            val bid = currentAd as? SingleUseAd
            if (bid == null || !bid.isSingleUseAvailable) {
                destroyAd()
                return false
            }
            if (SdkServices.debugMode) {
                Log.println(
                    Log.VERBOSE, "CAS.AI",
                    "${getLogTag()} > ${sourceLabel(currentAd)}: Skipped as Single Ad in use"
                )
            }
        } else if (!isPenalized()) {
            val delay = request.retryAt
            if (delay == 0L) {
                return false
            }

            val leftTime = delay - System.currentTimeMillis()
            if (leftTime <= 0) {
                return false
            }
            if (SdkServices.debugMode) {
                Log.println(
                    Log.VERBOSE, "CAS.AI",
                    "${getLogTag()}: Skipped with penalty $leftTime ms"
                )
            }
        }
        return true
    }

    open fun takeAd(): Ad? {
        val ad = currentAd
        if (SdkServices.debugMode) {
            Log.println(
                Log.VERBOSE, "CAS.AI",
                "${getLogTag()} > ${sourceLabel(ad)}: Prepare Ad to present"
            )
        }
        // Single use ads stay held in state 11 so isSkipped can check reuse; other ads are handed
        // off and the slot cleared.
        if (ad is SingleUseAd) {
            state = 11
        } else {
            currentAd = null
            state = 2
        }
        // Clearing the payload means a later take does not reuse this request's data.
        lastError = null
        request.payload = null
        return ad
    }

    override fun onAdLoaded(request: AdRequest?, ad: Ad) {
        updatePenalty(null, false)
        // When the loaded ad is this controller itself, no separate ad is stored.
        currentAd = if (ad === this) null else ad
        floorPenaltySec = -1
        val handler = (handlerRef.reference as WeakReference<*>?)?.get() as WaterfallConcurrentManager?
        if (handler == null) {
            Log.println(Log.WARN, "CAS.AI", "${getLogTag()}: Response Handler not set")
            return
        }
        handler.setResponse(this, true)
    }

    /**
     * Code 8 keeps the current ad alive, and updatePenalty gives it a 10 second or 10 minute
     * retry.
     */
    final override fun onAdLoadFailed(request: AdRequest, error: AdError) {
        if (error.code != 8) {
            destroyAd()
        }
        updatePenalty(error, false)
        val handler = (handlerRef.reference as WeakReference<*>?)?.get() as WaterfallConcurrentManager?
        if (handler == null) {
            Log.println(Log.WARN, "CAS.AI", "${getLogTag()}: Response Handler not set")
            return
        }
        handler.setResponse(this, false)
    }

    open fun getFloorPenaltySec(): Int {
        // Falls back to 60 seconds when there is no adapter or config.
        return request.adapter?.config?.getInt(60, "floor_penalty_sec") ?: 60
    }

    fun isPenalized(): Boolean {
        return state >= 10
    }

    /**
     * Returns false when no ad is held, the ad has expired, or the source is penalized.
     */
    open fun hasValidAd(): Boolean {
        return !isPenalized() && currentAd?.isExpired() == false
    }

    /**
     * Source id 32 uses the ad's own name, and other ids are looked up by network id.
     */
    private fun sourceLabel(ad: Ad?): String? {
        return when (ad) {
            null -> "null"
            else -> if (ad.sourceId == 32)
                ad.sourceName
            else
                AdNetworkNames.getNetworkNameOrEmpty(ad.sourceId)
        }
    }

    /**
     * currentAd is cleared before destroy is called, so an ad that throws is still released. Even
     * with no ad held, state returns to 2 and the request is cancelled.
     */
    open fun destroyAd() {
        val ad = currentAd
        if (ad != null) {
            if (SdkServices.debugMode) {
                val title = if (ad is BidAd)
                    "Bid" else "Ad"
                Log.println(
                    Log.VERBOSE, "CAS.AI",
                    "${getLogTag()} > ${sourceLabel(ad)}: Destroy $title"
                )
            }
            currentAd = null
            try {
                ad.destroy()
            } catch (t: Throwable) {
                Log.println(Log.ERROR, "CAS.AI", "${getLogTag()}: On Destroy: $t")
            }
        }
        state = 2
        lastError = null
        request.cancel()
    }

    fun destroy() {
        destroyAd()
    }

    /**
     * Uses "Unlinked" as the prefix when the slot is no longer reachable.
     */
    final override fun getLogTag(): String {
        val slot = (handlerRef.reference as WeakReference<*>?)?.get() as WaterfallConcurrentManager?
        return (slot?.getLogTag() ?: "Unlinked") + " > " + requestInfo.networkLabel
    }

    /**
     * Ignores its arguments. Only in state 10 does it cancel the request and hand it to
     * Scheduler.scheduleDelayed with 10000.
     */
    final override fun setCurrentAd(request: AdRequest, ad: AdResult?) {
        if (state == 10) {
            this.request.cancel()
            Scheduler.scheduleDelayed(10000, this.request)
        }
    }
}
