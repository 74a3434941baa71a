package com.startapp.sdk.ads.nativead;

import com.startapp.sdk.adsbase.model.AdPreferences;

/** Stand-in for the Start.io SDK: what a native load asks for. */
public class NativeAdPreferences extends AdPreferences {
    /**
     * Every setter here ignores its argument, while Start.io's keep it for the load.
     */
    public NativeAdPreferences setPlacementId(String placementId) {
        return this;
    }

    public NativeAdPreferences setTestMode(boolean testMode) {
        return this;
    }

    public NativeAdPreferences muteVideo() {
        return this;
    }

    public NativeAdPreferences setPrimaryImageSize(int size) {
        return this;
    }

    public NativeAdPreferences setSecondaryImageSize(int size) {
        return this;
    }
}
