package com.hyprmx.android.sdk.core;

/** Stand-in for the HyprMX SDK: why a placement could not be shown. */
public enum HyprMXErrors {
    NO_FILL, DISPLAY_ERROR, AD_FAILED_TO_RENDER
}
