package com.mbridge.msdk.out;

/** Stand-in for the Mintegral SDK: the end of its initialization. */
public interface SDKInitStatusListener {
    void onInitSuccess();

    void onInitFail(String message);
}
