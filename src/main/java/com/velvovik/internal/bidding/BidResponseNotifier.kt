/*
 * Sends a bid notice for a bidding unit when run, and serves as the post callback for that notice.
 * The notice goes out only if the unit has a response. Post results, parse failures and thrown
 * errors all end in logNotice, which writes a log line only in debug mode.
 */
package com.velvovik.internal.bidding

import com.velvovik.internal.services.DataPostListener
import com.velvovik.internal.services.SdkServices
import com.velvovik.mediation.bidding.MediationBidAd as BiddingUnit
import network.HttpResponse
import remoteconfig.LogUtils
import org.json.JSONObject

class BidResponseNotifier(
    @JvmField val priority: Int,
    @JvmField val bidPrice: Double,
    @JvmField val bidUnit: BiddingUnit?
) : Runnable, DataPostListener {

    override fun run() {
        // Without a unit, running does nothing.
        val unit = bidUnit ?: return
        dispatchBid(unit)
    }

    fun dispatchBid(unit: BiddingUnit) {
        // Any Throwable from sendBidNotice is caught and logged as {"error": ...} JSON, so it
        // never escapes run.
        try {
            if (unit.response != null) {
                unit.sendBidNotice(this)
            }
        } catch (th: Throwable) {
            logNotice(JSONObject().put("error", th.toString()))
        }
    }

    override fun onPostResponse(response: HttpResponse) {
        val json = response.toJson()
        // If the body does not parse to JSON, the error text and status code are logged instead.
        if (json != null) {
            logNotice(json)
        } else {
            logNotice(JSONObject().put("error", response.error.toString()).put("code", response.code))
        }
    }

    fun logNotice(json: JSONObject?) {
        val unit = bidUnit ?: return
        // Logging is skipped for a null json or when debug mode is off.
        if (json == null || !SdkServices.debugMode) return
        LogUtils.log(
            StringBuilder().append(unit.getLogTag()).append(": ").append("Notice response: " + json),
            "",
            2,
            "CAS.AI"
        )
    }

}
