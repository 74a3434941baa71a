package com.hyprmx.android.sdk.placement;

/** Stand-in for the HyprMX SDK: the kind of a placement. */
public enum PlacementType {
    INVALID, INTERSTITIAL, REWARDED
}
