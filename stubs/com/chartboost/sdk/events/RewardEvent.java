package com.chartboost.sdk.events;

/** Stand-in for the Chartboost SDK: an event of an ad (its ad id). */
public class RewardEvent extends AdEvent {
    public RewardEvent(String adID) {
        super(adID);
    }
}
