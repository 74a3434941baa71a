package com.unity3d.mediation.rewarded;

import com.unity3d.mediation.LevelPlayAd;
import com.unity3d.mediation.LevelPlayAdError;

/** Stand-in for the LevelPlay (ironSource) SDK: a rewarded ad unit; closing it grants the reward. */
public class LevelPlayRewardedAd extends LevelPlayAd {
    private LevelPlayRewardedAdListener listener;

    public LevelPlayRewardedAd(String adUnitId) {
        super(adUnitId);
    }

    public void setListener(LevelPlayRewardedAdListener listener) {
        this.listener = listener;
    }

    protected void onLoaded() {
        listener.onAdLoaded(info);
    }

    protected void onFailed(LevelPlayAdError error) {
        listener.onAdLoadFailed(error);
    }

    protected void onShowFailed(LevelPlayAdError error) {
        listener.onAdDisplayFailed(error, info);
    }

    protected void onShown() {
        listener.onAdDisplayed(info);
    }

    protected void onClicked() {
        listener.onAdClicked(info);
    }

    /**
     * Each close grants an empty reward before the close event, while LevelPlay rewards only a
     * completed ad, with a name and amount.
     */
    protected void onClosed() {
        listener.onAdRewarded(new LevelPlayReward(), info);
        listener.onAdClosed(info);
    }
}
