package com.startapp.sdk.ads.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.startapp.sdk.adsbase.model.AdPreferences;

/**
 * Stand-in for the Start.io SDK: a banner load. It fills unless the ad tag holds "nofill", and
 * answers on the main thread with a creator of the view.
 */
public final class BannerRequest {
    private BannerFormat format = BannerFormat.BANNER;
    private AdPreferences preferences = new AdPreferences();

    public interface Callback {
        void onFinished(BannerCreator creator, String error);
    }

    public BannerRequest(Context context) {
    }

    public BannerRequest setAdFormat(BannerFormat format) {
        this.format = format;
        return this;
    }

    public BannerRequest setAdSize(int width, int height) {
        return this;
    }

    public BannerRequest setAdPreferences(AdPreferences preferences) {
        this.preferences = preferences;
        return this;
    }

    public void load(Callback callback) {
        boolean fill = preferences.fills();
        String text = "Start.io " + (format == BannerFormat.MREC ? "MREC" : "banner");
        new Handler(Looper.getMainLooper()).post(() -> {
            if (fill) callback.onFinished(new BannerCreator(text), null);
            else callback.onFinished(null, "No ad found for " + preferences.adTag);
        });
    }
}
