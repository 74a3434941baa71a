package com.hyprmx.android.sdk.placement;

/** Stand-in for the HyprMX SDK: the reward of a rewarded placement. */
public interface HyprMXRewardedShowListener extends HyprMXShowListener {
    void onAdRewarded(Placement placement, String rewardName, int rewardValue);
}
