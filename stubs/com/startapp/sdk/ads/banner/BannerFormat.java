package com.startapp.sdk.ads.banner;

/** Stand-in for the Start.io SDK: the banner formats. */
public enum BannerFormat {
    BANNER, MREC
}
