package com.bytedance.sdk.openadsdk.api.nativeAd;

import com.bytedance.sdk.openadsdk.api.PAGRequest;

/** Stand-in for the Pangle SDK: a request for a native ad. */
public class PAGNativeRequest extends PAGRequest {
}
