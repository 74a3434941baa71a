package com.bytedance.sdk.openadsdk.api;

import java.util.Map;

/** Stand-in for the Pangle SDK: what every loaded ad offers (its price and tag for bids). */
public interface PangleAd {
    Map<String, Object> getMediaExtraInfo();
}
