package com.bytedance.sdk.openadsdk.api.open;

import com.bytedance.sdk.openadsdk.api.PAGRequest;

/** Stand-in for the Pangle SDK: a request for an app open ad. */
public class PAGAppOpenRequest extends PAGRequest {
    public void setTimeout(int timeoutMs) {
    }
}
