/*
 * Connects the Bigo and Pangle bidding SDKs to a mediation AdAgent, and bidMode chooses the path:
 * nonzero uses Pangle's PAGClientBidding and zero uses Bigo's AdBid. load only stores the request
 * in pendingRequest. The network then answers through onAdLoaded or onError. A successful load
 * prices the ad, keeps the bid client and the wrapped ad, and either offers the agent to a bidding
 * request or calls completeLoad at once. The auction outcome comes back through notifyWin or
 * notifyLoss, and those need the client and ad stored by that load; destroy clears both.
 */
package com.velvovik.adapters.bigo

import android.util.Log
import com.bytedance.sdk.openadsdk.api.PAGClientBidding
import com.bytedance.sdk.openadsdk.api.PAGLoadListener
import com.bytedance.sdk.openadsdk.api.PangleAd
import com.bytedance.sdk.openadsdk.api.init.PAGConfig
import com.velvovik.internal.content.ContentRequest
import com.velvovik.mediation.core.Ad2
import com.velvovik.mediation.core.AdAgent
import com.velvovik.mediation.core.AdLoader2
import com.velvovik.mediation.core.AdRequest2
import com.velvovik.mediation.core.AdRequest2 as AdRequest
import com.velvovik.mediation.core.BidAd
import com.velvovik.mediation.core.BiddingRequest as BiddingUnit
import errors.AdError2 as LoadError
import networks.AdNetworkNames
import remoteconfig.LogUtils
import sg.bigo.ads.api.Ad
import sg.bigo.ads.api.AdBid
import sg.bigo.ads.api.AdError
import sg.bigo.ads.api.AdLoadListener
import java.util.Locale

/**
 * A bidMode of 1 passes 24 as the agent's first argument, and any other value passes 19.
 */
