package com.chartboost.sdk.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chartboost.sdk.Mediation;
import com.chartboost.sdk.callbacks.BannerCallback;
import com.chartboost.sdk.events.CacheError;
import com.chartboost.sdk.events.CacheEvent;
import com.chartboost.sdk.events.ClickEvent;
import com.chartboost.sdk.events.ImpressionEvent;
import com.chartboost.sdk.events.ShowError;
import com.chartboost.sdk.events.ShowEvent;

/**
 * Stand-in for the Chartboost SDK: a banner of a location, a placeholder view with the network
 * name. A cache fills unless the location holds "nofill"; show reports the impression.
 */
public class Banner extends TextView implements Ad {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final String location;
    private final BannerCallback callback;
    private boolean cached;

    public enum BannerSize {
        STANDARD, MEDIUM, LEADERBOARD
    }

    /**
     * The size is ignored, so the view wraps its text instead of taking the fixed banner
     * dimensions that Chartboost's banner has.
     */
    public Banner(Context context, String location, BannerSize size, BannerCallback callback, Mediation mediation) {
        super(context);
        this.location = location;
        this.callback = callback;
        setText("Chartboost banner");
        setOnClickListener(v -> callback.onAdClicked(new ClickEvent(location), null));
    }

    @Override
    public void cache() {
        cache(null);
    }

    @Override
    public void cache(String bidResponse) {
        // The bid response is ignored and fill depends only on the location, whereas Chartboost
        // loads the ad the bid names.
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
        if (!cached) {
            callback.onAdShown(event, new ShowError(ShowError.Code.NO_CACHED_AD));
            return;
        }
        callback.onAdShown(event, null);
        callback.onImpressionRecorded(new ImpressionEvent(location));
    }

    @Override
    public void clearCache() {
        cached = false;
    }

    @Override
    public boolean isCached() {
        return cached;
    }

    /** Takes the banner out of its layout, on the main thread. */
    public void detach() {
        MAIN.post(() -> {
            if (getParent() instanceof ViewGroup) ((ViewGroup) getParent()).removeView(this);
        });
    }
}
