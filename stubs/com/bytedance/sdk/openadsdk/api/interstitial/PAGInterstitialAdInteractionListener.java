package com.bytedance.sdk.openadsdk.api.interstitial;

import com.bytedance.sdk.openadsdk.api.PAGAdInteractionListener;

/** Stand-in for the Pangle SDK: the events of an interstitial. */
public interface PAGInterstitialAdInteractionListener extends PAGAdInteractionListener {
}
