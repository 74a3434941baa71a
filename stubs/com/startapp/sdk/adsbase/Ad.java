package com.startapp.sdk.adsbase;

import android.os.Handler;
import android.os.Looper;

/** Stand-in for the Start.io SDK: the base of its ads, with the load result. */
public abstract class Ad {
    protected static final Handler MAIN = new Handler(Looper.getMainLooper());
    protected String adId;
    protected String errorMessage;
    protected boolean belowMinCPM;

    public enum AdType {
        INTERSTITIAL, REWARDED_VIDEO
    }

    public String getAdId() {
        return adId;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public boolean isBelowMinCPM() {
        return belowMinCPM;
    }
}
