/*
 * Full-screen ad of a location: cache posts fill or no-fill to the main thread, and show launches
 * CBImpressionActivity, which reports back through onShown, onClicked and onClosed.
 */
package com.chartboost.sdk.ads;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.callbacks.InterstitialCallback;
import com.chartboost.sdk.callbacks.RewardedCallback;
import com.chartboost.sdk.events.CacheError;
import com.chartboost.sdk.events.CacheEvent;
import com.chartboost.sdk.events.ClickEvent;
import com.chartboost.sdk.events.DismissEvent;
import com.chartboost.sdk.events.ImpressionEvent;
import com.chartboost.sdk.events.RewardEvent;
import com.chartboost.sdk.events.ShowError;
import com.chartboost.sdk.events.ShowEvent;
import com.chartboost.sdk.view.CBImpressionActivity;

/**
 * Stand-in for the Chartboost SDK: the full-screen ad of a location. A cache fills unless the
 * location holds "nofill"; a show opens the placeholder screen, which reports the impression,
 * clicks, the reward (rewarded ads) and the dismiss.
 */
public abstract class FullscreenAd implements Ad {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final String location;
    private final InterstitialCallback callback;
    private boolean cached;

    FullscreenAd(String location, InterstitialCallback callback) {
        this.location = location;
        this.callback = callback;
    }

    @Override
    public void cache() {
        cache(null);
    }

    @Override
    public void cache(String bidResponse) {
        // Fill here depends only on "nofill" in the location, and bidResponse is ignored, unlike
        // Chartboost, which asks its ad server.
        boolean fill = !location.contains("nofill");
        MAIN.post(() -> {
            cached = fill;
            callback.onAdLoaded(new CacheEvent(location), fill ? null : new CacheError(CacheError.Code.NO_AD_FOUND));
        });
    }

    @Override
    public void show() {
        ShowEvent event = new ShowEvent(location);
        callback.onAdRequestedToShow(event);
        if (!cached || Chartboost.context == null) {
            MAIN.post(() -> callback.onAdShown(event, new ShowError(ShowError.Code.NO_CACHED_AD)));
            return;
        }
        cached = false;
        CBImpressionActivity.showing = this;
        Chartboost.context.startActivity(new Intent(Chartboost.context, CBImpressionActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    public void clearCache() {
        cached = false;
    }

    @Override
    public boolean isCached() {
        return cached;
    }

    /** The placeholder screen is on screen. */
    public void onShown() {
        callback.onAdShown(new ShowEvent(location), null);
        callback.onImpressionRecorded(new ImpressionEvent(location));
    }

    public void onClicked() {
        callback.onAdClicked(new ClickEvent(location), null);
    }

    /** The placeholder screen was closed. */
    public void onClosed() {
        if (callback instanceof RewardedCallback) {
            ((RewardedCallback) callback).onRewardEarned(new RewardEvent(location));
        }
        callback.onAdDismiss(new DismissEvent(location));
    }
}
