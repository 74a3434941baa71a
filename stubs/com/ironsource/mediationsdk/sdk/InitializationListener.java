package com.ironsource.mediationsdk.sdk;

/** Stand-in for the ironSource SDK: the end of its initialization. */
public interface InitializationListener {
    void onInitializationComplete();
}
