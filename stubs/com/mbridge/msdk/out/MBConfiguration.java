package com.mbridge.msdk.out;

/** Stand-in for the Mintegral SDK: its version. */
public final class MBConfiguration {
    public static final String SDK_VERSION = "MAL_16.8.61";
}
