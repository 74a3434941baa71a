/*
 * Wraps one network's bid through a round. startBidRequest puts the unit in state 10 and starts
 * the adapter with a token and a price floor. onAdLoaded rejects a bid with a nonpositive price or
 * an empty payload, and otherwise stamps a five-minute expiry. hasValidAd treats an expired bid as
 * gone, hiding it, sending a loss notice and destroying it. The controller then calls notifyLoss,
 * which reports the loss and destroys the ad, or onWon, which settles the clearing price and hands
 * the ad to the requesting content.
 */
package com.velvovik.internal.bidding

import networks.AdNetworkNames
import android.util.Log

import remoteconfig.LogUtils

import com.velvovik.internal.content.ErrorResult
import com.velvovik.internal.content.ContentRequest
import com.velvovik.internal.mediation.NetworkConfig as MediationInfoData
import com.velvovik.internal.bidding.BiddingBannerUnit as BidRequestBuilder
import com.velvovik.internal.services.SdkServices
import com.velvovik.mediation.core.AdRequest2 as AdRequest
import com.velvovik.mediation.core.Ad2 as AdResult
import com.velvovik.mediation.core.BidAd
import com.velvovik.mediation.core.SingleUseAd as CachedAd
import com.velvovik.mediation.core.Ad2 as ContentAd
import com.velvovik.sdk.base.Scheduler as TaskDispatcher


