package com.bytedance.sdk.openadsdk.api.interstitial;

import com.bytedance.sdk.openadsdk.api.PAGRequest;

/** Stand-in for the Pangle SDK: a request for an interstitial. */
public class PAGInterstitialRequest extends PAGRequest {
}
