package com.bytedance.sdk.openadsdk.api.interstitial;

import com.bytedance.sdk.openadsdk.api.PAGFullscreenAd;
import com.bytedance.sdk.openadsdk.api.PAGLoadListener;

/** Stand-in for the Pangle SDK: an interstitial. */
public class PAGInterstitialAd extends PAGFullscreenAd {
    PAGInterstitialAd(String slotId, PAGInterstitialRequest request) {
        super(slotId, request);
    }

    public static void loadAd(String slotId, PAGInterstitialRequest request, PAGLoadListener<? super PAGInterstitialAd> listener) {
        // Nothing is fetched; the result depends only on the slot id, unlike the Pangle SDK, which
        // requests the ad from its servers.
        load(slotId, listener, () -> new PAGInterstitialAd(slotId, request));
    }

    public void setAdInteractionListener(PAGInterstitialAdInteractionListener listener) {
        this.listener = listener;
    }
}
