/*
 * Bidding agent for an InMobi placement that is fed by the banner and interstitial listeners'
 * fetch callbacks. handleFetchSuccess forwards a fetch only when the reporting agent equals the
 * bid's current ad. handleLoadResult then either publishes a bid response or maps the status to an
 * error.
 */
package com.velvovik.adapters.inmobi

import com.velvovik.mediation.AdapterHolder
import com.velvovik.mediation.NetworkInfo
import com.velvovik.mediation.bidding.BidResponse
import com.velvovik.mediation.bidding.BiddingAgent
import com.inmobi.ads.AdMetaInfo
import com.inmobi.ads.InMobiAdRequestStatus

internal class InMobiBid(format: Int, data: NetworkInfo, private val placementId: Long)
    : BiddingAgent(placementId.toString(), format, data) {

    fun handleLoadResult(info: AdMetaInfo?, status: InMobiAdRequestStatus?) {
        // A non-null info alone means success, whatever the status says.
        if (info != null) {
            // The ad source name is read but not used further
            info.bidInfo.optString("adSourceName", "InMobi")
            // The response is set before notifyBidReady, so it is readable when the notification
            // is handled.
            this.bidResponse = BidResponse(info.bid)
            notifyBidReady()
        } else {
            onError(InMobiUtils.mapStatusToError(status))
        }
    }

    fun handleFetchSuccess(agent: AdapterHolder, info: AdMetaInfo) {
        if ((ad as? AdapterHolder) == agent) {
            // The synthetic NO_ERROR status only fills the parameter, because a non-null info
            // takes the success branch.
            handleLoadResult(info, InMobiAdRequestStatus(InMobiAdRequestStatus.StatusCode.NO_ERROR))
        }
    }
}
