package com.bytedance.sdk.openadsdk.api.reward;

/** Stand-in for the Pangle SDK: the reward a rewarded ad earned. */
public class PAGRewardItem {
    public String getRewardName() {
        return "coins";
    }

    public int getRewardAmount() {
        return 1;
    }
}
