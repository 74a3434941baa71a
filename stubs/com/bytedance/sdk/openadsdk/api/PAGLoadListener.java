package com.bytedance.sdk.openadsdk.api;

/** Stand-in for the Pangle SDK: the result of a load (20001: no fill). */
public interface PAGLoadListener<T> {
    void onAdLoaded(T ad);

    void onError(int code, String message);
}
