package com.startapp.sdk.ads.nativead;

import android.content.Context;

import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;

import java.util.ArrayList;

/** Stand-in for the Start.io SDK: a native load. It fills unless the ad tag holds "nofill". */
public class StartAppNativeAd extends Ad {
    private NativeAdPreferences preferences = new NativeAdPreferences();
    private final ArrayList<NativeAdDetails> nativeAds = new ArrayList<>();

    public StartAppNativeAd(Context context) {
    }

    public void setPreferences(NativeAdPreferences preferences) {
        this.preferences = preferences;
    }

    /**
     * No request is made: the load fills or fails by the ad tag alone, unlike Start.io.
     */
    public void loadAd(AdEventListener listener) {
        boolean fill = preferences.fills();
        MAIN.post(() -> {
            if (fill) {
                nativeAds.add(new NativeAdDetails("Start.io " + preferences.adTag));
                listener.onReceiveAd(this);
            } else {
                errorMessage = "No ad found for " + preferences.adTag;
                listener.onFailedToReceiveAd(this);
            }
        });
    }

    public ArrayList<NativeAdDetails> getNativeAds() {
        return nativeAds;
    }
}
