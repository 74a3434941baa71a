package com.hyprmx.android.sdk.utility;

/** Stand-in for the HyprMX SDK: its debug log switch. */
public final class HyprMXLog {
    public static void enableDebugLogs(boolean enabled) {
    }
}
