package com.chartboost.sdk.callbacks;

import com.chartboost.sdk.events.StartError;

/** Stand-in for the Chartboost SDK: the end of its start; null error for success. */
public interface StartCallback {
    void onStartCompleted(StartError error);
}
