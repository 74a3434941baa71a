package com.mbridge.msdk.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.mbridge.msdk.foundation.entity.CampaignEx;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Mintegral SDK: native ads of a unit. A load fills unless the unit id holds
 * "nofill"; registered views report the impression and clicks.
 */
public class MBNativeHandler {
    private final String unitId;
    private NativeListener.NativeAdListener listener;

    public MBNativeHandler(String placementId, String unitId, Context context) {
        // The placement id and context are dropped here; only the unit id decides the fill.
        this.unitId = unitId;
    }

    public void setAdListener(NativeListener.NativeAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            if (unitId.contains("nofill")) listener.onAdLoadError("EXCEPTION_RETURN_EMPTY");
            else listener.onAdLoaded(Collections.singletonList(new CampaignEx(unitId)), 2);
        });
    }

    public void registerView(View view, List<View> views, Campaign campaign) {
        for (View clickable : views) {
            clickable.setOnClickListener(v -> {
                if (listener != null) listener.onAdClick(campaign);
            });
        }
        if (listener != null) listener.onLoggingImpression(1);
    }

    public void unregisterView(View view, List<View> views, Campaign campaign) {
        for (View clickable : views) clickable.setOnClickListener(null);
    }

    public void release() {
        listener = null;
    }
}
