package com.unity3d.mediation;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.sdk.controller.ControllerActivity;

/**
 * Stand-in for the LevelPlay (ironSource) SDK: the full-screen ad of an ad unit. A load fills
 * unless the ad unit id holds "nofill"; a show opens the placeholder screen.
 */
public abstract class LevelPlayAd {
    protected static final Handler MAIN = new Handler(Looper.getMainLooper());
    protected final String adUnitId;
    protected final LevelPlayAdInfo info;
    private boolean ready;

    protected LevelPlayAd(String adUnitId) {
        this.adUnitId = adUnitId;
        this.info = new LevelPlayAdInfo(adUnitId);
    }

    /**
     * No auction runs: where LevelPlay asks its networks for an ad, this load fills unless the ad
     * unit id holds "nofill".
     */
    public void loadAd() {
        MAIN.post(() -> {
            ready = !adUnitId.contains("nofill");
            if (ready) onLoaded();
            else onFailed(new LevelPlayAdError(509, "No fill"));
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    public void showAd(Activity activity) {
        if (!ready) {
            MAIN.post(() -> onShowFailed(new LevelPlayAdError(509, "Ad not ready")));
            return;
        }
        ready = false;
        IronSource.show(activity, new ControllerActivity.Show() {
            public void shown() {
                onShown();
                IronSource.reportImpression(info.getAuctionId());
            }

            public void clicked() {
                onClicked();
            }

            public void closed() {
                onClosed();
            }
        });
    }

    protected abstract void onLoaded();

    protected abstract void onFailed(LevelPlayAdError error);

    protected abstract void onShowFailed(LevelPlayAdError error);

    protected abstract void onShown();

    protected abstract void onClicked();

    protected abstract void onClosed();
}
