package com.velvovik.adapters.pangle

import com.bytedance.sdk.openadsdk.api.reward.PAGRewardItem
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAd
import com.bytedance.sdk.openadsdk.api.reward.PAGRewardedAdInteractionListener
import com.velvovik.adapters.exchange.rendering.sdk.MultiTypeHolder
import com.velvovik.mediation.api.AdEventListener2
import com.velvovik.mediation.core.AdAgent
import com.velvovik.mediation.core.AdPresenter

class RewardedAd2(
    val rewardedAd: PAGRewardedAd,
    placementId: String
) : AdAgent(24, placementId), AdPresenter, PAGRewardedAdInteractionListener {

    override fun showAd(listener: AdEventListener2) {
        // Attached before show. The Activity is looked up through the listener's context service.
        rewardedAd.setAdInteractionListener(this)
        rewardedAd.show((listener.contextService as MultiTypeHolder).findActivity())
    }

    override fun onAdClicked() {
        listener?.onClicked(this)
    }

    override fun onAdDismissed() {
        listener?.onDismissed(this)
    }

    override fun onAdShowed() {
        listener?.onShown(this)
    }

    /**
     * The reward is granted on every earned-reward callback, and the reward item's contents are
     * not used.
     */
    override fun onUserEarnedReward(item: PAGRewardItem) {
        listener?.onRewarded(this)
    }

    /**
     * A failed reward is not forwarded, so the listener simply gets no onRewarded call.
     */
    override fun onUserEarnedRewardFail(code: Int, message: String) {
    }
}
