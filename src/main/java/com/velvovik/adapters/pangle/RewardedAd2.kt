/*
 * Wraps a loaded Pangle rewarded ad for the mediation layer. show registers this object as the
 * interaction listener before showing the ad in the activity found for it. Clicks, showings,
 * dismissals and earned rewards become listener events, while a failed reward is not reported.
 */
package com.velvovik.adapters.pangle

import com.bytedance.sdk.openadsdk.api.reward.PAGRewardItem
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAd
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdInteractionListener
import com.velvovik.mediation.api.AdEventListener2
import com.velvovik.mediation.core.AdAgent
import com.velvovik.mediation.core.AdPresenter

class RewardedAd2(
    val rewardedAd: PAGRewardedAd,
    placementId: String
) : AdAgent(24, placementId), AdPresenter, PAGRewardedAdInteractionListener {

    override fun show(listener: AdEventListener2) {
        rewardedAd.setAdInteractionListener(this)
        rewardedAd.show(listener.findActivity(this))
    }

    override fun onAdClicked() {
        listener?.onAdClicked(this)
    }

    override fun onAdDismissed() {
        listener?.onAdClosed(this)
    }

    override fun onAdShowed() {
        listener?.onAdShowing(this)
    }

    /**
     * The reward item's contents are not passed on; only the fact that a reward was earned is
     * reported.
     */
    override fun onUserEarnedReward(item: PAGRewardItem) {
        listener?.onAdRewarded(this)
    }

    override fun onUserEarnedRewardFail(code: Int, message: String) {
    }
}