abstract class BigoBiddingAdapter(placementId: String, @JvmField val bidMode: Int) :
    AdAgent(if (bidMode == 1) 24 else 19, placementId),
    AdLoader2, AdLoadListener<Ad>, BidAd, PAGLoadListener<PangleAd> {

    /**
     * Each successful load sets this to a fixed marker string, not to a bid payload.
     */
    override var bidResponse: String? = null

    /**
     * Holds a PAGClientBidding when bidMode is nonzero and an AdBid when it is zero, and notifyWin
     * and notifyLoss cast it back to that type. It stays null until a load succeeds and again
     * after destroy.
     */
    @JvmField
    var bidClient: Any? = null

    /**
     * The wrapped ad that completeLoad will deliver; while it is null, isExpired reports true.
     */
    @JvmField
    var loadedAd: Ad2? = null

    /**
     * The request waiting for a network callback. Every callback clears it, so a repeated or late
     * callback finds null and delivers nothing.
     */
    @JvmField
    var pendingRequest: AdRequest? = null

    // Winner bidder names expected by Bigo
    private fun networkName(id: Int): String? {
        // For example, 5 gives "Applovin", while 32 gives null so that Bigo receives no winner
        // name.
        return when (id) {
            1 -> "Liftoff"
            5 -> "Applovin"
            14 -> "ironSource"
            32 -> null
            else -> AdNetworkNames.getNetworkName(id)
        }
    }

    /** The request loads through [prepareRequest]; the network's callbacks answer it. */
    final override fun load(request: AdRequest2) = prepareRequest(request)

    /**
     * In both modes the request is stored. The Pangle path also passes the request's
     * "pag_config_user_data" value, as a string, to PAGConfig.
     */
    open fun prepareRequest(request: AdRequest) {
        if (bidMode != 0) {
            pendingRequest = request
            val config = (request as ContentRequest).get("pag_config_user_data")
            if (config != null) {
                PAGConfig.setUserData(config.toString())
            }
        } else {
            pendingRequest = request
        }
    }

    /**
     * `!= false` holds both when loadedAd is null and when the ad reports expiry, so an agent
     * without a loaded ad counts as expired.
     */
    final override fun isExpired(): Boolean {
        return if (bidMode != 0) {
            super.isExpired() || loadedAd?.isExpired() != false
        } else {
            super.isExpired() || loadedAd?.isExpired() != false
        }
    }

    final override fun notifyLoss(reason: Int, winnerNetwork: Int, price: Double) {
        if (bidMode != 0) {
            val client = bidClient as PAGClientBidding?
            if (client == null){
                Log.e("CAS.AI", "Bigo Bid client is null")
                return
            }
            // For Pangle the winner name is lowercase. For example, 9 becomes "fan", and an
            // unlisted id takes the AdNetworkNames name in lowercase.
            val network = when (winnerNetwork) {
                0 -> "admob"
                5 -> "applovin"
                9 -> "fan"
                14 -> "is"
                else -> AdNetworkNames.getNetworkName(winnerNetwork).lowercase(Locale.ENGLISH)
            }
            // For example, reason 103 is sent as "102", and reason 101 falls to "1".
            val lossReason = when (reason) {
                2 -> "2"
                100 -> "100"
                102, 103 -> "102"
                else  -> "1"
            }
            client.loss(price, lossReason, network)
        } else {
            val client = bidClient as AdBid?
            if (client == null){
                Log.e("CAS.AI", "Bigo Bid client is null")
                return
            }
            val network = networkName(winnerNetwork)
            // Bigo folds 101 to 103 into 101. Reason 2 becomes 1 here, although Pangle keeps it as
            // "2".
            val lossType = when (reason) {
                100 -> 100
                101, 102, 103 -> 101
                else -> 1
            }
            client.notifyLoss(price, network, lossType)
        }
    }

    /**
     * The request fails with code 0, and no win is reported, unless both a bid client and a loaded
     * ad exist. Otherwise the win price goes to the network first, and then completeLoad delivers
     * the ad.
     */
    final override fun notifyWin(request: ContentRequest, price: Double, winnerNetwork: Int) {
        if (bidMode != 0) {
            val client = bidClient as PAGClientBidding?
            if (client == null) {
                LogUtils.failRequest(0, "Bid client is null", request)
                return
            }
            val ad = loadedAd
            if (ad == null) {
                LogUtils.failRequest(0, "Bid Ad is null", request)
                return
            }
            client.win(price)
            completeLoad(request, ad)
        } else {
            val client = bidClient as AdBid?
            if (client == null) {
                LogUtils.failRequest(0, "Bid client is null", request)
                return
            }
            val ad = loadedAd
            if (ad == null) {
                LogUtils.failRequest(0, "Bid Ad is null", request)
                return
            }
            client.notifyWin(price, networkName(winnerNetwork))
            completeLoad(request, ad)
        }
    }

    /**
     * Subclasses deliver the wrapped ad to the request here. It is called directly for non-bidding
     * requests and from notifyWin for bidding ones.
     */
    abstract fun completeLoad(request: AdRequest, ad: Ad2)

    /**
     * With the client and ad cleared, later notify calls log or fail, and isExpired returns true.
     */
    final override fun destroy() {
        if (bidMode != 0) {
            super.destroy()
            bidClient = null
            loadedAd = null
        } else {
            super.destroy()
            bidClient = null
            loadedAd = null
        }
    }

    // Pangle callback

    /**
     * When bidding ad is loaded.
     */
    final override fun onAdLoaded(ad: PangleAd?) {
        // A callback that arrives with no pending request is ignored.
        val request = pendingRequest ?: return
        if (ad == null) {
            (request as ContentRequest).onError(LoadError.NO_FILL)
            return
        }
        val costPerMille = ad.mediaExtraInfo?.get("price")
        // Only a numeric "price" counts. A String such as "1.5" yields null and takes the fallback
        // path.
        val incomingRevenue = (costPerMille as? Number)?.toDouble()

        if (incomingRevenue != null) {
            this.costPerMille = incomingRevenue
            // Price from the bid response
            revenuePrecision = 1
        } else {
            // A bidding request needs a real price, so it fails with code 10. Other requests fall
            // back to their own floor costPerMille.
            if (request is BiddingUnit) {
                (request as ContentRequest).onError(LoadError(10, "Not bidding placement"))
                return
            }
            this.costPerMille = (request as ContentRequest).costPerMille
            // Price estimated from the request floor
            revenuePrecision = 2
        }

        bidResponse = "Not used"
        // If the ad does not implement PAGClientBidding, bidClient stays null, and notifyWin and
        // notifyLoss return early.
        bidClient = ad as? PAGClientBidding
        val bidAd = wrapPangleAd(ad)
        loadedAd = bidAd

        creativeId = ad.mediaExtraInfo?.get("tag_id")?.toString()
        bidAd.creativeId = creativeId
        bidAd.revenuePrecision = revenuePrecision
        bidAd.costPerMille = this.costPerMille
        // A bidding request only receives the agent as a candidate; the ad reaches completeLoad
        // after notifyWin. Other requests get the ad now.
        if (request is BiddingUnit) {
            request.onAdLoaded(null, this)
        } else completeLoad(request, bidAd)
        pendingRequest = null
    }

    /**
     * Called when an ad request failed.
     */
    final override fun onError(code: Int, message: String?) {
        (pendingRequest as ContentRequest?)?.onError(BigoUtils.pangleError(code, message))
        // Clearing here makes a second error or a late load callback a no-op.
        pendingRequest = null
    }

    // Bigo callback

    final override fun onAdLoaded(ad: Ad) {
        val request = pendingRequest
        val bid = ad.getBid()
        // Because can be null
        val incomingRevenue = bid?.price

        // The ad is rejected when no request is pending, or when a bidding request gets a bid
        // without a price. A non-bidding request with a null price goes on, using its floor price.
        if (request == null || !(incomingRevenue != null || request !is BiddingUnit)) {
            // A failure in destroy is caught and logged, so the error report below still reaches
            // the request.
            try {
                ad.destroy()
            } catch (e: Throwable) {
                if (request != null) {
                    Log.println(
                        Log.WARN, "CAS.AI",
                        request.logTag + ": Destroy ad failed" + ": " + Log.getStackTraceString(e)
                    )
                }
            }
            if (request != null) {
                (request as ContentRequest).onError(LoadError(10, "Not bidding placement"))
            }
            return
        }

        bidResponse = "Not used"
        // This is null when Bigo returns no bid, which is possible only on the non-bidding path;
        // notifyWin then fails the request.
        bidClient = ad.getBid()
        val bidAd = wrapBigoAd(ad)
        loadedAd = bidAd
        if (incomingRevenue != null) {
            revenuePrecision = 1
            costPerMille = incomingRevenue
        } else {
            revenuePrecision = 2
            costPerMille = (request as ContentRequest).costPerMille
        }

        creativeId = ad.getCreativeId()

        bidAd.creativeId = creativeId
        bidAd.revenuePrecision = revenuePrecision
        bidAd.costPerMille = costPerMille
        if (request is BiddingUnit) {
            request.onAdLoaded(null, this)
        } else completeLoad(request, bidAd)
        pendingRequest = null
    }

    final override fun onError(err: AdError) {
        (pendingRequest as ContentRequest?)?.onError(BigoUtils.toAdError(err))
        pendingRequest = null
    }

    // Each subclass wraps the ads of its own network.
    open fun wrapBigoAd(ad: Ad): Ad2 = throw UnsupportedOperationException()

    /**
     * Both wrap methods throw by default, so a subclass must override the one that matches its
     * bidMode. Otherwise the first successful load throws.
     */
    open fun wrapPangleAd(ad: PangleAd): Ad2 = throw UnsupportedOperationException()
}
