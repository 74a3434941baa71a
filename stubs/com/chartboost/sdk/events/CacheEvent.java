package com.chartboost.sdk.events;

/** Stand-in for the Chartboost SDK: an event of an ad (its ad id). */
public class CacheEvent extends AdEvent {
    public CacheEvent(String adID) {
        super(adID);
    }
}
