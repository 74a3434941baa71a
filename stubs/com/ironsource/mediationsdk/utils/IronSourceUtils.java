package com.ironsource.mediationsdk.utils;

/** Stand-in for the ironSource SDK: its version. */
public final class IronSourceUtils {
    public static String getSDKVersion() {
        return "8.4.0";
    }
}
