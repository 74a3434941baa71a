package com.ironsource.mediationsdk.impressionData;

/** Stand-in for the ironSource SDK: receives every impression's revenue. */
public interface ImpressionDataListener {
    void onImpressionSuccess(ImpressionData data);
}
