package com.chartboost.sdk.callbacks;

import com.chartboost.sdk.events.RewardEvent;

/** Stand-in for the Chartboost SDK: the events of a rewarded ad. */
public interface RewardedCallback extends InterstitialCallback {
    void onRewardEarned(RewardEvent event);
}
