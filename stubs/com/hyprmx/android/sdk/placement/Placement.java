package com.hyprmx.android.sdk.placement;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.hyprmx.android.sdk.activity.HyprMXRequiredInformationActivity;
import com.hyprmx.android.sdk.core.HyprMXErrors;

/**
 * Stand-in for the HyprMX SDK: one placement. Its type comes from the id (blank: invalid,
 * "reward" in it: rewarded, else interstitial); a load fills unless the id holds "nofill"; a show opens the placeholder screen.
 */
public final class Placement {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /** The application, for opening the placeholder screen; set by HyprMX.initialize. */
    public static Context context;
    private final String name;
    private boolean available;
    private HyprMXShowListener showListener;

    public Placement(String name) {
        this.name = name;
    }

    public PlacementType getType() {
        if (name.trim().isEmpty()) return PlacementType.INVALID;
        return name.contains("reward") ? PlacementType.REWARDED : PlacementType.INTERSTITIAL;
    }

    public void loadAd(HyprMXLoadAdListener listener) {
        loadAd("", listener);
    }

    public void loadAd(String bidResponse, HyprMXLoadAdListener listener) {
        boolean fill = !name.contains("nofill");
        MAIN.post(() -> {
            available = fill;
            listener.onAdLoaded(fill);
        });
    }

    public boolean isAdAvailable() {
        return available;
    }

    public void setPlacementExpiryListener(HyprMXPlacementExpiryListener listener) {
    }

    public void showAd(HyprMXShowListener listener) {
        if (!available || context == null) {
            MAIN.post(() -> listener.onAdDisplayError(this, HyprMXErrors.DISPLAY_ERROR));
            return;
        }
        available = false;
        showListener = listener;
        HyprMXRequiredInformationActivity.showing = this;
        context.startActivity(new Intent(context, HyprMXRequiredInformationActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** The placeholder screen is on screen. */
    public void onShown() {
        showListener.onAdStarted(this);
        showListener.onAdImpression(this);
    }

    /** The placeholder screen was closed. */
    public void onClosed() {
        HyprMXShowListener listener = showListener;
        showListener = null;
        if (listener instanceof HyprMXRewardedShowListener) {
            ((HyprMXRewardedShowListener) listener).onAdRewarded(this, "coins", 1);
        }
        listener.onAdClosed(this, true);
    }
}
