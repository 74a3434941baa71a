package com.bytedance.sdk.openadsdk.api.reward;

import com.bytedance.sdk.openadsdk.api.PAGFullscreenAd;
import com.bytedance.sdk.openadsdk.api.PAGLoadListener;

/** Stand-in for the Pangle SDK: a rewarded ad; closing it earns the reward. */
public class PAGRewardedAd extends PAGFullscreenAd {
    PAGRewardedAd(String slotId, PAGRewardedRequest request) {
        super(slotId, request);
    }

    public static void loadAd(String slotId, PAGRewardedRequest request, PAGLoadListener<? super PAGRewardedAd> listener) {
        load(slotId, listener, () -> new PAGRewardedAd(slotId, request));
    }

    public void setAdInteractionListener(PAGRewardedAdInteractionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClosed() {
        // Every close earns the reward here; in Pangle it depends on how much was watched.
        if (listener != null) ((PAGRewardedAdInteractionListener) listener).onUserEarnedReward(new PAGRewardItem());
        super.onClosed();
    }
}
