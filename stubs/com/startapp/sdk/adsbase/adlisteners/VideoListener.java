package com.startapp.sdk.adsbase.adlisteners;

/** Stand-in for the Start.io SDK: a rewarded video played to its end. */
public interface VideoListener {
    void onVideoCompleted();
}
