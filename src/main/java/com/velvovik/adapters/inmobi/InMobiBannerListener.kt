/*
 * Routes InMobi banner callbacks in two stages. Fetch results go to the bid, and only when a bid
 * exists and this agent is still its current ad. Load results, creative ids, mapped errors and
 * clicks go straight to the banner agent.
 */
package com.velvovik.adapters.inmobi

import com.velvovik.mediation.AdapterHolder
import com.inmobi.ads.AdMetaInfo
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.ads.InMobiBanner
import com.inmobi.ads.listeners.BannerAdEventListener

internal class InMobiBannerListener(
    private val agent: InMobiBannerAd, val bid: InMobiBid?
) : BannerAdEventListener() {

    override fun onAdFetchSuccessful(banner: InMobiBanner, info: AdMetaInfo) {
        // handleFetchSuccess repeats the current-ad check itself before it reports a bid.
        bid?.handleFetchSuccess(agent, info)
    }

    override fun onAdFetchFailed(
        banner: InMobiBanner,
        status: InMobiAdRequestStatus
    ) {
        // A banner built without a bid ignores fetch failures.
        val bid = bid ?: return
        // Only report the failure when this agent is still the bid's current ad
        if ((bid.ad as? AdapterHolder) == agent) {
            bid.handleLoadResult(null, status)
        }
    }

    override fun onAdLoadSucceeded(banner: InMobiBanner, info: AdMetaInfo) {
        // The creative id is stored before success is reported, so it is set when the agent's
        // success handling runs.
        agent.creativeId = info.creativeID
        agent.onLoadSucceeded()
    }

    override fun onAdLoadFailed(banner: InMobiBanner, status: InMobiAdRequestStatus) {
        // The status is mapped through InMobiUtils, and its code and message are passed
        // separately.
        val error = InMobiUtils.mapStatusToError(status)
        agent.onLoadError(error.code, error.message)
    }

    override fun onAdClicked(
        banner: InMobiBanner,
        map: MutableMap<Any, Any>
    ) {
        agent.onAdClicked()
    }
}
