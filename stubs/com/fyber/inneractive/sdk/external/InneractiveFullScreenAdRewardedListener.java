package com.fyber.inneractive.sdk.external;

/** Stand-in for the DT Exchange SDK: the reward of a rewarded spot. */
public interface InneractiveFullScreenAdRewardedListener {
    void onAdRewarded(InneractiveAdSpot adSpot);
}
