/*
 * Runs a bidding round over a fixed array of bidding units as one slot in a waterfall, and ranks
 * their results by price. removeWaterfall links the waterfall controller and, when no unit is
 * busy, sets requesting and dispatches run(). run() either skips the round and resolves the winner
 * at once, or reuses each still-valid cached bid and starts a bid request on every other enabled
 * unit, attaching each unit to the controller. Units report back through setResponse, which
 * attaches the unit, passes its price to the floor and schedules resolveWinner once isEmpty()
 * holds. replace and remove then send loss notices to the other units, and load destroys every
 * unit's ad and unlinks the controller.
 */
package com.velvovik.internal.bidding

import networks.AdNetworkNames
import android.util.Log

import com.velvovik.internal.content.banner.BannerContent as BannerContentRequest
import com.velvovik.internal.mediation.AdLoadController
import com.velvovik.internal.mediation.AdWaterfallSlot
import com.velvovik.internal.mediation.WaterfallController
import com.velvovik.internal.services.SdkServices
import com.velvovik.mediation.core.BannerAd2
import com.velvovik.mediation.core.BidAd
import com.velvovik.sdk.base.Scheduler as TaskDispatcher

import java.lang.ref.WeakReference
import java.util.UUID


class BiddingController(
    val units: Array<BaseBiddingUnit>,
    var priority: Int
) : AdWaterfallSlot, Runnable {

    override fun getCount(): Int = units.size

    /**
     * Returns the unit with a valid ad and the highest costPerMille, or null if none is valid;
     * because of the <= test, the later unit in the array wins a tie, e.g. prices 1.0, 2.0, 2.0
     * pick the third unit.
     */
    override fun getCurrent(): AdLoadController? {
            var current: AdLoadController? = null
            for (unit in units) {
                if (!unit.hasValidAd()) continue
                // Find ad with highest price
                if (current == null
                    || current.request.costPerMille <= unit.request.costPerMille
                ) current = unit
            }
            return current
        }

    /**
     * Picks the highest-priced unit whose ad is loaded, not cached and not a BidAd; ties go to the
     * later unit as in getCurrent, and null comes back when no unit qualifies.
     */
    override fun getNext(): AdLoadController? {
            var next: AdLoadController? = null
            for (unit in units) {
                if (unit.hasCachedAd()) continue
                val ad = unit.currentAd ?: continue
                if (ad is BidAd) continue

                // Find ad with highest price
                if (next == null
                    || next.request.costPerMille <= unit.request.costPerMille
                ) next = unit
            }
            return next
        }

    /**
     * The tag reads the controller field, so it shows "Unlinked > Bidding" before a controller is
     * set or after load clears it.
     */
    override fun getLogTag(): String = (controller?.getLogTag() ?: "Unlinked") + " > Bidding"

    var controller: WaterfallController? = null
    /**
     * True from the moment removeWaterfall schedules run() until run() skips or finishes starting
     * requests; while it is set, isEmpty() reports false, so a second round cannot be scheduled.
     */
    var requesting = false

    init {
        for (unit in units) {
            // Units get only a weak reference, so they do not keep this controller reachable on
            // their own.
            unit.handlerRef.reference = WeakReference(this)
        }
    }

    override fun setWaterfall(controller: WaterfallController) {
        this.controller = controller
    }

    /**
     * Destroys every unit's ad, then drops the controller link and the requesting flag, so later
     * responses are ignored until a controller is set again.
     */
    override fun load() {
        for (unit in units) {
            unit.destroyAd()
        }

        controller = null
        requesting = false
    }

    override fun removeWaterfall(controller: WaterfallController) {
        this.controller = controller
        // If a unit is still in state 10 or a round is already scheduled, only the controller link
        // is updated and no new round starts.
        if (!isEmpty()) return

        if (SdkServices.debugMode) {
            Log.println(Log.VERBOSE, "CAS.AI", "$logTag: Begin request")
        }
        requesting = true
        // run() executes later on the dispatcher and reads the controller field at that time, not
        // the argument passed here.
        TaskDispatcher.dispatch(this)
    }

    /**
     * True only when no round is scheduled and no unit is in state 10; an empty units array gives
     * true unless requesting is set.
     */
    override fun isEmpty(): Boolean {
        if (requesting) return false
        for (unit in units) {
            // State 10: the request is in progress
            if (unit.state == 10) return false
        }
        return true
    }

    override fun getResponseAt(index: Int): AdLoadController {
        return units[index]
    }

    override fun setResponse(task: AdLoadController, error: Boolean) {
        // A response arriving after load() has cleared the controller is dropped without attaching
        // the unit.
        val controller = this.controller ?: return
        controller.attachUnit(task, this)
        controller.applyFloor(task.request.costPerMille)

        // Once no unit is requesting anymore
        if (isEmpty()) {
            // resolveWinner runs as a separately dispatched task, after the current callback
            // returns.
            TaskDispatcher.dispatch(Runnable { controller.resolveWinner() })
        }
    }

    /**
     * Computes the winner's second price. It starts from other's price (0.0 when other is null)
     * and its ad's sourceId (33 if absent), then takes any higher valid bid among the remaining
     * units. Each of those units also gets a reason 102 loss notice with the winner's source and
     * price. Example: winner 3.0, other 1.0, units at 2.5 and 0.5 give price 2.5 with that unit's
     * sourceId.
     */
    override fun replace(task: AdLoadController, other: AdLoadController?) {
        task as BaseBiddingUnit
        // Find the highest price among the other bids
        var secondPrice = if (other != null) other.request.costPerMille else 0.0
        var byNetwork = other?.currentAd?.sourceId ?: 33

        for (unit in units) {
            if (unit === task) continue
            if (!unit.hasValidAd()) continue
            val unitPrice = unit.request.costPerMille
            // The strict < keeps the earlier source when prices are equal.
            if (secondPrice < unitPrice) {
                byNetwork = unit.sourceId
                secondPrice = unitPrice
            }

            val winPrice = task.request.costPerMille
            unit.notifyLoss(102, task.sourceId, winPrice)
        }
        task.errorCode = byNetwork
        task.price = secondPrice
    }

    override fun clear() {
        priority = 0
    }

    /**
     * Every unit in the array, the task included if it is there, gets a reason 103 loss notice
     * naming the task's source and price.
     */
    override fun remove(task: AdLoadController) {
        val winPrice = task.request.costPerMille
        val byNetwork = task.sourceId
        for (unit in units) {
            unit.notifyLoss(103, byNetwork, winPrice)
        }
    }

    /**
     * Each skip path clears requesting and resolves the winner directly; the postponed path
     * returns with requesting still true, so isEmpty() stays false.
     */
    override fun run() {
        val controller = this.controller ?: return
        val cfig = controller.request ?: run {
            if (SdkServices.debugMode) {
                Log.println(Log.DEBUG, "CAS.AI", "$logTag: Skipped with no load params")
            }
            requesting = false
            controller.resolveWinner()
            return
        }
        if (units.isEmpty()) {
            if (SdkServices.debugMode) {
                Log.println(Log.VERBOSE, "CAS.AI", "$logTag: Skip empty request")
            }
            requesting = false
            controller.resolveWinner()
            return
        }
        // Only a controller whose priority equals this slot's may start a round; clear() sets this
        // slot's priority to 0.
        if (priority != controller.priority) {
            if (SdkServices.debugMode) {
                Log.println(Log.VERBOSE, "CAS.AI", "$logTag: Skip low priority request")
            }
            requesting = false
            controller.resolveWinner()
            return
        }
        // Size type 3 is the THIN banner size
        if (cfig is BannerAd2 && (cfig as BannerContentRequest).sizeType == 3) {
            if (SdkServices.debugMode) {
                Log.println(Log.DEBUG, "CAS.AI", "$logTag: Skipped with no support THIN size banner")
            }
            requesting = false
            controller.resolveWinner()
            return
        }
        if (SdkServices.isPostponed(this)) {
            if (SdkServices.debugMode) {
                Log.println(Log.VERBOSE, "CAS.AI", "$logTag: Flow was postponed")
            }
            return
        }

        // One token is shared by every unit requested in this round.
        val tokenId = UUID.randomUUID().toString()
        for (unit in units) {
            if (unit.isDisabled()) continue
            if (unit.hasValidAd()) {
                val unitRequest = unit.request
                // A cached bid is reused only when isRequestAllowed accepts its request for the
                // current load params; otherwise it is destroyed below and requested again.
                if (cfig.isRequestAllowed(unitRequest)) {
                    val ad = unit.currentAd
                    if (SdkServices.debugMode) {
                        val networkName = when {
                            ad == null -> "null"
                            ad.sourceId == 32 -> ad.sourceName
                            else -> AdNetworkNames.getNetworkName(ad.sourceId)
                        }
                        val cachedMessage = "Cached Bid " +
                                "\$" + SdkServices.formatForPrice.format(unitRequest.costPerMille)
                        Log.println(Log.DEBUG, "CAS.AI", "${unit.logTag} > $networkName: $cachedMessage")
                    }
                    controller.attachUnit(unit, this)
                    controller.applyFloor(unitRequest.costPerMille)
                    continue
                }
                if (SdkServices.debugMode) {
                    Log.println(
                        Log.DEBUG, "CAS.AI",
                        unit.logTag + ": The ad will be destroyed due to a change in the requested ad size."
                    )
                }
                unit.destroyAd()
            }
            // Disabled units are skipped entirely; every other unit without a reusable bid starts
            // a request at the controller's current floor.
            unit.startBidRequest(cfig, tokenId, controller.floor)
            controller.attachUnit(unit, this)
        }
        requesting = false
        // While the loop runs, requesting is still true, so a setResponse called during it does
        // not resolve the winner; this check covers the case where every unit has already answered
        // or none was started.
        if (isEmpty()) controller.resolveWinner()
    }
}
