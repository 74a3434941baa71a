package com.chartboost.sdk.events;

/** Stand-in for the Chartboost SDK: an event of an ad (its ad id). */
public class DismissEvent extends AdEvent {
    public DismissEvent(String adID) {
        super(adID);
    }
}
