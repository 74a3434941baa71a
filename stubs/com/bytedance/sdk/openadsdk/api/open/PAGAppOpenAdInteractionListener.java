package com.bytedance.sdk.openadsdk.api.open;

import com.bytedance.sdk.openadsdk.api.PAGAdInteractionListener;

/** Stand-in for the Pangle SDK: the events of an app open ad. */
public interface PAGAppOpenAdInteractionListener extends PAGAdInteractionListener {
}
