package com.chartboost.sdk.callbacks;

/** Stand-in for the Chartboost SDK: the events of a banner. */
public interface BannerCallback extends AdCallback {
}
