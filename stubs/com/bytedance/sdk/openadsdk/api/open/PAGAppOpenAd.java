package com.bytedance.sdk.openadsdk.api.open;

import com.bytedance.sdk.openadsdk.api.PAGFullscreenAd;
import com.bytedance.sdk.openadsdk.api.PAGLoadListener;

/** Stand-in for the Pangle SDK: an app open ad. */
public class PAGAppOpenAd extends PAGFullscreenAd {
    PAGAppOpenAd(String slotId, PAGAppOpenRequest request) {
        super(slotId, request);
    }

    public static void loadAd(String slotId, PAGAppOpenRequest request, PAGLoadListener<? super PAGAppOpenAd> listener) {
        // Nothing is fetched; the result depends only on the slot id, unlike the Pangle SDK's
        // server request.
        load(slotId, listener, () -> new PAGAppOpenAd(slotId, request));
    }

    public void setAdInteractionListener(PAGAppOpenAdInteractionListener listener) {
        this.listener = listener;
    }
}
