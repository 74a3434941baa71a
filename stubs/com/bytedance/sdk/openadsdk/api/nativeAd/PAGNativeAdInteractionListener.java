package com.bytedance.sdk.openadsdk.api.nativeAd;

import com.bytedance.sdk.openadsdk.api.PAGAdInteractionListener;

/** Stand-in for the Pangle SDK: the events of a native ad. */
public interface PAGNativeAdInteractionListener extends PAGAdInteractionListener {
}
