package com.chartboost.sdk.ads;

/** Stand-in for the Chartboost SDK: what every ad offers. */
public interface Ad {
    void cache();

    void cache(String bidResponse);

    void show();

    void clearCache();

    boolean isCached();
}
