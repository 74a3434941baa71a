package com.bytedance.sdk.openadsdk.api;

import android.app.Activity;
import android.content.Intent;

import com.bytedance.sdk.openadsdk.activity.TTFullScreenVideoActivity;

/** Stand-in for the Pangle SDK: an ad shown on its own screen (the placeholder screen). */
public abstract class PAGFullscreenAd extends PAGAd {
    protected PAGAdInteractionListener listener;

    protected PAGFullscreenAd(String slotId, PAGRequest request) {
        super(slotId, request);
    }

    public void show(Activity activity) {
        if (activity == null) return;
        TTFullScreenVideoActivity.showing = this;
        activity.startActivity(new Intent(activity, TTFullScreenVideoActivity.class));
    }

    /** The placeholder screen is on screen. */
    public void onShown() {
        if (listener != null) listener.onAdShowed();
    }

    public void onClicked() {
        if (listener != null) listener.onAdClicked();
    }

    /** The placeholder screen was closed. */
    public void onClosed() {
        if (listener != null) listener.onAdDismissed();
    }
}
