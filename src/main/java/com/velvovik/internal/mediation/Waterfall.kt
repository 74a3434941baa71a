/*
 * Walks an ordered array of ad load units on behalf of a WaterfallController, as a Runnable run
 * through Scheduler. removeWaterfall links the controller, resets the cursor if no pass is running
 * and schedules run. run moves the cursor past units that are too low in level, below the floor or
 * skipped, then either attaches a unit with a usable cached ad or starts a load and waits.
 * setResponse reacts to a finished load by moving the cursor or raising the controller's floor,
 * then reschedules. When the pass ends, logState marks the waterfall idle and asks the controller
 * to resolve a winner.
 */
package com.velvovik.internal.mediation

import networks.AdNetworkNames
import android.util.Log
import com.velvovik.internal.services.SdkServices
import com.velvovik.mediation.core.BidAd
import com.velvovik.sdk.base.Scheduler
import errors.AdError2
import com.velvovik.internal.mediation.AdLoadController as AdResponse
import java.lang.ref.WeakReference

class Waterfall(
    val units: Array<AdResponse>,
    startEnabled: Boolean
) : Runnable, AdWaterfallSlot {

    override fun getCount(): Int = units.size

    var controller: WaterfallController? = null

    /**
     * The cursor into units; a value equal to units.size means no pass is running, so the
     * waterfall starts idle.
     */
    var unitIndex = units.size
    /**
     * A value of -1 turns off tracking of the resume point. Otherwise this holds the index of the
     * last unit attached from cache.
     */
    var startIndex = if (startEnabled) 0 else -1

    init {
        // Gives each unit a weak back reference to this waterfall through its handlerRef.
        for (unit in units) unit.handlerRef.reference = WeakReference(this)
    }

    override fun setWaterfall(controller: WaterfallController) {
        this.controller = controller
    }

    override fun removeWaterfall(controller: WaterfallController) {
        this.controller = controller

        if (isEmpty()) {
            // Integer division picks the start of the pass. A startIndex of 6 begins at 3, while
            // -1 and 0 both begin at 0.
            unitIndex = startIndex / 2
            if (SdkServices.debugMode)
                Log.println(Log.VERBOSE, "CAS.AI", "${getLogTag()}: Begin request from place $unitIndex")
        }
        Scheduler.schedule(this)
    }

    override fun getLogTag() = (controller?.getLogTag() ?: "Unlinked") + " > Waterfall"

    override fun isEmpty(): Boolean {
        return unitIndex >= units.size
    }

    override fun clear() {
        // Tracking stays off if it was off (-1); otherwise the resume point goes back to the first
        // unit.
        if (startIndex >= 0) startIndex = 0
    }

    override fun getNext() = getCurrent()

    override fun getCurrent(): AdResponse? {
        // Returns the first unit in array order that holds a valid ad; getNext uses the same rule.
        for (unit in units) if (unit.hasValidAd()) return unit
        return null
    }

    override fun getResponseAt(index: Int) = units[index]

    override fun replace(oldUnit: AdResponse, newUnit: AdResponse?) = Unit

    override fun remove(unit: AdResponse) = Unit

    override fun setResponse(task: AdResponse, success: Boolean) {
        // Does nothing once the controller has been unlinked by load.
        val waterfall = controller ?: return

        val activeIndex = unitIndex
        // A failure moves the cursor only when the failed task is the unit at the cursor, so a
        // late reply from another unit does not skip anything. Success with a non-bid ad raises
        // the controller floor to that unit's price.
        if (success) {
            if (task.currentAd is BidAd) {
                val error = AdError2(
                    10,
                    "Bid Ad not supported in the processing"
                )
                val ad = task.currentAd
                // For sourceId 32 the ad's own sourceName is logged; other ids are looked up by
                // number.
                val networkName = if (ad == null) "null"
                else if (ad.sourceId == 32) ad.sourceName
                else AdNetworkNames.getNetworkNameOrEmpty(ad.sourceId)
                Log.println(Log.ERROR, "CAS.AI", "${task.getLogTag()} > $networkName: $error")
                task.destroyAd()
                task.updatePenalty(error, true)
                waterfall.attachUnit(task, this)
            } else {
                waterfall.applyFloor(task.costPerMille)
            }
        } else if (activeIndex < units.size && units[activeIndex] === task) {
            ++unitIndex
            waterfall.attachUnit(task, this)
        }
        // Reschedules only if a pass was running when the response arrived.
        if (activeIndex < units.size) Scheduler.schedule(this)
    }

    /**
     * Destroys every unit's ad, marks the waterfall idle and unlinks the controller, so a later
     * run or setResponse returns at once.
     */
    override fun load() {
        for (unit in units) {
            unit.destroyAd()
        }
        unitIndex = units.size
        controller = null
    }

    override fun run() {
        val waterfall = controller ?: return

        // A postponed run keeps the cursor where it is, so the next scheduled run resumes from the
        // same unit.
        if (SdkServices.isPostponed(this)) {
            if (SdkServices.debugMode)
                Log.println(Log.VERBOSE, "CAS.AI", "${getLogTag()}: Request was postponed")
            return
        }

        val params = waterfall.request
        // With no load params, the pass is closed and the controller resolves with whatever the
        // slots already hold.
        if (params == null) {
            if (SdkServices.debugMode)
                Log.println(Log.DEBUG, "CAS.AI", "${getLogTag()}: Skipped with no load params")
            logState(waterfall)
            return
        }

        var responses = units
        while (unitIndex < responses.size) {
            val response = responses[unitIndex]
            // Units below the controller's priority are passed over. For example, with priority 2,
            // a unit at level 1 is skipped.
            if (response.requestInfo.level < waterfall.priority) {
                ++unitIndex
                continue
            }

            val floor = waterfall.floor
            val request = response.request
            // A unit cheaper than the floor ends the whole pass, so the units after it are not
            // tried. For example, a floor of 1.5 stops at a unit priced 1.2.
            if (floor > 0 && request.costPerMille < floor) {
                if (SdkServices.debugMode)
                    Log.println(Log.DEBUG, "CAS.AI", "${getLogTag()}: Skipped with floor $floor")
                break
            }

            // State 10 is set on a unit by the load branch below, so returning here leaves the
            // cursor on it until setResponse arrives.
            if (response.state == 10)
                return

            if (response.isSkipped()) {
                ++unitIndex
                continue
            }

            if (response.hasValidAd()) {
                // A cached ad that the request allows is attached at once, raises the floor and
                // becomes the resume point. An ad the request does not allow is destroyed and
                // reloaded.
                if (params.isRequestAllowed(request)) {
                    waterfall.attachUnit(response, this)
                    waterfall.applyFloor(request.costPerMille)
                    if (startIndex >= 0) startIndex = unitIndex
                    break
                }

                if (SdkServices.debugMode) {
                    Log.println(
                        Log.DEBUG, "CAS.AI",
                        response.getLogTag() +
                            ": The ad will be destroyed due to a change in the requested ad size."
                    )
                }
                response.destroyAd()
            }
            if (response.state != 10) {
                // Clears the old result, sets state 10, routes the request's callbacks to this
                // unit and starts the adapter. The return below leaves the cursor here, which is
                // what setResponse matches against.
                response.apply {
                    lastError = null
                    currentAd = null
                    state = 10
                    request.onRequestFinished(params)
                    request.setCallbackRef(this)
                    request.initAdapter()
                }
            }
            waterfall.attachUnit(response, this)
            return
        }

        // A pass that ran past the last unit sends the next tracked pass back to the start.
        if (startIndex >= 0 && unitIndex >= responses.size) {
            startIndex = 0
        }

        logState(waterfall)
    }

    fun logState(waterfall: WaterfallController) {
        // Setting the cursor to the end makes isEmpty true, which resolveWinner needs before it
        // will pick a winner.
        unitIndex = units.size

        if (SdkServices.debugMode && units.isNotEmpty()) {
            val chars = StringBuilder()
            // The debug line holds one character per unit: '_' for states 1 and 15, '~' for a load
            // in flight, '>' for 16, '+' for a valid ad, '*' for no error and '-' for an error.
            // For example, "+~-".
            for (unit in units) {
                chars.append(
                    when (unit.state) {
                        1, 15 -> '_'
                        10 -> '~'
                        16 -> '>'
                        else -> if (unit.hasValidAd()) '+' else if (unit.lastError == null) '*' else '-'
                    }
                )
            }
            Log.println(Log.VERBOSE, "CAS.AI", "${getLogTag()}: $chars")
        }

        waterfall.resolveWinner()
    }
}
