package com.chartboost.sdk.events;

/** Stand-in for the Chartboost SDK: an event of an ad (its ad id). */
public class ClickEvent {
    private final String adID;

    public ClickEvent(String adID) {
        this.adID = adID;
    }

    public String getAdID() {
        return adID;
    }
}
