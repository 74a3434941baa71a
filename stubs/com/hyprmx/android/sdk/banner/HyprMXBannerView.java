package com.hyprmx.android.sdk.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

import com.hyprmx.android.sdk.placement.HyprMXLoadAdListener;

/**
 * Stand-in for the HyprMX SDK: a banner placement, a placeholder view with the network name. A
 * load fills unless the placement id holds "nofill"; the impression is reported once the view
 * is on screen.
 */
public class HyprMXBannerView extends TextView {
    private final String placementName;
    private HyprMXBannerListener listener;

    public HyprMXBannerView(Context context, AttributeSet attrs, String placementName, HyprMXBannerSize adSize) {
        super(context, attrs);
        this.placementName = placementName;
        setText("HyprMX banner");
        setOnClickListener(v -> {
            if (listener != null) listener.onAdClicked(this);
        });
    }

    public void setListener(HyprMXBannerListener listener) {
        this.listener = listener;
    }

    public void loadAd(HyprMXLoadAdListener listener) {
        loadAd("", listener);
    }

    public void loadAd(String bidResponse, HyprMXLoadAdListener listener) {
        boolean fill = !placementName.contains("nofill");
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdLoaded(fill));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (listener != null) listener.onAdImpression(this);
    }

    public void destroy() {
        listener = null;
    }
}
