package com.unity3d.mediation.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.ironsource.mediationsdk.IronSource;
import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;

/**
 * Stand-in for the LevelPlay (ironSource) SDK: the banner view of an ad unit, a placeholder with
 * the network name. A load fills unless the ad unit id holds "nofill"; it is displayed once on
 * screen.
 */
public class LevelPlayBannerAdView extends TextView {
    private final String adUnitId;
    private final LevelPlayAdInfo info;
    private LevelPlayBannerAdViewListener listener;
    private boolean loaded;

    public LevelPlayBannerAdView(Context context, String adUnitId) {
        super(context);
        this.adUnitId = adUnitId;
        this.info = new LevelPlayAdInfo(adUnitId);
        setText("ironSource banner");
        setOnClickListener(v -> {
            if (listener != null) listener.onAdClicked(info);
        });
    }

    public void setBannerListener(LevelPlayBannerAdViewListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            loaded = !adUnitId.contains("nofill");
            if (loaded) listener.onAdLoaded(info);
            else listener.onAdLoadFailed(new LevelPlayAdError(606, "No fill"));
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (loaded && listener != null) {
            listener.onAdDisplayed(info);
            IronSource.reportImpression(info.getAuctionId());
        }
    }

    public void destroy() {
        listener = null;
    }
}
