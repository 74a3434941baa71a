package com.inmobi.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.inmobi.ads.listeners.BannerAdEventListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the InMobi SDK: a banner of a placement, a placeholder view with the network
 * name. An even placement id gets no ad; the answer comes on the main thread.
 */
public class InMobiBanner extends TextView {
    public enum AnimationType {
        ANIMATION_OFF, ROTATE_HORIZONTAL_AXIS, ANIMATION_ALPHA
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final long placementId;
    private BannerAdEventListener listener;

    public InMobiBanner(Context context, long placementId) {
        super(context);
        this.placementId = placementId;
        setText("InMobi banner");
        setOnClickListener(v -> {
            if (listener != null) listener.onAdClicked(this, new HashMap<>());
        });
    }

    public void setListener(BannerAdEventListener listener) {
        this.listener = listener;
    }

    public void setExtras(Map<String, String> extras) {
    }

    /**
     * The flag is ignored, so this banner never refreshes, whereas the SDK's banner refreshes
     * itself by default.
     */
    public void setEnableAutoRefresh(boolean enable) {
    }

    public void setAnimationType(AnimationType type) {
    }

    /**
     * Nothing goes over the network here, whereas the SDK's load requests an ad from its servers.
     */
    public void load() {
        MAIN.post(() -> {
            if (listener == null) return;
            if (placementId % 2 == 0) listener.onAdLoadFailed(this, new InMobiAdRequestStatus(InMobiAdRequestStatus.StatusCode.NO_FILL));
            else listener.onAdLoadSucceeded(this, new AdMetaInfo(placementId));
        });
    }

    public PreloadManager getPreloadManager() {
        return new PreloadManager(() -> MAIN.post(() -> {
            if (listener == null) return;
            if (placementId % 2 == 0) listener.onAdFetchFailed(this, new InMobiAdRequestStatus(InMobiAdRequestStatus.StatusCode.NO_FILL));
            else listener.onAdFetchSuccessful(this, new AdMetaInfo(placementId));
        }), this::load);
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
