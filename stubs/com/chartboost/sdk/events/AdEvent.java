package com.chartboost.sdk.events;

/** Stand-in for the Chartboost SDK: what every event of an ad carries (its ad id). */
public abstract class AdEvent {
    private final String adID;

    AdEvent(String adID) {
        this.adID = adID;
    }

    public String getAdID() {
        return adID;
    }
}
