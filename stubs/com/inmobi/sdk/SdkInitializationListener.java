package com.inmobi.sdk;

/** Stand-in for the InMobi SDK: the end of its initialization; a null error is success. */
public interface SdkInitializationListener {
    void onInitializationComplete(Error error);
}
