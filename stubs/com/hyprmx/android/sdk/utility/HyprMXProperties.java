package com.hyprmx.android.sdk.utility;

/** Stand-in for the HyprMX SDK: its version. */
public final class HyprMXProperties {
    public static final String version = "6.4.2";
}
