package com.inmobi.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.inmobi.ads.listeners.InterstitialAdEventListener;
import com.inmobi.ads.rendering.InMobiAdActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the InMobi SDK: an interstitial (or rewarded) ad of a placement. An even
 * placement id gets no ad; the answer comes on the main thread. A show opens the placeholder
 * screen; closing it unlocks the reward.
 */
public class InMobiInterstitial {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final Context context;
    private final long placementId;
    private final InterstitialAdEventListener listener;
    private boolean ready;

    public InMobiInterstitial(Context context, long placementId, InterstitialAdEventListener listener) {
        this.context = context;
        this.placementId = placementId;
        this.listener = listener;
    }

    public void setExtras(Map<String, String> extras) {
    }

    public void load() {
        MAIN.post(() -> {
            ready = placementId % 2 != 0;
            if (ready) listener.onAdLoadSucceeded(this, new AdMetaInfo(placementId));
            else listener.onAdLoadFailed(this, new InMobiAdRequestStatus(InMobiAdRequestStatus.StatusCode.NO_FILL));
        });
    }

    public PreloadManager getPreloadManager() {
        return new PreloadManager(() -> MAIN.post(() -> {
            if (placementId % 2 == 0) listener.onAdFetchFailed(this, new InMobiAdRequestStatus(InMobiAdRequestStatus.StatusCode.NO_FILL));
            else listener.onAdFetchSuccessful(this, new AdMetaInfo(placementId));
        }), this::load);
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        if (!ready || context == null) {
            MAIN.post(() -> listener.onAdDisplayFailed(this));
            return;
        }
        ready = false;
        InMobiAdActivity.showing = this;
        Intent intent = new Intent(context, InMobiAdActivity.class);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** The placeholder screen is on screen. */
    public void onShown() {
        listener.onAdDisplayed(this, new AdMetaInfo(placementId));
    }

    public void onClicked() {
        listener.onAdClicked(this, new HashMap<>());
    }

    /** The placeholder screen was closed. */
    public void onClosed() {
        listener.onRewardsUnlocked(this, new HashMap<>());
        listener.onAdDismissed(this);
    }
}
