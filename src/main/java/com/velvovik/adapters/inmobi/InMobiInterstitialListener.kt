/*
 * Routes InMobi interstitial callbacks in the same two stages as the banner listener. Fetch
 * results go to the bid when this agent is still its current ad. Load, display, dismissal, click
 * and reward events go to the interstitial agent.
 */
package com.velvovik.adapters.inmobi

import com.velvovik.mediation.AdapterHolder
import com.inmobi.ads.AdMetaInfo
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.ads.InMobiInterstitial
import com.inmobi.ads.listeners.InterstitialAdEventListener

internal class InMobiInterstitialListener(
    private val agent: InMobiInterstitialAdapter, @JvmField val bid: InMobiBid?
) : InterstitialAdEventListener() {

    override fun onAdFetchSuccessful(interstitial: InMobiInterstitial, info: AdMetaInfo) {
        // handleFetchSuccess repeats the current-ad check before it reports a bid.
        bid?.handleFetchSuccess(agent, info)
    }

    override fun onAdFetchFailed(
        interstitial: InMobiInterstitial,
        status: InMobiAdRequestStatus
    ) {
        // An interstitial built without a bid ignores fetch failures.
        val bid = bid ?: return
        // Only report the failure when this agent is still the bid's current ad
        if ((bid.ad as? AdapterHolder) == agent) {
            bid.handleLoadResult(null, status)
        }
    }

    override fun onAdLoadSucceeded(interstitial: InMobiInterstitial, info: AdMetaInfo) {
        // The creative id is stored before success is reported.
        agent.creativeId = info.creativeID
        agent.onLoadSucceeded()
    }

    override fun onAdLoadFailed(
        interstitial: InMobiInterstitial,
        status: InMobiAdRequestStatus
    ) {
        // The status is mapped through InMobiUtils; for example, NO_FILL becomes AdError.NO_FILL.
        val error = InMobiUtils.mapStatusToError(status)
        agent.onLoadError(error.code, error.message)
    }

    override fun onAdDisplayed(interstitial: InMobiInterstitial, info: AdMetaInfo) {
        agent.onAdDisplayed()
    }

    override fun onAdDismissed(interstitial: InMobiInterstitial) {
        agent.onAdDismissed()
    }

    override fun onAdDisplayFailed(interstitial: InMobiInterstitial) {
        // The display-failure callback carries no cause, so an empty Exception is passed.
        agent.onDisplayError(Exception())
    }

    override fun onAdClicked(
        interstitial: InMobiInterstitial,
        map: MutableMap<Any, Any>
    ) {
        agent.onAdClicked()
    }

    override fun onRewardsUnlocked(
        interstitial: InMobiInterstitial,
        rewards: MutableMap<Any, Any>
    ) {
        // The rewards map is dropped, and the reward goes to the agent's eventListener, skipped
        // when that is null.
        agent.eventListener?.onAdRewarded(agent)
    }
}
