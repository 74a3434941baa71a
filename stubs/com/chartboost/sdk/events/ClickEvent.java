package com.chartboost.sdk.events;

/** Stand-in for the Chartboost SDK: an event of an ad (its ad id). */
public class ClickEvent extends AdEvent {
    public ClickEvent(String adID) {
        super(adID);
    }
}
