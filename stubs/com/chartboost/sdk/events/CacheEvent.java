package com.chartboost.sdk.events;

/** Stand-in for the Chartboost SDK: an event of an ad (its ad id). */
public class CacheEvent {
    private final String adID;

    public CacheEvent(String adID) {
        this.adID = adID;
    }

    public String getAdID() {
        return adID;
    }
}
