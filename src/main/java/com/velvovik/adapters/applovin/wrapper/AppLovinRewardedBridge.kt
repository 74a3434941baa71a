/*
 * Reports a rewarded ad's lifecycle to a MAX rewarded listener and holds the reward back until the
 * ad closes. onAdRewarded only sets a flag, and onAdClosed turns it into onUserRewarded with
 * AppLovinAdapterHelper.defaultReward.
 */
package com.velvovik.adapters.applovin.wrapper

import com.applovin.mediation.adapter.MaxAdapterError
import com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener
import com.velvovik.adapters.applovin.core.AppLovinAdapterHelper
import com.velvovik.mediation.core.AdRequest2
import com.velvovik.mediation.core.Ad2
import com.velvovik.sdk.AdFormat

class AppLovinRewardedBridge(
    val listener: MaxRewardedAdapterListener
) : AppLovinAdapterBridge(AdFormat.REWARDED) {

    var rewardGranted = false

    override fun notifyLoaded(request: AdRequest2?, ad: Ad2) {
        ad.setListener(this)
        // Reset on each load so a reward earned by an earlier ad is not paid out for this one.
        rewardGranted = false
        listener.onRewardedAdLoaded(AppLovinAdapterBridge.buildCreativeBundle(ad))
    }

    override fun notifyLoadFailed(error: MaxAdapterError) {
        listener.onRewardedAdLoadFailed(error)
    }


    override fun onAdRewarded(ad: Ad2) {
        rewardGranted = true
    }

    override fun notifyDisplayFailed(error: MaxAdapterError) {
        listener.onRewardedAdDisplayFailed(error, null)
    }

    override fun onAdShowing(ad: Ad2) {
        listener.onRewardedAdDisplayed(AppLovinAdapterBridge.buildCreativeBundle(ad))
    }

    override fun onAdClicked(ad: Ad2) {
        listener.onRewardedAdClicked()
    }

    override fun onAdClosed(ad: Ad2) {
        // The reward is sent before hidden. Without a reward, only hidden is sent. The flag stays
        // set until the next load.
        if (rewardGranted) listener.onUserRewarded(AppLovinAdapterHelper.defaultReward)
        listener.onRewardedAdHidden()
    }
}
