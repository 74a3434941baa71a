package com.chartboost.sdk.events;

/** Stand-in for the Chartboost SDK: an event of an ad (its ad id). */
public class ShowEvent extends AdEvent {
    public ShowEvent(String adID) {
        super(adID);
    }
}
