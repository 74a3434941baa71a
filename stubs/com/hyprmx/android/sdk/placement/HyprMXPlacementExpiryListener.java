package com.hyprmx.android.sdk.placement;

/** Stand-in for the HyprMX SDK: a loaded ad expired. */
public interface HyprMXPlacementExpiryListener {
    void onAdExpired(Placement placement);
}
