package com.hyprmx.android.sdk.core;

/** Stand-in for the HyprMX SDK: holds its initialization callback. */
public interface HyprMXIf {
    interface HyprMXInitializationListener {
        void onInitialized(InitResult result);
    }
}
