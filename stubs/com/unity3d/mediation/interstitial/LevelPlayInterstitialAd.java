/*
 * Passes each load, show, click and close hook to the listener set last through setListener.
 */
package com.unity3d.mediation.interstitial;

import com.unity3d.mediation.LevelPlayAd;
import com.unity3d.mediation.LevelPlayAdError;

/** Stand-in for the LevelPlay (ironSource) SDK: an interstitial ad unit. */
public class LevelPlayInterstitialAd extends LevelPlayAd {
    private LevelPlayInterstitialAdListener listener;

    public LevelPlayInterstitialAd(String adUnitId) {
        super(adUnitId);
    }

    public void setListener(LevelPlayInterstitialAdListener listener) {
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

    protected void onClosed() {
        listener.onAdClosed(info);
    }
}