open class BiddingUnit(
    info: MediationInfoData,
    source: ContentRequest
) : BaseBiddingUnit(
    info,
    BidRequestBuilder(source.format, source.casId).apply {
        /**
         * The bid token starts empty; startBidRequest replaces it on each round.
         */
        bidToken = ""
    }
) {
    init {
        (request as BidRequestBuilder).apply {
            unitId = source.unitId

            onRequestFinished(source)
        }
    }

    // Precision lives on the current ad only; with no ad the getter returns 0 and the setter does
    // nothing.
    override var revenuePrecision: Int
        get() = currentAd?.revenuePrecision ?: 0
        set(precision) {
            currentAd?.revenuePrecision = precision
        }

    // Only a BidAd that is not cached is notified. For reasons of 100 or more, a bid with an
    // expiry that has not yet passed is kept unless requestInfo.id is 8 or 1; e.g. reason 102 on a
    // fresh bid returns here with the ad intact. Otherwise the ad is told of the loss, any
    // exception is logged, and the ad is destroyed.
    override fun notifyLoss(reason: Int, by: Int, secondPrice: Double) {
        val losedAd = currentAd as? BidAd ?: return
        if (hasCachedAd()) {
            // Operation notice loss of bidding ad after it is already used
            if (SdkServices.debugMode) {
                Log.println(Log.DEBUG, "CAS.AI", "$logTag: Operation Notice Loss not applied")
            }
            return
        }
        // Not notify loss while the bid has not expired
        val expiresAt = expirationTime
        if (reason >= 100 &&
            expiresAt != 0L &&
            requestInfo.id != 8 &&
            requestInfo.id != 1 &&
            expiresAt >= System.currentTimeMillis()
        ) return
        if (SdkServices.debugMode) {
            val networkName = if (losedAd.sourceId == 32) {
                losedAd.sourceName
            } else {
                AdNetworkNames.getNetworkName(losedAd.sourceId)
            }
            val reasonMessage = "Loss notice reason $reason, " +
                    "won ${AdNetworkNames.getNetworkName(by)}:" +
                    "\$" + SdkServices.formatForPrice.format(secondPrice)
            Log.println(Log.DEBUG, "CAS.AI", "$logTag > $networkName: $reasonMessage")
        }
        try {
            losedAd.notifyLoss(reason, by, secondPrice)
        } catch (e: Throwable) {
            Log.println(Log.ERROR, "CAS.AI", "$logTag: Loss notice" + LogUtils.formatError(": ", e))
        }
        destroyAd()
    }

    override fun onAdLoaded(adRequest: AdRequest?, ad: AdResult) {
        val bidPrice = ad.costPerMille
        // The bid price is written to the request before the checks, so a rejected bid still
        // leaves its price there.
        val cfig = request.apply {
            costPerMille = bidPrice
        }
        if (bidPrice <= 0.0) {
            // Bid has invalid price
            onBidFailed(9)
            return
        }
        // Ads that are not a BidAd get a fixed non-empty payload, so only a BidAd with a null or
        // empty bidResponse fails the next check.
        cfig.payload = if (ad is BidAd) ad.bidResponse else "Not Used"
        if (cfig.payload.isNullOrEmpty()) {
            // Bid has invalid payload
            onBidFailed(7)
            return
        }

        // Set bid 5 minute valid
        expirationTime = System.currentTimeMillis() + 300_000

        super.onAdLoaded(adRequest, ad)
    }

    // An expiry of 0 means no limit. A bid whose time has passed is hidden through its listener,
    // sent a reason 102 loss notice if it is a BidAd, and destroyed, so a single call both returns
    // false and frees the ad.
    override fun hasValidAd(): Boolean {
        if (super.hasValidAd()) {
            if (expirationTime == 0L
                || expirationTime > System.currentTimeMillis())
                return true
            val expiredAd = currentAd
            if (expiredAd != null) {
                expiredAd.listener?.onAdHidden(expiredAd)
                if (expiredAd is BidAd) {
                    try {
                        expiredAd.notifyLoss(102, 33, 0.0)
                    } catch (e: Throwable) {
                        Log.println(
                            Log.ERROR, "CAS.AI",
                            "$logTag: Notice loss on expire" + LogUtils.formatError(": ", e)
                        )
                    }
                }
                destroyAd()
            }
        }
        return false
    }

    // The token, floor price and cleared payload are written on every call, but the adapter
    // restarts only when the unit is not already in state 10, so a repeat call during a running
    // request updates just those fields.
    override fun startBidRequest(params: ContentRequest, token: String, price: Double) {
        (request as BidRequestBuilder).apply {
            bidToken = token
            costPerMille = price
            payload = null
        }
        // State 10: the request is in progress
        if (state != 10) {
            lastError = null
            currentAd = null
            state = 10
            request.onRequestFinished(params)
            request.setCallbackRef(this)
            request.initAdapter()
        }
    }

    // The unit always ends up off state 10 for a later round. It ends in state 11 with the ad kept
    // when the ad is cached, and is destroyed otherwise (but for the request the ad loads into).
    override fun onWon(params: ContentRequest, secondPrice: Double, network: Int) {
        val bidAd = currentAd
        if (hasCachedAd() || bidAd == null) {
            LogUtils.failRequest(0, "Operation Load ad Content not applied", params)
            return
        }
        // The price rises to secondPrice when it is lower, with errorCode taken from network; a
        // price still under 0.0001 falls back to 80% of the bid, e.g. a 2.5 bid gives 2.0.
        state = 10
        if (price < secondPrice) {
            price = secondPrice
            errorCode = network
        }
        if (price < 0.0001) {
            price = request.costPerMille * .8
        }
        if (SdkServices.debugMode) {
            val nameOfNetwork = if (bidAd.sourceId == 32) {
                bidAd.sourceName
            } else {
                AdNetworkNames.getNetworkName(bidAd.sourceId)
            }
            val secondMessage = "Won notice " +
                    "\$" + SdkServices.formatForPrice.format(request.costPerMille) +
                    ", clearing price " +
                    "\$" + SdkServices.formatForPrice.format(price) +
                    " from " + AdNetworkNames.getNetworkName(errorCode)
            Log.println(Log.DEBUG, "CAS.AI", "$logTag > $nameOfNetwork: $secondMessage")
        }
        // The ad is detached from the unit before the hand-off; only the cached-ad branch below
        // puts it back.
        currentAd = null
        expirationTime = 0
        try {
            if (bidAd is BidAd) {
                // For a BidAd, params is cancelled and dispatched again after 50000 ms, given the
                // ad as its current ad, and the ad is told of the win with the clearing price and
                // source.
                params.cancel()
                TaskDispatcher.dispatchDelayed(50000, params)
                (bidAd as? ContentAd)?.let { ad ->
                    params.callback?.setCurrentAd(params, ad)
                }
                bidAd.notifyWin(params, price, errorCode)
            } else {
                // A non-bid ad is delivered straight to params as loaded.
                params.onAdLoaded(null, bidAd)
            }
            if (bidAd is CachedAd) {
                state = 11
                currentAd = bidAd
            } else if (params === request) {
                // The won ad loads into this unit's own request: its payload (the bid the load
                // reads) and load timeout stay, and the unit is idle again.
                state = 2
            } else {
                destroyAd()
            }
        } catch (e: Throwable) {
            // Any failure in the hand-off is reported to params as an error, and the unit's ad is
            // destroyed.
            params.onError(ErrorResult("Load ad content exception", e))
            destroyAd()
        }
    }

    // Clearing the payload and expiry here means a later bid starts with no leftover payload and
    // with no expiry until its own load sets one.
    override fun destroyAd() {
        request.payload = null
        expirationTime = 0
        super.destroyAd()
    }
}
