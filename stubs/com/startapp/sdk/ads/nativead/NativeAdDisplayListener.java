package com.startapp.sdk.ads.nativead;

/** Stand-in for the Start.io SDK: the events of a rendered native ad. */
public interface NativeAdDisplayListener {
    void adHidden(NativeAdInterface nativeAd);

    void adDisplayed(NativeAdInterface nativeAd);

    void adClicked(NativeAdInterface nativeAd);

    void adNotDisplayed(NativeAdInterface nativeAd);
}
