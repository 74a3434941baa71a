package com.bytedance.sdk.openadsdk.api.nativeAd;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.api.PAGAd;
import com.bytedance.sdk.openadsdk.api.PAGLoadListener;

import java.util.List;

/** Stand-in for the Pangle SDK: a native ad; registered views report being shown and clicks. */
public class PAGNativeAd extends PAGAd {
    private final PAGNativeAdData data;

    PAGNativeAd(String slotId, PAGNativeRequest request) {
        super(slotId, request);
        data = new PAGNativeAdData(slotId);
    }

    public static void loadAd(String slotId, PAGNativeRequest request, PAGLoadListener<? super PAGNativeAd> listener) {
        load(slotId, listener, () -> new PAGNativeAd(slotId, request));
    }

    public PAGNativeAdData getNativeAdData() {
        return data;
    }

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                           View dislikeView, PAGNativeAdInteractionListener listener) {
        for (View view : clickViews) view.setOnClickListener(v -> listener.onAdClicked());
        for (View view : creativeViews) view.setOnClickListener(v -> listener.onAdClicked());
        // Shown is reported as soon as the views are registered, unlike Pangle, which waits until
        // the ad is on screen.
        listener.onAdShowed();
    }
}
