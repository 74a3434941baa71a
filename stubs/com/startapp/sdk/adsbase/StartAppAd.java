package com.startapp.sdk.adsbase;

import android.content.Context;
import android.content.Intent;

import com.startapp.sdk.ads.interstitials.OverlayActivity;
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;
import com.startapp.sdk.adsbase.adlisteners.VideoListener;
import com.startapp.sdk.adsbase.model.AdPreferences;

/**
 * Stand-in for the Start.io SDK: an interstitial or rewarded ad. A load fills unless the ad tag
 * holds "nofill"; a show opens the placeholder screen on the context set last.
 */
public class StartAppAd extends Ad {
    private Context context;
    private VideoListener videoListener;
    private AdDisplayListener displayListener;
    private boolean ready;

    public enum AdMode {
        AUTOMATIC, REWARDED_VIDEO
    }

    public StartAppAd(Context context) {
        this.context = context;
    }

    public void setVideoListener(VideoListener listener) {
        videoListener = listener;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void loadAd(AdMode mode, AdPreferences preferences, AdEventListener listener) {
        boolean fill = preferences.fills();
        MAIN.post(() -> {
            ready = fill;
            if (fill) {
                adId = "startio-" + preferences.adTag;
                listener.onReceiveAd(this);
            } else {
                errorMessage = "No ad found for " + preferences.adTag;
                listener.onFailedToReceiveAd(this);
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public boolean showAd(AdDisplayListener listener) {
        if (!ready) return false;
        ready = false;
        displayListener = listener;
        OverlayActivity.showing = this;
        context.startActivity(new Intent(context, OverlayActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        return true;
    }

    /** The placeholder screen is on screen. */
    public void onShown() {
        if (displayListener != null) displayListener.adDisplayed(this);
    }

    public void onClicked() {
        if (displayListener != null) displayListener.adClicked(this);
    }

    /** The placeholder screen was closed: a rewarded video counts as played to its end. */
    public void onClosed() {
        if (videoListener != null) videoListener.onVideoCompleted();
        if (displayListener != null) displayListener.adHidden(this);
        displayListener = null;
    }
}
