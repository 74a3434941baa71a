package com.hyprmx.android.sdk.banner;

/** Stand-in for the HyprMX SDK: the events of a banner. */
public interface HyprMXBannerListener {
    void onAdClicked(HyprMXBannerView view);

    void onAdOpened(HyprMXBannerView view);

    void onAdClosed(HyprMXBannerView view);

    void onAdLeftApplication(HyprMXBannerView view);

    void onAdImpression(HyprMXBannerView view);
}
