package com.chartboost.sdk.events;

/** Stand-in for the Chartboost SDK: an event of an ad (its ad id). */
public class ImpressionEvent extends AdEvent {
    public ImpressionEvent(String adID) {
        super(adID);
    }
}
