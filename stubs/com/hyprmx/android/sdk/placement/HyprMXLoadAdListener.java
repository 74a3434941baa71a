package com.hyprmx.android.sdk.placement;

/** Stand-in for the HyprMX SDK: the result of a load. */
public interface HyprMXLoadAdListener {
    void onAdLoaded(boolean isAdAvailable);
}
