package com.chartboost.sdk.callbacks;

import com.chartboost.sdk.events.DismissEvent;

/** Stand-in for the Chartboost SDK: the events of an interstitial. */
public interface InterstitialCallback extends AdCallback {
    void onAdDismiss(DismissEvent event);
}
