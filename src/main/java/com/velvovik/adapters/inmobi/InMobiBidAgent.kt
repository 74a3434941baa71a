package com.velvovik.adapters.inmobi

import com.velvovik.internal.content.ContentRequest
import com.velvovik.internal.services.SdkServices
import com.velvovik.mediation.AdapterHolder
import com.velvovik.mediation.api.BiddingCallback
import com.velvovik.mediation.core.AdAgent
import com.velvovik.mediation.core.AdRequest2
import com.velvovik.mediation.core.BidAd
import errors.AdError2

/**
 * An InMobi bid in the library's bidding round: the agent's preload fetches the ad with its bid
 * ([InMobiBid]), whose price answers the bidding request; once the bid wins, the agent loads the
 * preloaded ad into the winning request.
 */
internal class InMobiBidAgent(private val agent: AdapterHolder, private val bid: InMobiBid) :
    AdAgent(), BidAd, BiddingCallback {

    init {
        bid.ad = agent
        bid.callback = this
    }

    override val bidResponse: String?
        get() = bid.bidResponse?.let { it.markup ?: it.price.toString() }

    override fun load(request: AdRequest2) {
        adRequest = request
        (agent as InMobiPreloader).preload2(SdkServices.contextService.getContext(), bid)
    }

    override fun onSignalsReady(signals: String) {
        costPerMille = bid.bidResponse?.price ?: 0.0
        revenuePrecision = 1
        onAdLoaded()
    }

    override fun onSignalsFailed(error: AdError2) = onAdFailedToLoad(error)

    override fun notifyWin(request: ContentRequest, clearingPrice: Double, network: Int) {
        agent.costPerMille = costPerMille
        agent.revenuePrecision = 1
        agent.load(request)
    }

    override fun notifyLoss(reason: Int, network: Int, price: Double) = agent.destroy()
}
