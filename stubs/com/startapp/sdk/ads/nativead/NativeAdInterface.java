package com.startapp.sdk.ads.nativead;

/** Stand-in for the Start.io SDK: a native ad as its display events name it. */
public interface NativeAdInterface {
}
