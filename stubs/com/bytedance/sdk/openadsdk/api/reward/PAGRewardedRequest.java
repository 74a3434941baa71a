package com.bytedance.sdk.openadsdk.api.reward;

import com.bytedance.sdk.openadsdk.api.PAGRequest;

/** Stand-in for the Pangle SDK: a request for a rewarded ad; closing it earns the reward. */
public class PAGRewardedRequest extends PAGRequest {
}
