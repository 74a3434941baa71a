/*
 * Runs one load of an ad format across several waterfall slots and picks the highest-priced
 * result. load stores the ContentRequest, possibly limits the work to one bidding slot, and
 * startRequest starts each slot taking part. The slots share this object's request, priority and
 * floor: the floor only rises during a load, and slots stop at units priced below it. Each slot
 * calls resolveWinner when its pass ends. resolveWinner waits until every slot taking part is
 * idle, then either delivers the best ad through onAdLoaded or lowers priority and retries. When
 * no retry is left, it reports the highest error code.
 */
package com.velvovik.internal.mediation

import networks.AdNetworkNames
import android.util.Log
import refs.ReferenceHolder
import com.velvovik.internal.mediation.AdLoadController as AdResponse
import com.velvovik.internal.bidding.BiddingController
import com.velvovik.internal.content.ContentRequest
import com.velvovik.internal.services.SdkServices
import com.velvovik.mediation.AdController
import com.velvovik.mediation.core.AdLoader2
import com.velvovik.mediation.core.AdRequest2
import com.velvovik.sdk.AdFormat
import errors.AdError2
import remoteconfig.LogUtils
import java.lang.ref.WeakReference

class WaterfallController(
    val format: AdFormat,
    val handlers: Array<AdWaterfallSlot>,
    var priority: Int
) : AdController, AdLoader2 {

    val holder = ReferenceHolder(null, 20)
    var request: ContentRequest? = null
    var activeHandler: AdWaterfallSlot? = null
    /**
     * Reset to 0 at the end of every resolveWinner that gets past the waiting check.
     */
    var floor = 0.0

    override fun getLogTag() = request?.getLogTag() ?: format.name

    fun applyFloor(value: Double) {
        // Only raises the floor. With a floor of 1.0, a value of 0.8 is ignored and 1.4 becomes
        // the new floor.
        if (floor < value) {
            floor = value
            if (SdkServices.debugMode) {
                Log.println(Log.DEBUG, "CAS.AI", "${getLogTag()}: Apply request floor $value")
            }
        }
    }

    fun penalizeUnits(sourceId: Int, error: AdError2) {
        // Finds units in every slot whose requestInfo id equals sourceId, destroys their ads and
        // applies the penalty; sourceId 32 is ignored.
        if (sourceId == 32) return

        for (handler in handlers) {
            val count = handler.count
            for (index in 0 until count) {
                val unit = handler.getResponseAt(index)
                if (unit.requestInfo.id == sourceId) {
                    unit.destroyAd()
                    unit.updatePenalty(error, true)
                    attachUnit(unit, handler)
                    LogUtils.log(
                        StringBuilder().append(unit.getLogTag()).append(": ")
                            .append("Ad Unit get penalty with error: $error"),
                        "", Log.WARN, "CAS.AI"
                    )
                }
            }
        }
    }

    override fun load(request: AdRequest2) {
        // The cast throws ClassCastException for any other request type. The request's own price
        // becomes the starting floor.
        val content = request as ContentRequest
        applyFloor(content.costPerMille)
        // With the bid-only extra set, the first BiddingController becomes the only slot taking
        // part; if there is none, every slot takes part.
        if (content.get("cas_mediation_bid_only") != null) {
            for (handler in handlers) {
                if (handler is BiddingController) {
                    activeHandler = handler
                    this.request = content
                    startRequest()
                    return
                }
            }
        }

        activeHandler = null
        this.request = content
        startRequest()
    }

    fun resolveWinner() {
        var winUnit: AdResponse? = null
        // Starts below any plausible price so the first valid unit wins. A strict comparison keeps
        // the earlier slot on a tie. lossUnit is the leader that was displaced, so prices 1, 3, 2
        // give a winner at 3 and lossUnit at 1.
        var winPrice = -10.0
        var lossUnit: AdResponse? = null
        var winHandler: AdWaterfallSlot? = null

        for (handler in handlers) {
            val active = activeHandler
            if (active != null && active !== handler) continue

            // Any slot still running defers the decision; that slot's logState calls this again
            // when it finishes.
            if (!handler.isEmpty()) {
                if (SdkServices.debugMode)
                    Log.println(Log.DEBUG, "CAS.AI", "${handler.getLogTag()}: Waiting for completion")
                return
            }
            // The slot's best valid unit: a bidding slot's highest bid, which getNext (loaded ads
            // only) would leave out.
            val unit = handler.getCurrent() ?: continue
            val price = unit.costPerMille
            if (winPrice < price) {
                lossUnit = winUnit
                winUnit = unit
                winPrice = price
                winHandler = handler
            }
        }
        floor = 0.0

        if (winUnit != null && winHandler != null) {
            if (SdkServices.debugMode)
                Log.println(Log.DEBUG, "CAS.AI", "${getLogTag()}: Ads status: Loaded")

            // A successful load drops priority to 0 and clears every slot's resume point.
            updatePriority(true)

            val param = request
            // With no request or callback, the pending queue is completed with null and the winner
            // stays in its slot.
            if (param == null || param.callback == null) {
                if (SdkServices.debugMode)
                    Log.println(Log.DEBUG, "CAS.AI", "${getLogTag()}: Ad Loaded but the Ad Container is not exist")
                request = null
                param?.completeLoadQueue(null)
                return
            }

            val takeAd = winUnit.takeAd()
            if (takeAd == null) {
                Log.println(Log.ERROR, "CAS.AI", "${getLogTag()}: Win unit return null from free ad")
                // Retries the selection against the slots' current state.
                resolveWinner()
                return
            }

            // Losses are reported only when all slots competed and a displaced leader exists; the
            // winner is removed from every other slot.
            if (activeHandler == null && lossUnit != null) {
                // Report the loss to every handler except the winner
                for (handler in handlers) {
                    if (handler === winHandler) continue

                    handler.getNext()?.apply {
                        if (SdkServices.debugMode) {
                            val ad = currentAd
                            val name = if (ad == null) "null" else {
                                if (ad.sourceId == 32)
                                    ad.sourceName
                                else AdNetworkNames.getNetworkNameOrEmpty(ad.sourceId)
                            }
                            val price = SdkServices.formatForPrice.format(costPerMille)
                            Log.println(
                                Log.DEBUG, "CAS.AI",
                                "${handler.getLogTag()} > $name: Loss with \$$price"
                            )
                        }
                    }

                    handler.remove(winUnit)
                }
            }

            if (SdkServices.debugMode) {
                val name = if (takeAd.sourceId == 32)
                    takeAd.sourceName
                else AdNetworkNames.getNetworkNameOrEmpty(takeAd.sourceId)
                val price = SdkServices.formatForPrice.format(takeAd.costPerMille)
                Log.println(
                    Log.DEBUG, "CAS.AI",
                    "${winHandler.getLogTag()} > $name: Won with \$$price"
                )
            }
            // The displaced leader takes the winner's place in its slot.
            winHandler.replace(winUnit, lossUnit)
            // The request is cleared before the callback, so startRequest does nothing until load
            // supplies a new request. An exception from the callback is logged, not rethrown.
            request = null
            try {
                param.onAdLoaded(winUnit.request, takeAd)
            } catch (e: Throwable) {
                Log.println(
                    Log.ERROR, "CAS.AI",
                    "${getLogTag()}: On Load success callback failed" + LogUtils.formatError(": ", e)
                )
            }
        } else {
            // Picks the lastError with the highest code from all units, falling back to code 0
            // with no message.
            var bestError = AdError2(0, null)
            for (handler in handlers) {
                val count = handler.count
                for (index in 0 until count) {
                    val error = handler.getResponseAt(index).lastError
                    if (error != null && bestError.code < error.code) {
                        bestError = error
                    }
                }
            }
            if (updatePriority(false)) {
                startRequest()
            } else {
                if (SdkServices.debugMode)
                    LogUtils.log(
                        StringBuilder().append(getLogTag()).append(": ").append("Ads status: $bestError"),
                        "", Log.DEBUG, "CAS.AI"
                    )

                request?.let {
                    request = null
                    it.onError(bestError)
                }
            }
        }
    }

    fun updatePriority(force: Boolean): Boolean {
        // Counts down one step per failure, or drops straight to 0 when forced or at 100. For
        // example, 3 gives 2, then 1, then 0 with every slot cleared, each time returning true. At
        // 0 it returns false, so the error is reported.
        if (priority > 0) {
            if (!force && priority != 100) priority--
            else priority = 0

            if (priority == 0) {
                for (handler in handlers) {
                    handler.clear()
                }
            }
            return true
        }
        return false
    }

    fun startRequest() {
        if (request == null) return

        // In bid-only mode priority levels are dropped: the active slot is cleared and priority
        // set to 0.
        if (priority > 0) {
            if (activeHandler?.apply { clear() } != null) {
                priority = 0
            } else if (SdkServices.debugMode) {
                Log.println(Log.VERBOSE, "CAS.AI", "${getLogTag()}: Begin request with priority $priority")
            }
        }

        for (handler in handlers) {
            val active = activeHandler
            if (active == null || active === handler) {
                // Raises the floor to each slot's first cached price before the slot is linked and
                // scheduled.
                handler.getNext()?.also { unit ->
                    applyFloor(unit.costPerMille)
                }
                handler.removeWaterfall(this)
            }
        }
    }

    fun attachUnit(unit: AdResponse, handler: AdWaterfallSlot) {
        // Ignores both arguments and runs whatever Runnable the holder's weak reference still
        // points to, if any.
        val reference = holder.reference as WeakReference<*>?
        (reference?.get() as Runnable?)?.run()
    }
}
