package com.bytedance.sdk.openadsdk.api;

/** Stand-in for the Pangle SDK: the events of a shown ad. */
public interface PAGAdInteractionListener {
    void onAdShowed();

    void onAdClicked();

    void onAdDismissed();
}
