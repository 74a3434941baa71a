package com.hyprmx.android.sdk.core;

/** Stand-in for the HyprMX SDK: its initialization state. */
public enum HyprMXState {
    NOT_INITIALIZED, INITIALIZATION_COMPLETE
}
