package com.chartboost.sdk.events;

/** Stand-in for the Chartboost SDK: an event of an ad (its ad id). */
public class DismissEvent {
    private final String adID;

    public DismissEvent(String adID) {
        this.adID = adID;
    }

    public String getAdID() {
        return adID;
    }
}
